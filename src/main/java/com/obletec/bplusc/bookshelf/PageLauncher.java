/*
 * Starts activities for the bookshelf from the context it was built with. When that context is not
 * an Activity it adds the new-task flag, which the platform requires for starting an activity from
 * outside one. The offline variant first shows a network-error toast, then starts from the context
 * passed to it rather than the stored one.
 */
package com.obletec.bplusc.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

/**
 * Opens web pages from the bookshelf.
 */
final class PageLauncher {
    private final Context context;

    private PageLauncher(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new launcher bound to the given context, and nothing is cached between
     * calls.
     */
    static PageLauncher getInstance(Context context) {
        return new PageLauncher(context);
    }

    /**
     * 打开页面
     */
    final void startPage(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 无网络时打开页面: the user is told first that the network is down.
     */
    final void startPageOffline(Context context, Intent intent) {
        Toast.makeText(context, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
