/*
 * Zeroes HelpAbout's click counter when VersionClickListener's delayed post fires, which closes
 * the triple-click window.
 */
package com.obletec.bplusc.help;

final class ClickCountResetTask
    implements Runnable
{

    final HelpAbout about;

    ClickCountResetTask(HelpAbout helpAbout)
    {
        super();
        about = helpAbout;
    }

    public final void run()
    {
        about.clickCount = 0;
    }
}
