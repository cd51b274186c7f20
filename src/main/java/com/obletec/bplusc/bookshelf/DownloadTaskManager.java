package com.obletec.bplusc.bookshelf;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the listeners that want to hear when the download tasks are done.
 */
public final class DownloadTaskManager {
    private static DownloadTaskManager instance;

    private Context context;

    private final List<OnCompleteListener> listeners = new ArrayList<OnCompleteListener>();

    private DownloadTaskManager(Context context) {
        this.context = context;
    }

    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A listener is registered once; a second call with the same listener does nothing.
     */
    public final synchronized void registerListener(OnCompleteListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
