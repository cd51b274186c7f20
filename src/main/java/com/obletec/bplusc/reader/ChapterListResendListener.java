/*
 * Resend callback for the chapter list that reacts only to request type 67 while the owner's
 * autoRetry flag is set. A resend marks "bookId_page" as pending, refreshes the list and reloads
 * from that page's first item; page 3 gives (3-1)*20+1 = 41. Declining closes the owner.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.login.LoginResendCallback;

final class ChapterListResendListener implements LoginResendCallback {
    private final int requestType;
    final BookChapterList owner;

    ChapterListResendListener(BookChapterList owner, int requestType) {
        this.owner = owner;
        this.requestType = requestType;
    }

    @Override
    public final void resendRequest(boolean resend) {
        if (resend) {
            if (this.requestType == 67 && this.owner.autoRetry) {
                BookChapterList.pendingRequests.add(this.owner.bookId + "_" + this.owner.pageIndex);
                this.owner.refreshList();
                this.owner.loadPage((this.owner.pageIndex - 1) * 20 + 1);
            }
        } else if (this.requestType == 67 && this.owner.autoRetry) {
            this.owner.finish();
        }
    }
}
