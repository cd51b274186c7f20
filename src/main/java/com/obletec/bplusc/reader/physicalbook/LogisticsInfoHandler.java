/*
 * Handles replies for the logistics screen and ignores every message while the screen's active
 * flag is false. Codes -1 and 7071 open a retry dialog that can rerun the request; -2 and any
 * other non-zero code show a message and close the screen. A successful reply to request 32 is
 * parsed by LogisticsPresenter into the screen's logisticsInfo, and then the summary and list are
 * shown and the view is scrolled to the top.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.content.LogisticsPresenter;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

final class LogisticsInfoHandler extends Handler
{

    final LogisticsInfo activity;

    LogisticsInfoHandler(LogisticsInfo screen)
    {
        activity = screen;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        int i = message.what;
        String code = String.valueOf(message.arg1);
        // The active check comes first, so no reply touches the screen's views while the flag is
        // false.
        if(!activity.active)
            return;
        if(i == 0 || code == null)
            return;
        if(!code.equalsIgnoreCase("-1") && !code.equalsIgnoreCase("7071"))
        {
            if(code.equals("-2"))
            {
                LogisticsInfo.hideLoading(activity);
                Toast.makeText(LogisticsInfo.context, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
                activity.finish();
            } else
            {
                switch(i)
                {
                case 32:
                    // When the network monitor reports no connection, even a received reply is
                    // discarded: the screen shows the network hint and closes.
                    if(!NetworkMonitor.getInstance(activity).isConnected())
                    {
                        Toast.makeText(LogisticsInfo.context, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
                        activity.finish();
                        break;
                    }
                    // Code 0 means success; any other code falls through to the error path below.
                    if(code.equalsIgnoreCase("0"))
                    {
                        ResponseDocument responseDocument = (ResponseDocument)message.obj;
                        if(responseDocument == null)
                        {
                            LogisticsInfo.hideLoading(activity);
                            Toast.makeText(LogisticsInfo.context, R.string.network_error_hint, Toast.LENGTH_LONG).show();
                            activity.finish();
                            break;
                        }
                        LogisticsPresenter logisticsPresenter = new LogisticsPresenter(responseDocument);
                        activity.logisticsInfo = logisticsPresenter.parseLogisticsDetail();
                        LogisticsInfo.showSummary(activity);
                        LogisticsInfo.showLogisticsList(activity);
                        LogisticsInfo.hideLoading(activity);
                        // The scroll view is looked up here and stored on the screen, then
                        // scrolled to the top so the new content is seen from its start.
                        activity.scrollView = (ScrollView)activity.findViewById(R.id.logistics_info_scrollview);
                        activity.scrollView.scrollTo(0, 0);
                        break;
                    }
                    LogisticsInfo.hideLoading(activity);
                    // The toast is skipped when ErrorMessages has no text for the code, but the
                    // screen closes either way.
                    if(ErrorMessages.getMessage(code) != null && !"".equals(ErrorMessages.getMessage(code)))
                        Toast.makeText(LogisticsInfo.context, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;

                default:
                    break;
                }
            }
        } else
        {
            LogisticsInfo.hideLoading(activity);
            // The request code i is passed into the callback so that choosing resend reruns the
            // matching request.
            if(!ErrorDialogHelper.isDialogShowing(LogisticsInfo.context))
            {
                (new ErrorDialogHelper(LogisticsInfo.context)).showError(code, new LogisticsResendCallback(this, i));
            }
        }
    }
}
