/*
 * Runnable that shows a short network error toast in the host reader's context, then reports the
 * failure to that reader through onRequestFailed.
 */
package com.obletec.bplusc.reader.book;

import android.widget.Toast;

import com.melderio.client.dsxs.R;

final class NetworkErrorRunnable implements Runnable{
     final NoteIssueHost holder;

     NetworkErrorRunnable(NoteIssueHost noteIssueHost) {
         holder = noteIssueHost;
     }

     @Override
     public final void run() {
         Toast.makeText(holder.reader.context,
                 R.string.network_error_hint, Toast.LENGTH_SHORT).show();
         holder.reader.onRequestFailed();
     }
}
