/*
 * Login task for the listening-book manager: when executed it resends the chapter-info and
 * content-info requests for the manager's pendingContent and chapterId; cancelling does nothing.
 */
package com.obletec.bplusc.reader.listeningbook;

import com.obletec.bplusc.login.LoginTask;

final class ListeningBookLoginCallback extends LoginTask {

    private final ListeningBookManager manager;

    ListeningBookLoginCallback(final ListeningBookManager mgr) {
        super();

        manager = mgr;
    }

    @Override
    public final void execute() {
        manager.requestChapterInfo(manager.pendingContent, manager.chapterId);
        manager.requestContentInfo(manager.pendingContent);
    }

    @Override
    public final void onCancel() {
        //Ignore
    }

}
