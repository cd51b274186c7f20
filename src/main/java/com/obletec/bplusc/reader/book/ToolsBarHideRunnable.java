/*
 * Runnable that hides the tools bar, reached through its animation listener, by calling
 * ReaderToolsBar.hideToolsBar.
 */
package com.obletec.bplusc.reader.book;

final class ToolsBarHideRunnable implements Runnable
{
    final ToolsBarAnimationListener owner;

    ToolsBarHideRunnable(ToolsBarAnimationListener toolsBarAnimationListener)
    {
        owner = toolsBarAnimationListener;
    }

    public final void run()
    {
        ReaderToolsBar.hideToolsBar(owner.owner);
    }
}
