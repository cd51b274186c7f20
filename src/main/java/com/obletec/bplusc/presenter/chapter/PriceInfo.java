/*
 * Holds a price's unit, name and count; all three can be set, but none can be read back through
 * this class.
 */
package com.obletec.bplusc.presenter.chapter;

public final class PriceInfo {
    private String  unit;
    private String  name;
    private int     count;
    
    public final void setCount(int count) {
        this.count = count;
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final void setUnit(String unit) {
        this.unit = unit;
    }
}
