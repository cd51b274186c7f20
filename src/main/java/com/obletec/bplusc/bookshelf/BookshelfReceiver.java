/*
 * Handles shelf broadcasts by action. A data update reloads and redraws the shelf and always
 * dismisses the loading indicator. An image update only refreshes the view. A member-zone image
 * update records the URL in LocalBookShelf.currentTag and, when it is non-empty, requests the
 * image download through a presenter that reports back to the shelf's handler.
 */
package com.obletec.bplusc.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.util.StringUtils;

final class BookshelfReceiver extends BroadcastReceiver {
    final LocalBookShelf shelf;

    BookshelfReceiver(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean success = false;
        String action = intent.getAction();
        if ("action_localbookmark_update_data_com.melderio.client.dsxs".equals(action)) {
            if (intent != null) {
                success = intent.getBooleanExtra("result", false);
            }
            // Books are reloaded only when the "result" extra is true, and the adapter is rebuilt
            // only when "type" is 2. dismissLoading runs either way.
            if (success) {
                shelf.initData();
                shelf.refreshView();
                if (intent.getIntExtra("type", -1) == 2) {
                    // Setting the adapter again makes the grid rebind to whatever getAdapter
                    // returns after initData has reloaded the books.
                    shelf.gridView.setAdapter(shelf.getAdapter());
                }
            }
            shelf.dismissLoading();
        } else if ("action_localbookmark_update_image_com.melderio.client.dsxs".equals(action)) {
            shelf.refreshView();
        } else if ("action_memberZoneImage_update_com.melderio.client.dsxs".equals(action)) {
            // The URL is stored in the static currentTag, even when empty, before the download
            // decision.
            LocalBookShelf.currentTag = intent.getStringExtra("URL");
            if (!StringUtils.isEmpty(LocalBookShelf.currentTag)) {
                // The URL travels under the key "url" in a Bundle, and DOWNLOAD_IMAGE_HTTP selects
                // the image download action.
                DownloadContentPresenter presenter = new DownloadContentPresenter(shelf.context, shelf.handler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                Bundle bundle = new Bundle();
                bundle.putString("url", LocalBookShelf.currentTag);
                presenter.sendRequest(bundle);
            }
        }
    }
}
