/*
 * Three menu option hooks, handed to each popup window BookShelfPopupManager creates.
 */
package com.obletec.bplusc.bookshelf;

public interface BookShelfMenuCallback {
    public abstract void onOptionOne();

    public abstract void onOptionTwo();

    public abstract void onOptionThree();
}
