/*
 * Hides the banner when its close icon is tapped. If currentIndex is in range, it also removes
 * that entry from the shared list, and the entries after it shift down one place.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {

    final AdvertiseView owner;

    CloseClickListener2(AdvertiseView advertiseView) {
        super();
        owner = advertiseView;
    }

    @Override
    public void onClick(View v) {
        // 隐藏view
        owner.advertiseView.setVisibility(View.GONE);
        if (null != AdvertiseView.messageList && !AdvertiseView.messageList.isEmpty()
                && AdvertiseView.currentIndex < AdvertiseView.messageList.size()) {
            // 将关闭的消息从列表中移除
            AdvertiseView.messageList.remove(AdvertiseView.currentIndex);

        }
    }
}
