/*
 * Receives replies for the bookmark manager and turns them into database syncing or broadcasts,
 * and does nothing once the manager has been cancelled. A what of 37 passes msg.obj on as a
 * ResponseDocument. On success that goes to syncBookmarks; on failure a failed broadcast with no
 * type is sent, plus a toast when arg1 is -1. A what of 1 marks a finished image download and
 * broadcasts an image refresh.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.melderio.client.dsxs.R;

final class SyncHandler extends Handler {
    final BookmarkSyncManager owner;

    @Override
    public final void handleMessage(Message msg) {
        if (!owner.ignoreMessages) {
            if (msg.what == 37) {
                // Success needs an arg1 of 0 and a non-null response.
                if (msg.arg1 == 0 && (ResponseDocument) msg.obj != null) {
                    owner.syncBookmarks((ResponseDocument) msg.obj);
                }
                else {
                    if (msg.arg1 == -1) {
                        Toast.makeText(owner.context,
                            owner.context.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
                    }
                    owner.sendUpdateBroadcast(false, -1);
                }
                // Recommendations are requested after either outcome, but only for sort type 2 and
                // only while the network is connected.
                if (owner.sortType == 2) {
                    if (NetworkMonitor.getInstance(
                            owner.context).isConnected()) {
                        new RecommendRequester(owner.context)
                            .requestRecommend();                     
                    }
                }
             }
             else if (msg.what == 1) {
                /* 下载图片完成，通知界面刷新 */
                if (owner.context != null) {
                    String action_view = "action_localbookmark_update_image_com.melderio.client.dsxs";    
                    Intent broadcastIntent = new Intent(action_view);
                    owner.context.sendBroadcast(broadcastIntent);
                }            
            }                
         }        
    }

        SyncHandler(BookmarkSyncManager owner)
        {
                super();
                this.owner = owner;
        }
}
