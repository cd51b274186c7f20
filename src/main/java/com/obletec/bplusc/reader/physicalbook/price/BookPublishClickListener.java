/*
 * Opens the BookPublish screen on click, starting it from the owning page's context and passing
 * the page's book title under the "contentId" extra.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.physicalbook.BookPublish;

final class BookPublishClickListener implements View.OnClickListener
{
    final PaymentInfoPage owner;

    BookPublishClickListener(PaymentInfoPage paymentInfoPage)
    {
        owner = paymentInfoPage;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(owner.context, BookPublish.class);
        intent.putExtra("contentId", owner.bookInfo.getTitle());
        owner.context.startActivity(intent);
    }
}
