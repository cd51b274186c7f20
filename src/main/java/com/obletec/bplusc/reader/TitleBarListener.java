package com.obletec.bplusc.reader;

/**
 * Listen to TitleBar's button click event.
 * 
 * 
 */
public interface TitleBarListener {
    /**
     * The event handler when a button of TitleBar is clicked.
     * 
     * @param action
     *            the clicked button's action
     */
    public void onItemClick(ReaderAction action, boolean isSync);
    
    /**
     * If press the item.
     */
    public void onItemPressed(ReaderAction action);

    /**
     * The event handler when the visibility of TitleBar is changed.
     * 
     * @param shown
     *            true if the TitleBar is visible now, otherwise false.
     */
    public void onBarVisibilityChanged(boolean shown);
}
