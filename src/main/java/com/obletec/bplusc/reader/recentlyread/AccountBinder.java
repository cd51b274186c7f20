/*
 * Sends an UnbindPayMsisdn request and shows the user the result. bindAccount needs a network
 * connection and then gives handler to an UnbindPayMsisdnPresenter. UnbindResultHandler handles
 * the reply on that handler and calls showUnbindError for ordinary failure codes. All of them use
 * the shared context for toasts, resources and broadcasts.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.presenter.UnbindPayMsisdnPresenter;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

public final class AccountBinder
{
    Context context;
    /**
     * Created together with the object, so it is bound to the Looper of the thread that constructs
     * the AccountBinder; retries through UnbindRetryCallback reuse this same handler.
     */
    Handler handler = new UnbindResultHandler(this);

    public AccountBinder(Context c)
    {
        context = c;
    }

    // 解绑失败
    static void showUnbindError(AccountBinder accountBinder, String stateCode)
    {
        // A code with a known message shows that message; otherwise the toast joins the network
        // hint, a prefix string, the raw code and a suffix string.
        String errorMessage = ErrorMessages.getMessage(stateCode);
        if (errorMessage != null)
        {
            Toast.makeText(accountBinder.context, errorMessage, Toast.LENGTH_SHORT).show();
        }
        else
        {
            String fullErrorMessage = accountBinder.context.getResources().getString(R.string.network_error_hint)
                    + accountBinder.context.getResources().getString(
                            R.string.bookabstract_purchase_fix2)
                    + stateCode
                    + accountBinder.context.getResources().getString(
                            R.string.bookabstract_purchase_fix3);
            Toast.makeText(accountBinder.context, fullErrorMessage, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public final void bindAccount()
    {
        if (!NetworkMonitor.getInstance(context).isConnected())
        {
            Toast.makeText(context, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
        }
        else
        {
            UnbindPayMsisdnPresenter unbindPayMsisdn = new UnbindPayMsisdnPresenter(context, handler);
            unbindPayMsisdn.sendRequest((Bundle) null);
        }
    }

}
