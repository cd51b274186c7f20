/*
 * Click listener bound to a ComicReader whose onClick uses neither the clicked view nor the stored
 * reader.
 */
package com.obletec.bplusc.reader.comic;

import android.view.View;

final class ComicEmptyClickListener2
    implements android.view.View.OnClickListener
{

    ComicEmptyClickListener2(ComicReader comicReader)
    {
        super();
        reader = comicReader;
    }

    @Override
    public final void onClick(View view)
    {
    }

    final ComicReader reader;
}
