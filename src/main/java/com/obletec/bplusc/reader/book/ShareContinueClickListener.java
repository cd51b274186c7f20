/*
 * Dialog button handler that opens BSView to continue sharing the note. It passes the share type,
 * the text cut to 100 characters and the content id as extras.
 */
package com.obletec.bplusc.reader.book;

import android.content.DialogInterface;
import android.content.Intent;

import com.obletec.bplusc.web.BSView;

final class ShareContinueClickListener implements android.content.DialogInterface.OnClickListener
{
    final NoteIssue owner;

    ShareContinueClickListener(NoteIssue noteIssue)
    {
        owner = noteIssue;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        String content = owner.noteContent;
        String sharedText;
        // Text of 100 or more characters is cut to 100; shorter text passes unchanged.
        if (content.length() >= 100)
        {
            // Example: a 150-character note sends characters 0 to 99.
            sharedText = content.substring(0, 100);
        }
        else
        {
            sharedText = content;
        }
        Intent intent = new Intent(owner, BSView.class);
        intent.putExtra("CONTINUE_SHARE_TAG", "CONTINUE_SHARE_TAG");
        intent.putExtra("WEIBO_LIST_TAG", owner.shareType);
        intent.putExtra("CONTENT_TAG", sharedText);
        intent.putExtra("CONTENT_ID_TAG", owner.contentId);
        // This uses the same key as the earlier extra, so the value replaces it and the intent
        // carries "noteIssue".
        intent.putExtra("CONTINUE_SHARE_TAG", "noteIssue");
        owner.startActivity(intent);
    }
}
