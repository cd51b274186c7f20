/*
 * Processes response messages for MoreActionView. Message 25 carries a block-content
 * ResponseDocument and is matched against the shared pendingBlockIds queue. Its arg1 status code
 * picks one of three paths: an error dialog with login retry, a toast followed by closing the
 * view, or normal handling. Message 1 carries an image uri and path in its bundle; these are
 * stored on the block class that currentBlock belongs to, and the block is shown again. Messages
 * with what 0, or any message after a cancel, are ignored.
 */
package com.obletec.bplusc.view;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.paper.BlockListView2;
import com.obletec.bplusc.reader.ui.block.AdvertBlockView;
import com.obletec.bplusc.reader.ui.block.CoverListBlock;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

final class MoreActionHandler extends Handler {
    final MoreActionView view;

    MoreActionHandler(MoreActionView moreactionview) {
        super();
        view = moreactionview;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Each 25 response removes one queued id. Only the response that empties the queue goes
        // on, so with two refreshes queued only the second arrival updates the view.
        if (message.what == 25) {
            MoreActionView.pendingBlockIds.poll();
            if (MoreActionView.pendingBlockIds.size() > 0)
                return;
        }
        // Checked after the dequeue, so a cancelled request still uses up its pending id.
        if (message.what == 0 || view.requestCanceled)
            return;
        // String.valueOf of an int is never null, so the null checks below always pass; an arg1 of
        // 0 reaches normal handling.
        String code = String.valueOf(message.arg1);
        if (code != null && (code.equalsIgnoreCase("-1") || code.equalsIgnoreCase("7071"))) {
            if (view.loadingDialog.isShowing())
                view.loadingDialog.dismiss();
            view.onRequestFinished(false);
            // Undoes the page advance made by load more; a first load or a refresh keeps its
            // counters.
            if (view.hasLoadedData && !view.isRefreshing) {
                view.currentPage--;
                view.loadedPageCount--;
                if (!view.loadMoreEnabled) {
                    view.loadMoreEnabled = true;
                }
            }
            // At most one error dialog is shown at a time; LoginRetryListener then either resends
            // the request or closes the view.
            if (!ErrorDialogHelper.isDialogShowing(MoreActionView.appContext)) {
                ErrorDialogHelper errordialoghelper = new ErrorDialogHelper(MoreActionView.appContext);
                LoginResendCallback loginresendcallback = new LoginRetryListener(this);
                errordialoghelper.showError(code, loginresendcallback);
            }
        } else if (code != null && code.equals("-2")) {
            if (view.loadingDialog.isShowing())
                view.loadingDialog.dismiss();
            view.onRequestFinished(false);
            Toast.makeText(MoreActionView.appContext, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
            // A -2 status closes the view however much data has already loaded.
            view.finish();
        } else {
            if (message.what == 25) {
                ResponseDocument responsedocument = (ResponseDocument) message.obj;
                // Re-enabled before the null check, so a failed response also lets load more be
                // clicked again.
                if (!view.loadMoreEnabled) {
                    view.loadMoreEnabled = true;
                }
                // A null document counts as a network failure: loadSucceeded becomes false and the
                // view stays open.
                if (responsedocument == null) {
                    if (view.loadingDialog.isShowing())
                        view.loadingDialog.dismiss();
                    view.onRequestFinished(false);
                    view.loadSucceeded = false;
                    Toast.makeText(MoreActionView.appContext, R.string.network_error_hint, Toast.LENGTH_LONG).show();
                    return;
                }
                // The content is handled before the list is redrawn, and isRefreshing is cleared
                // only on this success path.
                view.handleBlockContent(responsedocument);
                view.loadSucceeded = true;
                view.updateListView();
                view.isRefreshing = false;
                if (view.loadingDialog.isShowing())
                    view.loadingDialog.dismiss();
                view.onRequestFinished(true);
            }
            // Parses image_path into a Uri and stores it under image_uri through the static setter
            // of each block class that currentBlock is an instance of, then calls onShow again.
            if (message.what == 1 && view.currentBlock != null) {
                Bundle bundle = message.getData();
                if (view.currentBlock instanceof CoverListBlock) {
                    CoverListBlock.putCoverUri(bundle.getString("image_uri"), Uri.parse(bundle.getString("image_path")));
                }
                if (view.currentBlock instanceof AdvertBlockView) {
                    AdvertBlockView.putImageUri(bundle.getString("image_uri"), Uri.parse(bundle.getString("image_path")));
                }
                if (view.currentBlock instanceof BlockListView2) {
                    BlockListView2.putUri(bundle.getString("image_uri"), Uri.parse(bundle.getString("image_path")));
                }
                view.currentBlock.onShow();
            }
        }
    }
}
