/*
 * Opens a downloaded entry in the paper reader when its row in the owner DMView's list is tapped.
 * Taps are ignored while the view is in START_VIEW mode, and also when getItemAt returns null for
 * an empty list. If the entry's file no longer exists, DMView.onLocalFileMissing handles it.
 * Otherwise an Intent for MnPaperReader carries a local-file flag, the content id, the content
 * name and the path.
 */
package com.obletec.bplusc.downloadmanager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.reader.paper.MnPaperReader;

import java.io.File;

final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DMView owner;

    DownloadItemClickListener(DMView pLIView) {
        owner = pLIView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (owner.viewMode != DMViewMode.START_VIEW) {
            DownloadEntry entry = owner.adapter.getItemAt(position);
            if (null != entry) {
                // path must be non-null, since new File(null) throws NullPointerException.
                if (!new File(entry.path).exists()) {
                    // 文件已被从本地删除
                    owner.onLocalFileMissing(entry);
                } else {
                    // 打开阅读器
                    Intent paperIntent = new Intent(owner.context, MnPaperReader.class);
                    paperIntent.putExtra("MN_PAPER_FROM_LOCAL_MEB", true);
                    paperIntent.putExtra("MN_PAPER_MEB_CONTENT_ID", entry.contentId);
                    paperIntent.putExtra("MN_PAPER_MEB_PAPER_NAME", entry.contentName);
                    paperIntent.putExtra("MN_PAPER_MEB_PATH", entry.path);
                    owner.context.startActivity(paperIntent);

                }
            }
        }
    }
}
