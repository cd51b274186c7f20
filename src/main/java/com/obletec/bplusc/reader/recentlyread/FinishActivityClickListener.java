/*
 * Finishes the RecentlyReadMoreActivity it was built with when the attached view is clicked, which
 * closes that screen.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.view.View;

/**
 * Note:[退出浏览历史]
 */
final class FinishActivityClickListener implements View.OnClickListener
{
    final RecentlyReadMoreActivity activity;

    FinishActivityClickListener(final RecentlyReadMoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        activity.finish();
    }
}
