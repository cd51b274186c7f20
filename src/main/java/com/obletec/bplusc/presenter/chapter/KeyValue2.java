/*
 * Holds a key and value pair that can be set but not read back through this class.
 */
package com.obletec.bplusc.presenter.chapter;

public final class KeyValue2 {
    private String key;
    private String value;
    
    public final void setKey(String key) {
        this.key = key;
    }
    
    public final void setValue(String value) {
        this.value = value;
    }
}
