package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.LogisticsInfoPresenter;
import com.obletec.bplusc.reader.physicalbook.model.BookSummary;
import com.obletec.bplusc.reader.physicalbook.price.LogisticsListPage;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.LoadingDialog;

/**
 * Logistics of one order (extra ORDERID): the CP and its order number, then the logistics
 * steps (LogisticsListPage). The data comes from request 32 (LogisticsInfoHandler).
 */
public class LogisticsInfo extends CMActivity {

    /** The live logistics screen, for its pieces' dialogs and toasts. */
    static Context context;

    /** True from onCreate until onDestroy; answers arriving later are ignored. */
    boolean active = false;

    /** The parsed logistics: title is the cpName, author the cpOrderId. */
    BookSummary logisticsInfo;

    ScrollView scrollView;

    private String orderId;

    private LinearLayout summaryLayout;

    private LinearLayout listLayout;

    private LogisticsListPage listPage;

    private LoadingDialog loadingDialog;

    private LogisticsInfoPresenter presenter;

    private final Handler handler = new LogisticsInfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        active = true;
        orderId = getIntent().getStringExtra("ORDERID");

        scrollView = new ScrollView(this);
        scrollView.setId(R.id.logistics_info_scrollview);
        LinearLayout root = OrderViews.newColumn(this);
        summaryLayout = OrderViews.newColumn(this);
        listLayout = OrderViews.newColumn(this);
        root.addView(summaryLayout);
        root.addView(listLayout);
        scrollView.addView(root);
        scrollView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        setContentView(scrollView);

        loadingDialog = new LoadingDialog(this, false);
        loadingDialog.setMessage(getString(R.string.alert_connect_netwrok));
        loadingDialog.setOnCancelListener(new LogisticsCancelListener(this));
        requestLogistics();
    }

    @Override
    protected void onDestroy() {
        active = false;
        stopRequest(this);
        hideLoading(this);
        if (listPage != null) {
            listPage.release();
        }
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    /** Requests the logistics of the order (request 32). */
    void requestLogistics() {
        loadingDialog.show();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        presenter = new LogisticsInfoPresenter(this, handler);
        presenter.sendRequest(bundle);
    }

    static void hideLoading(LogisticsInfo info) {
        if (info.loadingDialog != null && info.loadingDialog.isShowing()) {
            info.loadingDialog.dismiss();
        }
    }

    /** Drops the running request: its answer is no longer wanted. */
    static void stopRequest(LogisticsInfo info) {
        if (info.presenter != null) {
            info.presenter.release();
            info.presenter = null;
        }
    }

    /** Shows the CP and its order number. */
    static void showSummary(LogisticsInfo info) {
        info.summaryLayout.removeAllViews();
        if (info.logisticsInfo == null) {
            return;
        }
        OrderViews.addRow(info, info.summaryLayout, info.getString(R.string.creat_order_cpName_msg1),
                info.logisticsInfo.getTitle());
        OrderViews.addRow(info, info.summaryLayout, info.getString(R.string.book_store_order_orderidstr),
                info.logisticsInfo.getAuthor());
    }

    /** Shows the logistics steps, or a hint when there are none. */
    static void showLogisticsList(LogisticsInfo info) {
        info.listLayout.removeAllViews();
        if (info.listPage != null) {
            info.listPage.release();
            info.listPage = null;
        }
        if (info.logisticsInfo == null || info.logisticsInfo.getChapters() == null
                || info.logisticsInfo.getChapters().size() == 0) {
            OrderViews.addRow(info, info.listLayout, null, info.getString(R.string.order_logistics_error));
            return;
        }
        info.listPage = new LogisticsListPage(info, info.logisticsInfo.getChapters());
        info.listLayout.addView(info.listPage.getContainer());
    }
}
