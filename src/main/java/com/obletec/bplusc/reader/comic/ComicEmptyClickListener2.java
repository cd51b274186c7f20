package com.obletec.bplusc.reader.comic;

import android.view.View;

/**
 * A click listener whose clicks do nothing.
 */
final class ComicEmptyClickListener2
    implements android.view.View.OnClickListener
{

    ComicEmptyClickListener2(ComicReader comicreader)
    {
        super();
        reader = comicreader;
    }

    @Override
    public final void onClick(View view)
    {
    }

    final ComicReader reader;
}
