/*
 * Runs the confirmed deletions on the handler's thread, for one entry or for every selected entry,
 * then signals progressHandler so the progress dialog closes and the shelf refreshes. Message 0
 * deletes owner.currentItem; any other what value deletes the selection. An entry whose contentId
 * matches the category of the chapter the player engine holds is kept on both paths.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.reader.listeningbook.ListeningBookApplication;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.List;

final class DeleteMessageHandler extends Handler {
    final LocalBookShelfEditor owner;

    DeleteMessageHandler(LocalBookShelfEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // DeleteTask sends 0 for a single delete; ClearTask sends 1 for the batch.
        if (msg.what == 0) {
            // 单个删除
            if (ListeningBookApplication.getInstance().getPlayerEngine() != null
                    && ListeningBookApplication.getInstance().getPlayerEngine().getChapterInfo() != null
                    && owner.currentItem.contentId
                    .equalsIgnoreCase(ListeningBookApplication.getInstance().getPlayerEngine()
                            .getChapterInfo().getCategory())) {
                Toast.makeText(owner.context,
                        owner.context.getResources().getString(R.string.listening_can_not_delete),
                        Toast.LENGTH_SHORT).show();
            } else {
                // 删除书签
                BookmarkManager manager = new BookmarkManager(owner.context);
                // Bookmarks for the contentId are removed before the entry itself.
                manager.deleteBookmark(owner.context, owner.currentItem.contentId);
                owner.deleteItem(owner.currentItem, owner.deleteFromDisk);
            }
        } else {
            // 批量删除
            int totalSize = owner.items.size();
            DownloadEntry entry;
            ArrayList idsList = new ArrayList(); // 需要删除bookmark记录的书籍ID
            // Starts at index 1, as every selection loop in the editor does, so position 0 is
            // never deleted.
            for (int i = 1; i < totalSize; ++i) {
                entry = (DownloadEntry) owner.items.get(i);
                if (entry.selected) {
                    // The playing book is left out of the bookmark batch; the second loop still
                    // passes it to deleteItem, which repeats this check and shows a toast instead
                    // of deleting.
                    if (ListeningBookApplication.getInstance().getPlayerEngine() != null
                            && ListeningBookApplication.getInstance().getPlayerEngine().getChapterInfo() != null
                            && entry.contentId
                            .equalsIgnoreCase(ListeningBookApplication.getInstance()
                                    .getPlayerEngine().getChapterInfo().getCategory())) {
                        // 需要删除的对象中有正在播放的听书对象，则跳过其删除步骤
                    }
                    else {
                        idsList.add(entry.contentId);
                    }
                }
            }
            BookmarkManager manager = new BookmarkManager(owner.context);
            manager.deleteBookmarks(owner.context, idsList);

            for (int i = 1; i < owner.items.size(); ++i) {
                entry = (DownloadEntry) owner.items.get(i);
                if (entry.selected) {
                    owner.deleteItem(entry, owner.deleteFromDisk);
                }
            }
        }
        // DismissProgressHandler ignores the what value; progressHandler was created by
        // ShowClearProgressTask or ShowDeleteProgressTask before this run began.
        owner.progressHandler.sendEmptyMessage(5);
    }
}
