/*
 * Passes display-setting choices to the static ComicReader.applyFormat and applyPageMode. Each
 * call carries the stored reader and the selected ReaderAction, so this listener keeps no state of
 * its own.
 */
package com.obletec.bplusc.reader.comic;

import com.obletec.bplusc.reader.DisplaySettingListener;
import com.obletec.bplusc.reader.ReaderAction;

final class ComicStateListener
    implements DisplaySettingListener
{

    ComicStateListener(ComicReader comicReader)
    {
        super();
        reader = comicReader;
    }

    @Override
    public final void onFormatSelected(ReaderAction format)
    {
        ComicReader.applyFormat(reader, format);
    }

    @Override
    public final void onPageModeSelected(ReaderAction pageMode)
    {
        ComicReader.applyPageMode(reader, pageMode);
    }

    final ComicReader reader;
}
