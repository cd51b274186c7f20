/*
 * Adapts PDFMainActivity.refreshView to Runnable; each run calls it once on the running thread.
 */
package com.obletec.bplusc.reader.pdf;

final class RefreshRunnable
    implements Runnable
{

    RefreshRunnable(PDFMainActivity pdfMainActivity)
    {
        activity = pdfMainActivity;
    }

    @Override
    public final void run()
    {
        activity.refreshView();
    }

    final PDFMainActivity activity;
}
