/*
 * Adds no behaviour to ExpandableListView; each constructor passes its arguments unchanged to the
 * matching superclass constructor.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The expandable list of the notes page, inflated from its layout.
 */
public class BlockExpandableListView extends ExpandableListView {

    public BlockExpandableListView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form, so it must stay for XML use.
     */
    public BlockExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
