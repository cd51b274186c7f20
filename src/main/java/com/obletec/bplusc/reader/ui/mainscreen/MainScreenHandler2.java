/*
 * Drives the MainPageView given to the constructor by message code, on the looper of the thread
 * that creates the handler. Code 1 stores a downloaded image's URI in the static caches of
 * matching block types, code 21 applies a page response or handles its error, code 0 reloads the
 * catalog and rebuilds the content layout, and -99 tears the page down. A code 21 error opens a
 * dialog whose ResendRequestCallback can send the request again.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.nativerequest.getCatalogInfo;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.paper.BlockListView2;
import com.obletec.bplusc.reader.ui.block.AdvertBlockView;
import com.obletec.bplusc.reader.ui.block.CoverListBlock;
import com.obletec.bplusc.reader.ui.block.ThreeCoverBlock;
import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

final class MainScreenHandler2 extends Handler {
    final MainPageView screen;

    MainScreenHandler2(MainPageView mainPageView) {
        screen = mainPageView;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // The data carries "image_uri" as the key and "image_path" parsed as a Uri. Every non-null
        // item must be a BaseBlockView, because onShow is called through a cast.
        if (message.what == 1) {
            if (screen.pageItems != null) {
                for (int i = 0; i < screen.pageItems.size(); i++) {
                    if (screen.pageItems.get(i) != null) {
                        Bundle data = message.getData();
                        // This check runs only once a non-null item is found, so a null or
                        // all-null item list still reaches resumeItems, while a null bundle
                        // returns before it.
                        if (data == null) {
                            return;
                        }
                        if (screen.pageItems.get(i) instanceof CoverListBlock) {
                            CoverListBlock.putCoverUri(data.getString("image_uri"), Uri.parse(data.getString("image_path")));
                        }
                        if (screen.pageItems.get(i) instanceof AdvertBlockView) {
                            AdvertBlockView.putImageUri(data.getString("image_uri"), Uri.parse(data.getString("image_path")));
                        }
                        if (screen.pageItems.get(i) instanceof ThreeCoverBlock) {
                            ThreeCoverBlock.cacheUri(data.getString("image_uri"), Uri.parse(data.getString("image_path")));
                        }
                        if (screen.pageItems.get(i) instanceof BlockListView2) {
                            BlockListView2.putUri(data.getString("image_uri"), Uri.parse(data.getString("image_path")));
                        }
                        ((BaseBlockView) screen.pageItems.get(i)).onShow();
                    }
                }
            }
            screen.resumeItems();
        }
        if (message.what == 21) {
            int what = message.what;
            ResponseDocument responseDocument = (ResponseDocument) message.obj;
            // arg1 holds the result code; -1 and 7071 take the error branch below, and any other
            // value is treated as a reply to apply.
            String code = String.valueOf(message.arg1);
            if (code == null || (!code.equalsIgnoreCase("-1") && !code.equalsIgnoreCase("7071"))) {
                if (what == 21) {
                    if (screen.loadPending) {
                        return;
                    }
                    // A null document still shows the cancel view when loadState is non-zero or
                    // nothing is shown yet, followed by a long network-error toast.
                    if (responseDocument == null) {
                        if (screen.loadState != 0) {
                            screen.showCancelView();
                        } else if (screen.contentLayout.getChildCount() == 0) {
                            screen.showCancelView();
                        }
                        Toast.makeText(screen.activity, screen.activity.getText(R.string.network_error_hint), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Old items are released before parsing fills new ones. Hints are hidden and
                    // the loaded state is set only after the items are shown, and the scroll to
                    // top and afterPageLoaded run last, on the finished page.
                    screen.releaseItems();
                    screen.parseResponse(responseDocument, screen.autoLoad);
                    screen.showItems();
                    screen.hideLoadingHint();
                    screen.setLoadingState(true);
                    screen.hideLogionLoadingHintView();
                    if (screen.rootScroll != null) {
                        screen.rootScroll.scrollTo(0, 0);
                    }
                    screen.afterPageLoaded();
                }
            } else {
                screen.hideLoadingHint();
                screen.setLoadingState(false);
                screen.hideLogionLoadingHintView();
                if (screen.loadState != 0) {
                    screen.showCancelView();
                } else if (screen.contentLayout.getChildCount() == 0) {
                    screen.showCancelView();
                }
                // At most one error dialog is open per activity. The callback keeps this message
                // code, so a resend happens only for code 21.
                if (!ErrorDialogHelper.isDialogShowing(screen.activity)) {
                    new ErrorDialogHelper(screen.activity).showError(code, new ResendRequestCallback(this, what));
                }
            }
        }
        if (message.what == 0) {
            // loadDocument returns the catalog for topNavigationId directly on this handler's
            // thread; if it returns null, the current items are kept and attached again.
            ResponseDocument responseDocument2 = HttpUtils.loadDocument(getCatalogInfo.class, screen.topNavigationId);
            if (responseDocument2 != null) {
                screen.releaseItems();
                screen.parseResponse(responseDocument2, true);
            }
            // A load that came in while the page was paused (a refresh after login) has filled it.
            screen.contentLayout.removeAllViews();
            if (screen.pageItems != null) {
                for (int i = 0; i < screen.pageItems.size(); i++) {
                    if (screen.pageItems.get(i) != null) {
                        // Each non-null item must implement UiResourceUpdatable and extend
                        // BaseBlockView, or these casts throw.
                        screen.addRefreshable((UiResourceUpdatable) screen.pageItems.get(i));
                        screen.contentLayout.addView(((BaseBlockView) screen.pageItems.get(i)).getContainer());
                    }
                }
            }
            screen.addView(screen.headerView);
            screen.hideLoadingHint();
            screen.setLoadingState(false);
            screen.hideLogionLoadingHintView();
        } else if (message.what == -99) {
            screen.releaseItems();
            screen.contentLayout.removeAllViews();
            screen.removeAllViews();
        }
    }
}
