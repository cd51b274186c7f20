/*
 * Fetches every bookmark from the server and writes the result to the local database in the
 * background, announcing each outcome by broadcast. loadAllBookmarks records the sort type and
 * sends the request with a SyncHandler as the reply target. The handler passes a successful
 * response back to syncBookmarks, which parses it and starts two low-priority worker threads. The
 * sort type, the ignore flag, the context and the handler are shared by the manager, its handler
 * and BookmarkSyncThread, which reads the sort type only when it runs. cancel only mutes the
 * handler; threads already started keep going.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.model.BookmarkList;
import com.obletec.bplusc.login.BookmarkLoader;
import com.obletec.bplusc.login.BookmarkRequestType;
import com.obletec.bplusc.presenter.NewBookmarkPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;

import java.util.List;

/**
 * 书签同步主类，封装同步逻辑
 */

public final class BookmarkSyncManager {
    /**
     * Set by loadAllBookmarks. The values 1 and 2 select the work BookmarkSyncThread does, and 2
     * also makes the handler ask for recommendations after a reply.
     */
    int sortType = 0;
    /**
     * Set by cancel and cleared by each loadAllBookmarks; while it is true the handler drops every
     * message, including image-download replies.
     */
    boolean ignoreMessages = false;
    
    Context context;
    
    public BookmarkSyncManager(Context context) {
        this.context = context;
    }        
    
    /**
     * Created in a field initializer, and Handler() binds to the current thread's Looper, so the
     * manager must be built on a thread that has one.
     */
    Handler handler = new SyncHandler(this);
    
    /**
     * A type of -1 leaves the type extra out, which is how failures are reported; nothing is sent
     * when the context is null.
     */
    final void sendUpdateBroadcast(boolean result, int type) {
        if (context != null) {
            String action_view = "action_localbookmark_update_data_com.melderio.client.dsxs";    
            Intent broadcastIntent = new Intent(action_view);    
            broadcastIntent.putExtra("result", result);
            if (type != -1) {
                broadcastIntent.putExtra("type", type);
            }
            context.sendBroadcast(broadcastIntent);
        }
    }            
    
    public final void cancel() {
        ignoreMessages = true;
    }

    public final void loadAllBookmarks(int sortType) {
        // Clears an earlier cancel before the request goes out, so replies to this call are
        // handled.
        ignoreMessages = false;        
        
        this.sortType = sortType;
        
        Bundle extInfo = new Bundle();    
        // The presenter posts its reply to handler, which routes it either to syncBookmarks or to
        // a failed broadcast.
        NewBookmarkPresenter presenter = new NewBookmarkPresenter(context, handler);
        extInfo.putInt("markType", 3);
        extInfo.putBoolean("is_get_all", true);
        presenter.sendRequest(extInfo);
    }
    
    public final void syncBookmarks(ResponseDocument resp) {
        try {
            // The parser's list feeds BookmarkSyncThread and the loader's BookmarkList feeds
            // DatabaseTaskThread; both threads run at minimum priority alongside each other.
            BookmarkListParser parser = new BookmarkListParser(resp, context);
            final List bookmarks = parser.getBookmarks();
            BookmarkDatabase instance = BookmarkDatabase.getInstance(context);
            /* 开启一个线程，跑一下更新到数据库中的操作 */
            Thread threadBookmark = new BookmarkSyncThread(this, instance, bookmarks);
            threadBookmark.setPriority(Thread.MIN_PRIORITY);
            threadBookmark.start();
            
            BookmarkLoader loader = new BookmarkLoader(
                resp, BookmarkRequestType.GetNewBookmark, context, null);
            resp.release();
            BookmarkList items = loader.getBookmarkData();
            Thread threadOrigin = new DatabaseTaskThread(this, instance, items);
            threadOrigin.setPriority(Thread.MIN_PRIORITY);
            threadOrigin.start();
        }
        catch (Exception e) {
            // Any exception while parsing or starting the threads reports a failed update with no
            // type extra.
            e.printStackTrace();
            sendUpdateBroadcast(false, -1);
        }
    }
}
