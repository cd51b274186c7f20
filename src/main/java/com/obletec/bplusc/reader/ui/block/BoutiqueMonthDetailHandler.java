/*
 * Main-thread handler that drives a BoutiqueMonthDetail_New screen from message codes: what 1
 * announces a downloaded image, what 21 a catalog response, and other non-zero codes an error
 * result. It first drops one queued request id whenever the screen context is gone or the user has
 * cancelled. For an image it stores the URI-to-path pair in the static cache of each matching
 * block type and calls onShow on every block. For a response it checks the polled queue entry
 * against detail.requestId, maps arg1 to a retry dialog, a no-network toast or a server error, or
 * parses the stored document into blocks and shows them.
 */
package com.obletec.bplusc.reader.ui.block;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.nativerequest.getCatalogInfo;
import com.obletec.bplusc.reader.paper.BlockListView2;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

final class BoutiqueMonthDetailHandler extends Handler
{
    final BoutiqueMonthDetail_New detail;

    BoutiqueMonthDetailHandler(BoutiqueMonthDetail_New detail)
    {
        super();
        this.detail = detail;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // A null static context means the screen is gone: one entry is taken off the shared queue,
        // whatever msg.what is, and nothing else runs.
        if (BoutiqueMonthDetail_New.currentContext == null)
        {
            BoutiqueMonthDetail_New.requestQueue.poll();
        }
        else if (detail.cancelled)
        {
        	detail.cancelled = false;
            BoutiqueMonthDetail_New.requestQueue.poll();
        }
        else if (msg.what == 1)
        {
            if (detail.blocks != null)
            {
                int i = 0;
                // Walks every block, skipping null entries. Every message carries the same
                // image_uri and image_path, and each block type's static cache is updated once for
                // every instance of that type in the list.
                do
                {
                    if (i >= detail.blocks.size())
                        break;
                    if (detail.blocks.get(i) != null)
                    {
                        Bundle data = msg.getData();
                        if (detail.blocks.get(i) instanceof CoverListBlock)
                            CoverListBlock.putCoverUri(data.getString("image_uri"), Uri.parse(data.getString("image_path")));
                        if (detail.blocks.get(i) instanceof AdvertBlockView)
                            AdvertBlockView.putImageUri(data.getString("image_uri"), Uri.parse(data.getString("image_path")));
                        if (detail.blocks.get(i) instanceof ThreeCoverBlock)
                            ThreeCoverBlock.cacheUri(data.getString("image_uri"), Uri.parse(data.getString("image_path")));
                        if (detail.blocks.get(i) instanceof BlockListView2)
                            BlockListView2.putUri(data.getString("image_uri"), Uri.parse(data.getString("image_path")));
                        ((BaseBlockView)detail.blocks.get(i)).onShow();
                    }
                    i++;
                } while (true);
            }
        }
        else
        {
            String resultCode;
            // Only a catalog response removes its id from the queue. The head entry names the
            // request this response answers; for example head "ABC" with requestId "abc"
            // continues, because the comparison ignores case.
            if (msg.what == 21)
            {
            	resultCode = (String)BoutiqueMonthDetail_New.requestQueue.poll();
                // With no request id the screen cannot be matched to any response, so it shows
                // format_error and closes.
                if (detail.requestId == null)
                {
                    Toast.makeText(detail, detail.getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                    detail.finish();
                    return;
                }
                
                // A response for another request, or one arriving while ignoreResult is set, is
                // dropped; its queue entry has already been removed.
                if (!detail.requestId.equalsIgnoreCase(resultCode) || detail.ignoreResult)
                    return;
            }
            
            if (msg.what != 0)
            {
            	// arg1 holds the numeric result code; it is compared below as text.
            	resultCode = String.valueOf(msg.arg1);
                // Codes -1 and 7071 hide progress and content, reset the reserve blocks and offer
                // a retry dialog, unless one is already showing, so repeated failures do not stack
                // dialogs. ResendRequestListener receives this message to decide what to do.
                if (resultCode != null && (resultCode.equalsIgnoreCase("-1") || resultCode.equalsIgnoreCase("7071")))
                {
                	detail.progressDialog.dismiss();
                	detail.showContent(false);
                    BoutiqueReserveBlock.dismissLoading();
                    ReserveBlock.initLayout();
                    if (!ErrorDialogHelper.isDialogShowing(BoutiqueMonthDetail_New.currentContext))
                        new ErrorDialogHelper(BoutiqueMonthDetail_New.currentContext).showError(resultCode, new ResendRequestListener(this, msg));
                }
                else if (resultCode != null && resultCode.equals("-2"))
                {
                	detail.progressDialog.dismiss();
                	detail.showContent(false);
                    BoutiqueReserveBlock.dismissLoading();
                    ReserveBlock.initLayout();
                    Toast.makeText(BoutiqueMonthDetail_New.currentContext, ErrorMessages.getMessage(resultCode), Toast.LENGTH_SHORT).show();
                    detail.finish();
                }
                else if (msg.what == 21)
                {
                    // A non-zero server code closes the screen, with a toast only if ErrorMessages
                    // has non-empty text for it.
                    if (resultCode != null && !resultCode.equalsIgnoreCase("0"))
                    {
                    	detail.progressDialog.dismiss();
                    	detail.showContent(false);
                        String errMsg = ErrorMessages.getMessage(resultCode);
                        if (errMsg != null && errMsg.length() > 0)
                            Toast.makeText(BoutiqueMonthDetail_New.currentContext, errMsg, Toast.LENGTH_SHORT).show();
                        detail.finish();
                    }
                    else
                    {
                    	// Code 0 means success: the parsed response is loaded from storage by
                    	// request class and request id, and a missing document is handled as an
                    	// error.
                    	ResponseDocument rps = HttpUtils.loadDocument(getCatalogInfo.class, detail.requestId);
                        if (rps == null)
                        {
                        	detail.loaded = false;
                        	detail.progressDialog.dismiss();
                        	detail.showContent(false);
                            new ErrorDialogHelper(BoutiqueMonthDetail_New.currentContext).showErrorToast();
                            detail.finish();
                        }
                        else
                        {
                        	BoutiqueMonthDetail_New.parseResponse(detail, rps);
                            // parseResponse fills detail.blocks; an empty result is reported as an
                            // empty list and the screen closes.
                            if (detail.blocks.size() == 0)
                            {
                            	detail.progressDialog.dismiss();
                            	detail.showContent(false);
                                Toast.makeText(BoutiqueMonthDetail_New.currentContext, detail.getString(R.string.boutiqueMonthDetail_listEmpty), Toast.LENGTH_SHORT).show();
                            	detail.finish();
                            }
                            else
                            {
                                BoutiqueMonthDetail_New.showBlocks(detail);
                                // loaded is what MonthDetailCancelCallback and
                                // ResendRequestListener check to decide whether to close the
                                // screen.
                                detail.loaded = true;
                                if (detail.progressDialog != null && detail.progressDialog.isShowing())
                                	detail.progressDialog.dismiss();
                                detail.showContent(true);
                            }
                        }
                    }
                }
            }
        }
    }
}
