/*
 * Serializable pair of a string key and a string value, both null until set.
 */
package com.obletec.bplusc.reader.ui.block;

import java.io.Serializable;

public final class KeyValueInfo implements Serializable{
	
  private String key;
  private String value;
  
  public KeyValueInfo() {
  	super();
  }
  public String getKey() {
  	return key;
  }
  public void setKey(String Key) {
  	this.key = Key;
  }
  public String getValue() {
  	return value;
  }
  public void setValue(String Value) {
  	this.value = Value;
  }
}
