package com.obletec.bplusc.presenter.chapter;

import java.util.ArrayList;

/**
 * Title and entry list, both settable only. The list is kept as passed.
 */
public final class EntryGroup {
    private String title;
    private ArrayList entries;
    
    public final void setTitle(String paramString) {
        this.title = paramString;
    }
    
    public final void setEntries(ArrayList paramArrayList) {
        this.entries = paramArrayList;
    }
}
