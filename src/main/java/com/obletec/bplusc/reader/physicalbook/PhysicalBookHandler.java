/*
 * Main-thread handler that turns network replies for the physical book screen into UI changes.
 * Each message carries the request kind in what and a result code in arg1, which is made into a
 * string and checked first for login errors (-1, 7071) and a general failure (-2). Only after that
 * do the per-kind branches run: 1 refreshes the price, 40 loads the content details, 42 is the
 * add-to-cart result and 43 the user authorization check. It reads and writes the screen's fields
 * directly and hands login retries to PhysicalBookLoginCallback along with the original what.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.content.PhysicalContentParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

final class PhysicalBookHandler extends Handler {
	/**
	 * Screen whose package-visible fields this handler reads and updates; the login callback
	 * reaches the screen through this field too.
	 */
	final PhysicalBookAbstract activity;
	
	PhysicalBookHandler(PhysicalBookAbstract activity) {
		super();
		this.activity = activity;
	}
	
	public void handleMessage(Message message) {
        super.handleMessage(message);
        // Replies that arrive after the screen stopped running are dropped whole, so no view is
        // touched and no progress is hidden.
        if (activity.isRunning) {
            // arg1 is rendered as text so codes compare as strings; arg1 = 7071 becomes "7071" and
            // takes the login branch below.
            String code = String.valueOf(message.arg1);
            int what = message.what;
            // Any reply ends the priceView and cpView progress first, whatever its kind or code.
            if (activity.priceView != null) {
                activity.priceView.hideProgress();
            }
            if (activity.cpView != null) {
                activity.cpView.hideProgress();
            }
            // Login problems clear all progress and hide the content, and at most one error dialog
            // is shown; the callback keeps what so the same request can be retried after login.
            if (code != null && (code.equalsIgnoreCase("-1") || code.equalsIgnoreCase("7071"))) {
                PhysicalBookAbstract.dismissProgress();
                activity.hideLoadingView();
                activity.showContent(false);
                if (!ErrorDialogHelper.isDialogShowing(activity.context)) {
                    new ErrorDialogHelper(activity.context).showError(code, new PhysicalBookLoginCallback(this, what));
                }
            } else if (code != null && code.equals("-2")) {
                PhysicalBookAbstract.dismissProgress();
                activity.hideLoadingView();
                activity.showContent(false);
                Toast.makeText(activity.context, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
                if (activity.priceView == null) {
                    activity.finish();
                }
            } else {
                // Only codes that are not login errors or -2 reach this switch; kinds not listed
                // here fall through and do nothing.
                switch (what) {
                    // Price refresh reply: redraw the price view if one exists and clear the
                    // loading view; the code is not checked for this kind.
                    case 1:
                        if (activity.priceView != null) {
                            activity.priceView.refresh();
                        }
                        activity.hideLoadingView();
                        return;
                    case 40:
                        // Connectivity is checked before the code, so an offline device closes the
                        // screen whatever code arrived.
                        if (!NetworkMonitor.getInstance(activity.context).isConnected()) {
                            PhysicalBookAbstract.dismissProgress();
                            Toast.makeText(activity.context, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
                            activity.finish();
                            return;
                        } else if (code != null && !code.equalsIgnoreCase("0") && !code.equalsIgnoreCase("20003")) {
                            activity.hideLoadingView();
                            activity.showContent(false);
                            return;
                        } else {
                            // obj holds the parsed reply; a null body counts as a network failure
                            // and closes the screen with contentLoaded cleared.
                            ResponseDocument responseDocument = (ResponseDocument) message.obj;
                            if (responseDocument == null) {
                                activity.contentLoaded = false;
                                Toast.makeText(activity.context, R.string.network_error_hint, Toast.LENGTH_LONG).show();
                                activity.hideLoadingView();
                                activity.showContent(false);
                                activity.finish();
                                return;
                            }
                            PhysicalBookAbstract physicalBookAbstract = activity;
                            PhysicalContentParser.getInstance();
                            // The reply is parsed into the screen's content and then released; a
                            // null result shows an error toast and closes the screen.
                            physicalBookAbstract.content = PhysicalContentParser.parse(responseDocument);
                            responseDocument.release();
                            if (activity.content == null) {
                                activity.hideLoadingView();
                                activity.showContent(false);
                                new ErrorDialogHelper(activity.context).showErrorToast();
                                activity.finish();
                                return;
                            }
                            // Details and buttons are filled before the content is shown, and
                            // contentLoaded plus loadedContentId then record which id is on
                            // screen.
                            activity.fillContentInfo();
                            activity.updateButtons();
                            activity.hideLoadingView();
                            activity.showContent(true);
                            activity.contentLoaded = true;
                            activity.loadedContentId = activity.contentId;
                            // The cover image is fetched as a follow-up request, passing the cover
                            // URL under the "url" key; its reply goes to the screen's
                            // requestHandler.
                            Bundle bundle = new Bundle();
                            DownloadContentPresenter downloadContentPresenter = new DownloadContentPresenter(activity.context, activity.requestHandler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                            bundle.putString("url", activity.content.getCoverUrl());
                            downloadContentPresenter.sendRequest(bundle);
                            return;
                        }
                    case 42:
                        // Any code other than 0 means the item was not added: show the mapped
                        // message when it is non-empty, clear progress, and report false to the
                        // price view.
                        if (!"0".equals(code)) {
                            activity.hideLoadingView();
                            if (ErrorMessages.getMessage(code) != null && !"".equals(ErrorMessages.getMessage(code))) {
                                Toast.makeText(activity.context, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
                            }
                            PhysicalBookAbstract.dismissProgress();
                            activity.priceView.onAddToCartResult(false);
                            return;
                        }
                        // On 0 the price view is told the add succeeded and a success toast is
                        // shown.
                        activity.priceView.onAddToCartResult(true);
                        Toast.makeText(activity.context, activity.context.getString(R.string.check_user_addtocart_success), Toast.LENGTH_SHORT).show();
                        return;
                    case 43:
                        // Authorization check reply: codes 0, 20069 and 20067 each parse the
                        // address id from the body and open RecipientInfo with the address id,
                        // content id, type "1" and cpId; a missing body shows a network toast
                        // instead.
                        if (code.equals("0")) {
                            ResponseDocument responseDocument = (ResponseDocument) message.obj;
                            if (responseDocument == null) {
                                activity.hideLoadingView();
                                Toast.makeText(activity.context, activity.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
                                return;
                            }
                            activity.parseAddressId(responseDocument);
                            Intent intent = new Intent(activity.context, RecipientInfo.class);
                            intent.putExtra("addressId", activity.addressId);
                            intent.putExtra("contentId", activity.contentId);
                            intent.putExtra("type", "1");
                            intent.putExtra("cpId", activity.cpView.getCpId());
                            activity.startActivity(intent);
                            return;
                        }
                        // Every non-zero authorization code first clears the loading view and the
                        // shared progress.
                        activity.hideLoadingView();
                        PhysicalBookAbstract.dismissProgress();
                        if ("20068".equals(code)) {
                            // 20068 builds its message from two string resources around the cpView
                            // name and shows it in the auth dialog with a tappable part.
                            String authMessage = String.valueOf(activity.getString(R.string.check_user_auth_message_20068_1)) + activity.cpView.getCpName() + activity.getString(R.string.check_user_auth_message_20068_2);
                            PhysicalBookLinkSpan linkSpan = new PhysicalBookLinkSpan(activity);
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(authMessage);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.new_linktext_color_phy));
                            // The link and its colour both span from the first "h" through the
                            // first "b" of the assembled text, so the two resources must contain
                            // those letters in that order around the part meant to be tapped.
                            spannableStringBuilder.setSpan(linkSpan, authMessage.indexOf("h"), authMessage.indexOf("b") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannableStringBuilder.setSpan(foregroundColorSpan, authMessage.indexOf("h"), authMessage.indexOf("b") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            activity.showAuthDialog(spannableStringBuilder);
                            return;
                        } else if ("20069".equals(code)) {
                            ResponseDocument responseDocument = (ResponseDocument) message.obj;
                            if (responseDocument == null) {
                                activity.hideLoadingView();
                                Toast.makeText(activity.context, activity.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
                                return;
                            }
                            activity.parseAddressId(responseDocument);
                            Intent intent = new Intent(activity.context, RecipientInfo.class);
                            intent.putExtra("addressId", activity.addressId);
                            intent.putExtra("contentId", activity.contentId);
                            intent.putExtra("type", "1");
                            intent.putExtra("cpId", activity.cpView.getCpId());
                            activity.startActivity(intent);
                            return;
                        } else if ("20018".equals(code)) {
                            Toast.makeText(activity.context, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
                            return;
                        } else if ("20067".equals(code)) {
                            ResponseDocument responseDocument = (ResponseDocument) message.obj;
                            if (responseDocument == null) {
                                activity.hideLoadingView();
                                Toast.makeText(activity.context, activity.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
                                return;
                            }
                            activity.parseAddressId(responseDocument);
                            Intent intent = new Intent(activity.context, RecipientInfo.class);
                            intent.putExtra("addressId", activity.addressId);
                            intent.putExtra("contentId", activity.contentId);
                            intent.putExtra("type", "1");
                            intent.putExtra("cpId", activity.cpView.getCpId());
                            activity.startActivity(intent);
                            return;
                        } else if (ErrorMessages.getMessage(code) != null && !"".equals(ErrorMessages.getMessage(code))) {
                            Toast.makeText(activity.context, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            return;
                        }
                }
            }
        }
    }
}
