/*
 * A LoginTask whose execute step opens the CommentIssue screen from the owner HotSearchBlockView's
 * activity, with no extras and no state besides the owner.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.CommentIssue;

final class OpenCommentTask extends LoginTask {
    private final HotSearchBlockView owner;
    
    OpenCommentTask(HotSearchBlockView owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        Intent i = new Intent(this.owner.activity, CommentIssue.class);
        this.owner.activity.startActivity(i);	
    }
}
