/*
 * Prompt-dialog handler for the sales detail screen. Tags 32 and 33 dismiss promptDialog, reset
 * the login state and open login; every other tag is ignored. The tag text must parse as an
 * integer, since Integer.parseInt throws otherwise.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class SalesDetailTagClickListener
    implements android.view.View.OnClickListener
{
	final BoutiqueSalesDetail detail;

    SalesDetailTagClickListener(BoutiqueSalesDetail detail)
    {
        super();
        this.detail = detail;
    }

    @Override
    public final void onClick(View view)
    {
        switch (Integer.parseInt(view.getTag().toString()))
        {
        case 32: 
        case 33: 
        	detail.promptDialog.dismiss();
            Context con = detail.context;
            LoginHelper.resetLoginState();
            LoginHelper.showLogin(con);
            break;
        default :
            break;
        }
    }
}
