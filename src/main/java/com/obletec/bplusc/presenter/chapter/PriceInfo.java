package com.obletec.bplusc.presenter.chapter;

/**
 * Name, unit and count of a price. count is 0 until setCount is called.
 */
public final class PriceInfo {
    private String  unit;
    private String  name;
    private int     count;
    
    public final void setCount(int paramInt) {
        this.count = paramInt;
    }
    
    public final void setName(String paramString) {
        this.name = paramString;
    }
    
    public final void setUnit(String paramString) {
        this.unit = paramString;
    }
}
