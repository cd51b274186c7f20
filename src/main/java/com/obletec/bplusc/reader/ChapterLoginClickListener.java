/*
 * Runs the login flow when a login button is tapped, passing the chapter screen's context and its
 * loginTask rather than the batchLoginTask used by BatchLoginClickListener.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

/**
 * 登录按钮的点击事件的监听器
 * 
 */
final class ChapterLoginClickListener implements View.OnClickListener
{
    final ChapterProductInfo chapterInfo;

    ChapterLoginClickListener(ChapterProductInfo chapterProductInfo)
    {
        this.chapterInfo = chapterProductInfo;
    }

    @Override
    public final void onClick(View view)
    {
        LoginHelper.login(this.chapterInfo.context, this.chapterInfo.loginTask);
    }
}
