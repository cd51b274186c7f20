/*
 * Public label and value strings with no behaviour, both null at first.
 */
package com.obletec.bplusc.presenter.chapter;

public final class LabelPair {
    public String label;
    public String value;
}
