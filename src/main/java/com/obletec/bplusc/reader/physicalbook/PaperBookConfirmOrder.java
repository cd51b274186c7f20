/*
 * Runs the confirm step in two requests. onCreate reads the extras, builds a scrolling info column
 * and item column above commit and close buttons, and sends request 54. The answer, received
 * through ConfirmOrderHandler, is drawn by showOrderInfo, which may overwrite orderId, needReceipt
 * and receiptName with the server's values. commitOrder then asks the user before the commit goes
 * out. The static context and requestHistory are shared by every instance and are cleared in
 * onDestroy, while requestInFlight keeps a second request 54 from going out until
 * clearRequestInFlight is called.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.ConfirmOrderPresenter;
import com.obletec.bplusc.presenter.chapter.BookMeta;
import com.obletec.bplusc.presenter.content.OrderParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.physicalbook.price.DeliveryListPage;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StringUtils;
import com.obletec.bplusc.view.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Confirms an order the server asked to be confirmed (commitType "1" of PaperBookCreatOrder):
 * shows it from confirmOrder (54), then commits it with hasConfirmed "1" (53). Opened with the
 * extras type, orderId, isNeedReceipt, receiptName, channelId and needAfirm. No payment is made
 * here.
 */
public class PaperBookConfirmOrder extends CMActivity {

    /** The live confirm screen, for its pieces' dialogs and toasts. */
    static Context context;

    /** Request types sent and not yet answered, oldest first. */
    static LinkedList requestHistory = new LinkedList();

    /** Set when the user cancelled; late answers are then dropped. */
    boolean requesting = false;

    LoadingDialog loadingDialog;

    /**
     * Receives the answers of the ConfirmOrderPresenter request sent from this screen.
     */
    Handler resultHandler = new ConfirmOrderHandler(this);

    String orderId;

    String orderType;

    String needReceipt;

    String receiptName;

    private String channelId;

    private String needAfirm;

    /**
     * Guards requestConfirmOrder; it is set when request 54 is sent and cleared only through
     * clearRequestInFlight.
     */
    private boolean requestInFlight = false;

    private Dialog progressDialog;

    private ScrollView scrollView;

    private LinearLayout infoLayout;

    private LinearLayout itemLayout;

    /**
     * The item list shown under the order info; it is released and rebuilt each time the info is
     * shown, and released in onDestroy.
     */
    private DeliveryListPage itemPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The static reference points at the newest instance; onDestroy clears it only while it
        // still points here.
        context = this;
        orderType = getIntent().getStringExtra("type");
        orderId = getIntent().getStringExtra("orderId");
        needReceipt = getIntent().getStringExtra("isNeedReceipt");
        receiptName = getIntent().getStringExtra("receiptName");
        channelId = getIntent().getStringExtra("channelId");
        needAfirm = getIntent().getStringExtra("needAfirm");

        LinearLayout root = OrderViews.newColumn(this);
        scrollView = new ScrollView(this);
        LinearLayout column = OrderViews.newColumn(this);
        infoLayout = OrderViews.newColumn(this);
        itemLayout = OrderViews.newColumn(this);
        column.addView(infoLayout);
        column.addView(itemLayout);
        scrollView.addView(column);
        scrollView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        // A height of 0 with weight 1 lets the scroll area take all the height left after the
        // button row, keeping the buttons on screen at the bottom.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button commitButton = new Button(this);
        commitButton.setText(R.string.creat_order_commit_button_text1);
        commitButton.setOnClickListener(new ConfirmOrderActionListener(this));
        Button closeButton = new Button(this);
        closeButton.setText(R.string.postrequest_commit_order_negativebutton);
        closeButton.setOnClickListener(new ConfirmOrderCloseListener(this));
        // Both buttons have width 0 and weight 1, so they split the row evenly.
        buttons.addView(commitButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(closeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);

        loadingDialog = new LoadingDialog(this, false);
        loadingDialog.setMessage(getString(R.string.alert_connect_netwrok));
        loadingDialog.setOnCancelListener(new ConfirmOrderCancelListener(this));
        // The request is sent only after loadingDialog exists, because requestConfirmOrder shows
        // it.
        requestConfirmOrder(this);
    }

    @Override
    protected void onDestroy() {
        dismissNetworkDialog(this);
        dismissProgressDialog(this);
        if (itemPage != null) {
            itemPage.release();
        }
        // requestHistory is static, so clearing it here also empties entries added by any other
        // instance.
        requestHistory.clear();
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    /** Asks the server for the order to confirm (54). */
    static void requestConfirmOrder(PaperBookConfirmOrder activity) {
        // A second call while request 54 is outstanding does nothing, so repeated taps cannot
        // stack requests; calls work again only after clearRequestInFlight.
        if (activity.requestInFlight) {
            return;
        }
        // A cancel sets requesting to true through setRequesting; a new request resets it so that
        // answers are accepted again.
        activity.requesting = false;
        activity.loadingDialog.show();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", activity.orderId);
        bundle.putString("type", activity.orderType);
        bundle.putString("channelId", activity.channelId);
        bundle.putString("needAfirm", activity.needAfirm);
        new ConfirmOrderPresenter(activity, activity.resultHandler).sendRequest(bundle);
        // "54" is appended after the send, keeping the history oldest first, and the in-flight
        // flag is set last.
        requestHistory.add("54");
        activity.requestInFlight = true;
    }

    /**
     * The only place the in-flight guard is lifted, allowing the next request 54.
     */
    static void clearRequestInFlight(PaperBookConfirmOrder activity) {
        activity.requestInFlight = false;
    }

    /** Drops the answers still to come. */
    static void setRequesting(PaperBookConfirmOrder activity) {
        activity.requesting = true;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    static void dismissNetworkDialog(PaperBookConfirmOrder activity) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * Any earlier progress dialog is closed first, so progressDialog holds at most one.
     */
    static void showProgressDialog(PaperBookConfirmOrder activity, String text) {
        dismissProgressDialog(activity);
        activity.progressDialog = LoadingDialog.createDialog(activity, "" + text, false, false);
    }

    static void dismissProgressDialog(PaperBookConfirmOrder activity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    /**
     * Shows the order to confirm. The parsed BookMeta holds: title orderId, cover cpName, summary
     * totalFee, version deliverFee, rating isNeedReceipt, tags receiptName, author name,
     * publisher phone, isbn provinceName, language cityName, pageCount areaName, format zipCode,
     * price address.
     */
    static void showOrderInfo(PaperBookConfirmOrder activity, ResponseDocument doc) {
        // Both parsers read the same document, which is released only at the end, after both have
        // run.
        BookMeta meta = OrderParser.parseConfirmOrder(doc);
        ArrayList items = OrderParser.parseCardContentList(doc);
        LinearLayout layout = activity.infoLayout;
        layout.removeAllViews();
        // A null meta leaves the info column empty, but the items are still shown.
        if (meta != null) {
            // Server values replace the extras only when present; a missing title, rating or tags
            // keeps the value from the intent.
            if (meta.getTitle() != null) {
                activity.orderId = meta.getTitle();
            }
            if (meta.getRating() != null) {
                activity.needReceipt = meta.getRating();
            }
            if (meta.getTags() != null) {
                activity.receiptName = meta.getTags();
            }
            // OrderViews.addRow leaves out rows whose value is null.
            OrderViews.addRow(activity, layout, activity.getString(R.string.book_store_order_orderidstr), activity.orderId);
            OrderViews.addRow(activity, layout, activity.getString(R.string.creat_order_cpName_msg1), meta.getCover());
            OrderViews.addRow(activity, layout, activity.getString(R.string.creat_order_name_msg), meta.getAuthor());
            OrderViews.addRow(activity, layout, activity.getString(R.string.creat_order_phone_msg), meta.getPublisher());
            // Province, city, area and address are joined, with missing parts taken as ""; for
            // example "A", null, "B", "C" gives "ABC". The joined string is never null, so this
            // row always appears, even when it shows only its label.
            OrderViews.addRow(activity, layout, activity.getString(R.string.creat_order_address_msg),
                    nonNull(meta.getIsbn()) + nonNull(meta.getLanguage()) + nonNull(meta.getPageCount())
                            + nonNull(meta.getPrice()));
            OrderViews.addRow(activity, layout, activity.getString(R.string.creat_order_zipCode_msg), meta.getFormat());
            // The fee rows appear only when the value is present, and they show it through
            // StringUtils.formatPrice.
            if (meta.getVersion() != null) {
                OrderViews.addRow(activity, layout, activity.getString(R.string.creat_order_deliverFee_msg),
                        StringUtils.formatPrice(meta.getVersion()));
            }
            if (meta.getSummary() != null) {
                OrderViews.addRow(activity, layout, activity.getString(R.string.creat_order_totalFee_msg),
                        StringUtils.formatPrice(meta.getSummary()));
            }
        }
        activity.itemLayout.removeAllViews();
        // The old page is released before a new one replaces it; a null item list leaves the item
        // column empty, with no page held.
        if (activity.itemPage != null) {
            activity.itemPage.release();
            activity.itemPage = null;
        }
        if (items != null) {
            activity.itemPage = new DeliveryListPage(activity, items);
            activity.itemLayout.addView(activity.itemPage.getContainer());
        }
        // The document is released here, so the caller must not use it afterwards.
        doc.release();
    }

    /** Asks before committing; the dialog's confirm button sends the commit (53). */
    static void commitOrder(PaperBookConfirmOrder activity) {
        // Nothing is sent here; the positive and negative listeners each receive the activity and
        // this dialog.
        CustomAlertDialog dialog = new CustomAlertDialog(activity, 2);
        dialog.setDialogTitle(R.string.paper_book_creat_order_commit)
                .setMessage(R.string.postrequest_commit_order_messsage)
                .setPositiveButton(R.string.postrequest_commit_order_positivebutton,
                        new ConfirmOrderDialogConfirmListener(activity, dialog))
                .setNegativeButton(R.string.postrequest_commit_order_negativebutton,
                        new ConfirmOrderDialogDismissListener(activity, dialog));
        dialog.show();
    }

    /**
     * Maps null to "" and anything else to its String.valueOf text.
     */
    private static String nonNull(Object s) {
        return s == null ? "" : String.valueOf(s);
    }
}
