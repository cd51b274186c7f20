/*
 * Retry callback given to the error dialog for statuses -1 and 7071; only an automatic retry of
 * the note-list request (96) resends.
 */
package com.obletec.bplusc.reader.recentlyread;

import com.obletec.bplusc.login.LoginResendCallback;

final class RetryRequestListener implements LoginResendCallback 
{
    private final int requestType;

    final MySpaceNoteView owner;

    RetryRequestListener(final MySpaceNoteView owner, final int requestType)
    {
        this.owner = owner;
        this.requestType = requestType;
    }

    @Override
    public final void resendRequest(boolean autoRequest)
    {
        if (autoRequest)
        {
            switch (requestType) 
            {
                case 96:
                    //重新发送获取笔记请求
                    if (!owner.fromLogin ||  owner.refreshing)
                    {
                        owner.loading = false;
                        owner.sendRequest();
                    }
                    break;
                default:
                    break;
            }
        }

    }

}
