/*
 * Cancel callback for the publish screen: it sets the cancelled flag so the handler drops a late
 * reply, then stops the request and closes the screen.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

final class BookPublishCancelListener
    implements CancelListener
{

    final BookPublish activity;

    BookPublishCancelListener(BookPublish bookPublish)
    {
        activity = bookPublish;
    }

    public final void cancel()
    {
        activity.cancelled = true;
        BookPublish.stopRequest(activity);
        activity.finish();
    }
}
