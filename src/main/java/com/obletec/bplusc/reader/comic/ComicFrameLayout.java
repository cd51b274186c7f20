/*
 * FrameLayout created with the given Context that also keeps a reference to its owning
 * ComicReader.
 */
package com.obletec.bplusc.reader.comic;

import android.content.Context;
import android.widget.FrameLayout;

final class ComicFrameLayout extends FrameLayout
{

    ComicFrameLayout(ComicReader comicReader, Context context)
    {
        super(context);
        reader = comicReader;
    }

    final ComicReader reader;
}
