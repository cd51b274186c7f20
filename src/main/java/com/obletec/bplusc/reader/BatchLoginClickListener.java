/*
 * Runs the login flow when a login button is tapped, handing LoginHelper.login the shared
 * ChapterProductInfo's context and its batchLoginTask.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

/**
 * 登录按钮的点击事件的监听器
 * 
 */
final class BatchLoginClickListener implements View.OnClickListener
{
    final ChapterProductInfo chapterInfo;

    BatchLoginClickListener(ChapterProductInfo chapterProductInfo)
    {
        chapterInfo = chapterProductInfo;
    }

    @Override
    public final void onClick(View view)
    {
        LoginHelper.login(chapterInfo.context, chapterInfo.batchLoginTask);
    }
}
