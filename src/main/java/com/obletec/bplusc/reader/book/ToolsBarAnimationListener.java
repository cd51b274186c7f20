/*
 * Animation listener that hides the reader tools bar once its animation ends, by posting a hide
 * task to the bar.
 */
package com.obletec.bplusc.reader.book;

import android.view.animation.Animation;

final class ToolsBarAnimationListener implements android.view.animation.Animation.AnimationListener
{
    private Runnable hideTask;
    final ReaderToolsBar owner;

    ToolsBarAnimationListener(ReaderToolsBar toolsBar)
    {
        owner = toolsBar;
        // One hide runnable is created here and reused for every animation end.
        hideTask = new ToolsBarHideRunnable(this);
    }

    public final void onAnimationEnd(Animation animation)
    {
        owner.post(hideTask);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
