/*
 * Opens the text that a clicked span covers as a link. It takes the span's start and end from the
 * TextView's Spanned text, trims that text, parses it as a URI and starts a view intent. It
 * returns without doing anything when the view, its text or the span range does not fit.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the text a clicked link span covers as an address.
 */
final class LinkSpanHelper {

    private LinkSpanHelper() {
    }

    static void openLink(Context context, Object span, View widget) {
        if (!(widget instanceof TextView)) {
            return;
        }
        CharSequence text = ((TextView) widget).getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        Spanned spanned = (Spanned) text;
        int start = spanned.getSpanStart(span);
        int end = spanned.getSpanEnd(span);
        // A span not attached to this text gives -1, and an empty range gives end equal to start.
        // Both stop here.
        if (start < 0 || end <= start) {
            return;
        }
        String link = spanned.subSequence(start, end).toString().trim();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK lets a context that is not an activity start the intent. A failure to start is
        // only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
