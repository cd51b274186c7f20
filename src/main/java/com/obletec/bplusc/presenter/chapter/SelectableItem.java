/*
 * Holds a label, name and remark for an item, plus a selected flag that starts as false.
 */
package com.obletec.bplusc.presenter.chapter;

public final class SelectableItem {

    /**
     * The fields are package-private, so code in this package can change the selection without
     * calling setSelected.
     */
    boolean selected;

    String label;

    String remark;

    String name;

    public String getLabel()
    {
        return label;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }
    
    public boolean isSelected() {
        return selected;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }
}
