/*
 * Wraps a single mutable string, which is null until setValue runs.
 */
package com.obletec.bplusc.presenter.chapter;

public final class ValueHolder {
    private String value;
    
    public final String getValue() {
        return this.value;
    }
    
    public final void setValue(String value) {
        this.value = value;
    }
}
