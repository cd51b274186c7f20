package com.obletec.bplusc.reader;

import android.view.View;

/**
 * 显示选项的点击事件
 * 
 */
final class DisplayOptionClickListener implements View.OnClickListener
{
    final DisplayView displayView;

    DisplayOptionClickListener(DisplayView displayview)
    {
        displayView = displayview;
    }

    /**
     * The tapped view's tag must be a ReaderAction; it updates the selection and is reported as a
     * page mode.
     */
    @Override
    public final void onClick(View view)
    {
        displayView.updateSelection((ReaderAction) view.getTag());
        if (displayView.settingListener != null)
            displayView.settingListener.onPageModeSelected((ReaderAction) view.getTag());
    }
}
