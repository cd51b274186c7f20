/*
 * Holds one key with its value and an optional unit, all as strings, so a number stays as text
 * until a caller parses it.
 */
package com.obletec.bplusc.presenter.chapter;

public final class KeyValue
{

	private String value;
	
    private String key;
    
    private String unit;

    public String getUnit()
	{
		return unit;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
	}

	public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
