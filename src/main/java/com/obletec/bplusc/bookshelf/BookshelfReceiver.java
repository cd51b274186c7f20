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

    BookshelfReceiver(LocalBookShelf shelf2) {
        shelf = shelf2;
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
            // only when "type" is 2. onBookmarkUpdated runs either way.
            if (success) {
                shelf.reloadBooks();
                shelf.refreshData();
                if (intent.getIntExtra("type", -1) == 2) {
                    shelf.contentView.setAdapter(shelf.createAdapter());
                }
            }
            LocalBookShelf.onBookmarkUpdated(shelf);
        } else if ("action_localbookmark_update_image_com.melderio.client.dsxs".equals(action)) {
            shelf.refreshData();
        } else if ("action_memberZoneImage_update_com.melderio.client.dsxs".equals(action)) {
            // The URL is stored in the static currentFilter, even when empty, before the download
            // decision.
            LocalBookShelf.currentFilter = intent.getStringExtra("URL");
            if (!StringUtils.isEmpty(LocalBookShelf.currentFilter)) {
                DownloadContentPresenter presenter = new DownloadContentPresenter(shelf.context, shelf.handler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                Bundle bundle = new Bundle();
                bundle.putString("url", LocalBookShelf.currentFilter);
                presenter.sendRequest(bundle);
            }
        }
    }
}
