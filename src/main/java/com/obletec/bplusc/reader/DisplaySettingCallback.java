/*
 * Receives the display-setting events raised by the listeners of ReaderDisplaySettingView, each as
 * the ReaderAction tagged on the control used.
 */
package com.obletec.bplusc.reader;

public interface DisplaySettingCallback
{
    public void onItemSelected(ReaderAction action);

    public void onItemAction(ReaderAction action);

    public void onFormatChanged(ReaderAction action);

    public void onPageModeChanged(ReaderAction action);

    public void onItemTapped(ReaderAction action);

    public void onFontChanged(ReaderAction action);
}
