/*
 * Closes the publish screen on click by finishing its activity.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class BookPublishFinishListener
    implements android.view.View.OnClickListener
{

    final BookPublish activity;

    BookPublishFinishListener(BookPublish bookPublish)
    {
        activity = bookPublish;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
