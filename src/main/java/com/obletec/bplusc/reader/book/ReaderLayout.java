/*
 * RelativeLayout built on the given context that also keeps a reference to the reader.
 */
package com.obletec.bplusc.reader.book;

import android.content.Context;
import android.widget.RelativeLayout;

final class ReaderLayout extends RelativeLayout {
    final BookReader reader;

    ReaderLayout(BookReader reader, Context context) {
        super(context);
        this.reader = reader;
    }
}
