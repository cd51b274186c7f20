/*
 * Prompt-dialog button handler for the more-newsletters screen. Only tags 32 and 33 act: they
 * dismiss promptDialog, reset the login state and open the login screen; any other tag is ignored.
 * The tag text must parse as an integer.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class NewsletterMoreTagClickListener implements android.view.View.OnClickListener
{
	final BoutiqueNewsletterMore more;

    NewsletterMoreTagClickListener(BoutiqueNewsletterMore more)
    {
        super();
    	this.more = more;
    }

    @Override
    public final void onClick(View view)
    {
        switch (Integer.parseInt(view.getTag().toString()))
        {
        default:
            break;
        case 32: 
        case 33: 
        	more.promptDialog.dismiss();
            Context con = more.context;
            LoginHelper.resetLoginState();
            LoginHelper.showLogin(con);
            break;
        }
    }
}
