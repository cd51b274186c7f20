package com.obletec.bplusc.reader.comic;

import com.obletec.bplusc.reader.DisplaySettingListener;
import com.obletec.bplusc.reader.ReaderAction;

/**
 * Forwards format and page-mode choices to static ComicReader helpers, passing in the reader this
 * listener was built with.
 */
final class ComicStateListener
    implements DisplaySettingListener
{

    ComicStateListener(ComicReader comicreader)
    {
        super();
        reader = comicreader;
    }

    @Override
    public final void onFormatSelected(ReaderAction readeraction)
    {
        ComicReader.applyFormat(reader, readeraction);
    }

    @Override
    public final void onPageModeSelected(ReaderAction readeraction)
    {
        ComicReader.applyPageMode(reader, readeraction);
    }

    final ComicReader reader;
}
