/*
 * Caches the title, icon and download-button views of one ListOneIconAdapter row, so a recycled
 * row skips findViewById.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ListItemHolder {
    TextView titleView;
    
    ImageView iconView;
    Button downloadButton;
    final ListOneIconAdapter owner;
    ListItemHolder(ListOneIconAdapter listoneiconadapter) {
    	super();
    	owner = listoneiconadapter;
    }
}
