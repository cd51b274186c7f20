/*
 * Login task that, when executed, logs a debug line and passes the stored reader to the static
 * ComicReader.openPrevChapter.
 */
package com.obletec.bplusc.reader.comic;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.util.Logger;

final class ComicPrevChapterAgent extends LoginTask
{

    ComicPrevChapterAgent(ComicReader comicReader)
    {
        super();
        reader = comicReader;
    }

    @Override
    public final void execute()
    {
        Logger.debug("ComicReader", "mPrevChapterAgent entered");
        ComicReader.openPrevChapter(reader);
    }

    final ComicReader reader;
}
