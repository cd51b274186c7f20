/*
 * Prompt-dialog handler for the newsletter screen: tags 32 and 33 only dismiss promptDialog,
 * unlike the month detail and sales handlers, which also open login. Other tags take no action.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class NewsletterTagClickListener
    implements android.view.View.OnClickListener
{
	final BoutiqueNewsletter newsletter;

    NewsletterTagClickListener(BoutiqueNewsletter newsletter)
    {
        super();
        this.newsletter = newsletter;
    }

    @Override
    public final void onClick(View view)
    {
        switch (Integer.parseInt(view.getTag().toString()))
        {
        case 32: 
        case 33: 
        	newsletter.promptDialog.dismiss();
            break;
        }
    }
}
