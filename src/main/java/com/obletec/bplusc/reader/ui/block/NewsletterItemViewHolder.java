/*
 * Caches the title view of one NewsletterListAdapter2 row in the row view's tag.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.TextView;

final class NewsletterItemViewHolder {
    public TextView title;
}
