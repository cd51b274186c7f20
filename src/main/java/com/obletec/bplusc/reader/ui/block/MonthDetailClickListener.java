/*
 * Handles the buttons of the month detail prompt dialog, choosing the action from the integer in
 * the clicked view's tag; every handled branch dismisses promptDialog first. Tags 32 and 33 reset
 * the login state and open login, 35 brings the local bookshelf to the front, 3 logs in and then
 * runs the comment task, and 0 retries loading. The tag text must parse as an integer, since
 * Integer.parseInt throws otherwise.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.util.ErrorMessages;

final class MonthDetailClickListener
    implements android.view.View.OnClickListener
{
	final BoutiqueMonthDetail_New detail;

    MonthDetailClickListener(BoutiqueMonthDetail_New detail)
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
            Context context = detail.context;
            LoginHelper.resetLoginState();
            LoginHelper.showLogin(context);
            break;
        default:
            break;
        case 35: 
        	detail.promptDialog.dismiss();
            Intent intent = new Intent(detail.context, LocalMainActivity.class);
            // REORDER_TO_FRONT reuses an existing bookshelf activity instead of stacking a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("return_local_bookshelf", true);
            detail.startActivity(intent);
            break;
        case 3:
        	detail.promptDialog.dismiss();
            LoginHelper.login(detail.context, detail.commentTask);
            break;
        case 0:
        	detail.promptDialog.dismiss();
            // When offline, any progress dialog is closed and the same -2 message the handler uses
            // is shown; no request is sent.
            if (!NetworkMonitor.getInstance(detail.context).isConnected())
            {
            	if (detail.progressDialog != null && detail.progressDialog.isShowing())
            		detail.progressDialog.dismiss();
                Toast.makeText(detail, ErrorMessages.getMessage("-2"), Toast.LENGTH_SHORT).show();
                return;
            }
            // Reload state is reset before requestData runs.
            BoutiqueMonthDetail_New.prepareReload(detail);
            detail.requestData();
            break;
        }
    }
}
