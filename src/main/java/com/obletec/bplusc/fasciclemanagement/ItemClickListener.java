/*
 * Opens a downloaded chapter when its row is tapped. Only rows with a finished status respond. If
 * the file is gone, the re-download prompt is shown. If the file exists, the comic or
 * listening-book reader is started with the entry's identifiers as extras.
 */
package com.obletec.bplusc.fasciclemanagement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.comic.ComicReader;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;

import java.io.File;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final FascicleDownloadView downloadView;

    ItemClickListener(FascicleDownloadView fascicleDownloadView) {
        this.downloadView = fascicleDownloadView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        DownloadEntry downloadInfo = downloadView.adapter.getDownloadInfo(position);
        // Taps on rows with any other status do nothing here.
        if (downloadInfo.status == DownloadState.DOWNLOAD_FINISH.ordinal()) {
            File file = new File(downloadInfo.path);
            if (!file.exists()) {
                downloadView.showMissingFileDialog(downloadInfo);
            } else {
                Intent intent = null;
                // 根据不同二级业务，需要跳入不同二级阅读器
                if (downloadInfo.contentType.equals("2")
                        || downloadInfo.contentType.equals("6")) {
                    // 对于TypeCode=2（漫画）或者6的书籍
                    // 进入漫画阅读器
                    intent = new Intent(downloadView.activity, ComicReader.class);
                } else if (downloadInfo.contentType.equals("5")) {
                    // 对于TypeCode=5（听书）的书籍
                    // 进入听书阅读器
                    intent = new Intent(downloadView.activity, ListeningBookActivity.class);
                }
                if (intent != null) {
                    intent.putExtra("CONTENT_ID_TAG", downloadInfo.contentId);
                    // Optional extras are skipped when empty: an empty chapterId or name, a page
                    // of -1, or a null imageUri. A null chapterId or name is not equal to "" and
                    // so is still put.
                    if (!"".equals(downloadInfo.chapterId)) {
                        intent.putExtra("CHAPTER_ID_TAG", downloadInfo.chapterId);
                    }
                    if (downloadInfo.page != -1) {
                        intent.putExtra("CHAPTER_NUM_TAG", downloadInfo.page);
                    }
                    if (!"".equals(downloadInfo.name)) {
                        intent.putExtra("BOOKNAME_TAG", downloadInfo.name);
                    }

                    if (downloadInfo.imageUri != null) {
                        intent.putExtra("BIG_LOGO_TAG", downloadInfo.imageUri);
                    }
                    downloadView.activity.startActivity(intent);
                }

            }

        }
    }

}
