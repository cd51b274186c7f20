/*
 * Keeps one catalog row's button and text view, so CatalogAdapter can store them in the row's tag
 * and reuse them.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.Button;
import android.widget.TextView;

final class CatalogViewHolder {
    public Button button;
    
    public TextView bookText;
    
    private final CatalogAdapter owner;
    
    CatalogViewHolder(CatalogAdapter owner) {
        this.owner = owner;
    }

}
