/*
 * Login task that, when executed, logs a debug line and passes the stored reader to the static
 * ComicReader.openNextChapter.
 */
package com.obletec.bplusc.reader.comic;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.util.Logger;

final class ComicNextChapterAgent extends LoginTask
{

    ComicNextChapterAgent(ComicReader comicReader)
    {
        super();
        reader = comicReader;
    }

    @Override
    public final void execute()
    {
        Logger.debug("ComicReader", "mNextChapterAgent entered");
        ComicReader.openNextChapter(reader);
    }

    final ComicReader reader;
}
