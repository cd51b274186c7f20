/*
 * Handles a tap on a MoreChapterBlock. It asks the block's ChapterListView to load more chapters,
 * or shows the network error toast instead when NetworkMonitor reports no connection.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.melderio.client.dsxs.R;

/**
 * 该类功能： 当点击看更多时，加载更多章节；没有网络时给出提示。
 */
final class MoreChapterClickListener implements View.OnClickListener {

    MoreChapterClickListener(MoreChapterBlock moreChapterBlock){
        this.block = moreChapterBlock;
    }
    @Override
    public final void onClick(View v) {
    	//如果没有网络，则直接提示。
        final boolean isConnected = NetworkMonitor.getInstance(HttpUtils.getContext()).isConnected();
        if (!isConnected) {
       	 	Toast.makeText(block.hostContext, block.hostContext.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
       	 	return ;
        }
        // The block sets hostContext and chapterList in its constructor before it installs this
        // listener, so both are present by the time a click arrives.
        block.chapterList.loadMoreChapters();
    }
    final MoreChapterBlock block;
}
