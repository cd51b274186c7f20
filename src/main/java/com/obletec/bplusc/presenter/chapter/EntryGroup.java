/*
 * Stores a title and a raw entry list given by the caller; neither can be read back through this
 * class.
 */
package com.obletec.bplusc.presenter.chapter;

import java.util.ArrayList;

public final class EntryGroup {
    private String title;
    private ArrayList entries;
    
    public final void setTitle(String title) {
        this.title = title;
    }
    
    public final void setEntries(ArrayList entries) {
        this.entries = entries;
    }
}
