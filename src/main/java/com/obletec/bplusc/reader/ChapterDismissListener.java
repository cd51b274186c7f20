/*
 * Dismisses the chapter screen's alert dialog when its cancel button is tapped; no request is sent
 * and the screen stays open.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * 取消按钮点击事件的监听器
 * 
 */
final class ChapterDismissListener implements View.OnClickListener
{
    private final CustomAlertDialog dialog;
    final ChapterProductInfo        chapterInfo;

    ChapterDismissListener(ChapterProductInfo chapterProductInfo, CustomAlertDialog customAlertDialog)
    {
        chapterInfo = chapterProductInfo;
        dialog = customAlertDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
