/*
 * Turns the unbind reply in message.arg1 into a broadcast and feedback for the user. Each branch
 * sends one PERSONAL_PAGE_BIND broadcast with showLoadingHint false. Success adds UNBIND_SUCCESS
 * and a toast, codes -1 and 7071 open an error dialog with UnbindRetryCallback, and other codes go
 * to AccountBinder.showUnbindError.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.melderio.client.dsxs.R;

final class UnbindResultHandler extends Handler
{
    final AccountBinder accountBinder;

    UnbindResultHandler(AccountBinder accountBinder)
    {
        this.accountBinder = accountBinder;
    }

    @Override
    public final void handleMessage(final Message message)
    {
        super.handleMessage(message);
        // Built once per message; only the success branch adds UNBIND_SUCCESS, so listeners can
        // tell the outcomes apart by that extra.
        Intent accountBindedIntent = new Intent("PERSONAL_PAGE_BIND_BROADCAST_com.melderio.client.dsxs");
        accountBindedIntent.putExtra("showLoadingHint", false);
        String stateCode = String.valueOf(message.arg1);

        /** 错误码 -1 或 7071：弹出错误对话框，可重发请求 */
        if (null != stateCode && (stateCode.equalsIgnoreCase("-1")
                || stateCode.equalsIgnoreCase("7071")))
        {
            accountBinder.context.sendBroadcast(accountBindedIntent);
            // No second error dialog is opened while one is already showing; the broadcast above
            // still goes out.
            if (!ErrorDialogHelper.isDialogShowing(accountBinder.context))
            {
                new ErrorDialogHelper(accountBinder.context).showError(stateCode,
                        new UnbindRetryCallback(UnbindResultHandler.this));
            }
            return;
        }

        // 解绑成功
        if (stateCode.equals("0"))
        {
            // 发送广播通知解绑结果
            accountBindedIntent.putExtra("UNBIND_SUCCESS", true);
            accountBinder.context.sendBroadcast(accountBindedIntent);
            Toast.makeText(accountBinder.context, R.string.unbind_success, Toast.LENGTH_SHORT)
                    .show();
        }
        // 解绑失败
        else
        {
            accountBinder.context.sendBroadcast(accountBindedIntent);
            // For example, code 7001 is broadcast without UNBIND_SUCCESS and then shows either its
            // known message or the composed fallback text.
            AccountBinder.showUnbindError(accountBinder, stateCode);
        }
    }
}
