/*
 * Keeps one BaseScreenView and, on each click, hides that page's cancel view and then calls
 * sendRequest on it again.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

/**
 * 页面取消（重试）按钮的监听器：隐藏取消界面后重新发送页面请求
 */
final class PluginOptionsDialog implements View.OnClickListener {

    final BaseScreenView page;

    PluginOptionsDialog(BaseScreenView screenView) {
        page = screenView;
    }

    @Override
    public final void onClick(View v) {
        page.hideCancelView();
        page.sendRequest();
    }
}
