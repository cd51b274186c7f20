/*
 * Shows one order: header rows, recipient rows, the ordered items and a button to the logistics.
 * onCreate builds three stacked columns in a scroll view, registers a skin switch receiver and
 * sends the order request for the orderId extra. The answer, handled by OrderInfoHandler, leaves
 * orderDetail for initContactAdressInfo and initPhysicalBookItemLayout to render. Each of those
 * clears its own column first, so calling them again redraws rather than appends. onDestroy
 * unregisters the receiver, drops the request, closes the dialog, releases the item page and
 * clears the static context if it still points here.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.GetBookOrderInfoPresenter;
import com.obletec.bplusc.reader.physicalbook.model.Address;
import com.obletec.bplusc.reader.physicalbook.model.BookDetail;
import com.obletec.bplusc.reader.physicalbook.price.DeliveryListPage;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StringUtils;
import com.obletec.bplusc.view.LoadingDialog;

/**
 * Order detail: the order header, the recipient, the ordered items (DeliveryListPage) and a
 * link to the logistics. Opened with the extra ORDER_ORDER_ID_TAG; the order comes from
 * request 31 (OrderInfoHandler).
 */
public class OrderInfo extends CMActivity {

    /** The live order screen, for its pieces' dialogs and toasts. */
    static Context context;

    /**
     * Read from the intent, sent as the request's orderId and shown as the first header row.
     */
    String orderId;

    /** The logistics link; set once the order is shown. */
    View logistics;

    /** The parsed order (OrderInfoPresenter). */
    BookDetail orderDetail;

    ScrollView scrollView;

    private LinearLayout headerLayout;

    private LinearLayout contactLayout;

    private LinearLayout itemLayout;

    private LoadingDialog loadingDialog;

    private GetBookOrderInfoPresenter presenter;

    private DeliveryListPage itemPage;

    /**
     * Receives the presenter's answer for this activity.
     */
    private final Handler handler = new OrderInfoHandler(this);

    /**
     * Listens for the skin switch action registered in onCreate. It is unregistered in onDestroy,
     * and the two must stay paired.
     */
    private final OrderInfoReceiver receiver = new OrderInfoReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // onDestroy clears this only when it still refers to this activity, so a newer order
        // screen keeps its own context.
        context = this;
        orderId = getIntent().getStringExtra("ORDER_ORDER_ID_TAG");

        scrollView = new ScrollView(this);
        scrollView.setId(R.id.order_info_scrollview);
        LinearLayout root = OrderViews.newColumn(this);
        headerLayout = OrderViews.newColumn(this);
        contactLayout = OrderViews.newColumn(this);
        itemLayout = OrderViews.newColumn(this);
        root.addView(headerLayout);
        root.addView(contactLayout);
        root.addView(itemLayout);
        scrollView.addView(root);
        scrollView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        setContentView(scrollView);

        IntentFilter filter = new IntentFilter();
        filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        registerReceiver(receiver, filter);

        loadingDialog = new LoadingDialog(this, false);
        loadingDialog.setMessage(getString(R.string.alert_connect_netwrok));
        loadingDialog.setOnCancelListener(new OrderInfoCancelListener(this));
        // The cancel listener is set before sending, so cancelling the dialog reaches
        // OrderInfoCancelListener while the request runs.
        requestOrderInfo();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // The presenter is released before the dialog is dismissed and the item page released, so
        // no answer is applied during teardown.
        cancelRequest();
        stopTurnView();
        if (itemPage != null) {
            itemPage.release();
        }
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    /** Requests the order (request 31). */
    void requestOrderInfo() {
        loadingDialog.show();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        presenter = new GetBookOrderInfoPresenter(this, handler);
        presenter.sendRequest(bundle);
    }

    /** Stops the request: its answer is no longer wanted. */
    void cancelRequest() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    /** Closes the loading dialog. */
    void stopTurnView() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the order header and the recipient. The model's slots hold: description msisdn,
     * title cpName, category receiverType, author receiptName, status totalFee, updateTime
     * deliverFee, tags cpOrderId; the address keeps phone in code, address in region, zipCode in
     * city, provinceName in street, cityName in zip and areaName in country.
     */
    void initContactAdressInfo() {
        // Without a parsed order both columns keep whatever they last showed.
        if (orderDetail == null) {
            return;
        }
        headerLayout.removeAllViews();
        OrderViews.addRow(this, headerLayout, getString(R.string.book_store_order_orderidstr), orderId);
        OrderViews.addRow(this, headerLayout, getString(R.string.creat_order_cpName_msg1), orderDetail.getTitle());
        // Fee rows are added only when the value exists, and StringUtils.formatPrice formats it
        // for display.
        if (orderDetail.getStatus() != null) {
            OrderViews.addRow(this, headerLayout, getString(R.string.creat_order_totalFee_msg),
                    StringUtils.formatPrice(orderDetail.getStatus()));
        }
        if (orderDetail.getUpdateTime() != null) {
            OrderViews.addRow(this, headerLayout, getString(R.string.creat_order_deliverFee_msg),
                    StringUtils.formatPrice(orderDetail.getUpdateTime()));
        }

        contactLayout.removeAllViews();
        Address address = orderDetail.getAddress();
        if (address != null) {
            OrderViews.addRow(this, contactLayout, getString(R.string.creat_order_name_msg), address.getName());
            OrderViews.addRow(this, contactLayout, getString(R.string.creat_order_phone_msg), address.getCode());
            // This joins street, zip, country and region, which hold provinceName, cityName,
            // areaName and address, with missing parts turned into empty strings. For example, a
            // null cityName yields provinceName followed directly by areaName and then the
            // address.
            OrderViews.addRow(this, contactLayout, getString(R.string.creat_order_address_msg),
                    nonNull(address.getStreet()) + nonNull(address.getZip())
                            + nonNull(address.getCountry()) + nonNull(address.getRegion()));
            OrderViews.addRow(this, contactLayout, getString(R.string.creat_order_zipCode_msg), address.getCity());
        }
        // The background is set again here so the current skin's colour applies after the rows are
        // rebuilt.
        scrollView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
    }

    /**
     * Shows the ordered items and the logistics link.
     */
    void initPhysicalBookItemLayout() {
        itemLayout.removeAllViews();
        // The previous page is released before the new one replaces it, so a second call does not
        // leave the old page holding resources.
        if (itemPage != null) {
            itemPage.release();
            itemPage = null;
        }
        if (orderDetail != null && orderDetail.getItems() != null) {
            itemPage = new DeliveryListPage(this, orderDetail.getItems(), (byte) 0);
            itemLayout.addView(itemPage.getContainer());
        }
        // The logistics button is added even when there are no items, so it is always the last
        // view in the column.
        Button logisticsButton = new Button(this);
        logisticsButton.setText(R.string.order);
        logisticsButton.setOnClickListener(new LogisticsClickListener(this));
        itemLayout.addView(logisticsButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Kept in the logistics field so other code can reach the button once the order is shown.
        logistics = logisticsButton;
    }

    /**
     * Maps null to an empty string so that string concatenation never prints the word null.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
