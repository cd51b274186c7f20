/*
 * Shows one order group as a list. onCreate builds an empty-text view above a ListView, binds an
 * adapter to the orders list, registers for the skin broadcast and sends request 30 behind a
 * loading dialog. The answer arrives on OrderMoreHandler; parseContentList refills the same list
 * object the adapter holds, and initContentView then redraws it. The exited flag and the static
 * context let the screen's pieces tell whether it is still live, and onDestroy unregisters the
 * receiver, cancels the request and drops the context.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.GetBookOrderPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.view.MenuConfig;

import java.util.ArrayList;

/**
 * All orders of one group (extra orderType "1" or "3") from request 30; a row opens OrderInfo.
 * The MENU key offers refresh.
 */
public class OrderMore extends CMActivity {

    /** The live order list, for its pieces' dialogs and toasts. */
    static Context context;

    /** Set once the screen is closing; answers are then ignored. */
    boolean exited = false;

    /** Closes the screen when the first load fails or is cancelled. */
    boolean finishOnFailure = true;

    LoadingDialog loadingView;

    OrderTradingAdapter2 orderAdapter;

    CenterMenuView menuPopup;

    private String orderType;

    /**
     * The one list the adapter reads; parseContentList refills it in place with clear and addAll,
     * so the adapter keeps seeing the current rows.
     */
    private ArrayList orders = new ArrayList();

    private ListView listView;

    private TextView emptyView;

    private GetBookOrderPresenter presenter;

    private final Handler handler = new OrderMoreHandler(this);

    private final OrderMoreReceiver receiver = new OrderMoreReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The static reference points at the newest instance; onDestroy clears it only while it
        // still points here.
        context = this;
        orderType = getIntent().getStringExtra("orderType");

        LinearLayout root = OrderViews.newColumn(this);
        root.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        listView = new ListView(this);
        emptyView = new TextView(this);
        emptyView.setText(R.string.no_order);
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView);
        root.addView(listView);
        setContentView(root);
        orderAdapter = new OrderTradingAdapter2(this, this, orders);
        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(new OrderMoreItemClickListener(this));
        // refreshView uses listView, emptyView and orderAdapter, so it can run only after all
        // three exist.
        refreshView();

        IntentFilter filter = new IntentFilter();
        filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        registerReceiver(receiver, filter);

        loadingView = new LoadingDialog(this, false);
        loadingView.setMessage(getString(R.string.alert_connect_netwrok));
        loadingView.setOnCancelListener(new OrderMoreCancelListener(this));
        // With false the list is hidden and the "no order" text shows while the first answer is
        // awaited.
        setListVisible(false);
        requestOrderList();
    }

    @Override
    public void finish() {
        // Marks the screen exited and removes any menu window before the activity closes.
        exited = true;
        initWifiBtnClick();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        exited = true;
        unregisterReceiver(receiver);
        cancelRequest();
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
        // A newer instance may already have replaced the static context; only this instance's own
        // reference is cleared.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of MENU opens the menu and is consumed; the press and every other key
        // go on to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            // Any open menu is dismissed first, so repeated MENU presses keep a single menu
            // window.
            initWifiBtnClick();
            MenuConfig menuConfig = new MenuConfig();
            menuConfig.loadMenu(25);
            menuPopup = new CenterMenuView(this, menuConfig.getMenuIcons(),
                    menuConfig.getMenuTitles(), menuConfig.getMenuIds());
            menuPopup.setWindowManager(getWindowManager());
            menuPopup.setItemClickListener(new OrderMoreClickListener(this));
            // The menu is added as a sub-window of this activity's window, as wide as
            // CenterMenuView.getOrientedSize gives, wrapping its content in height with a
            // transparent format, and pinned at bottom center.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    CenterMenuView.getOrientedSize(this), WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                    WindowManager.LayoutParams.FIRST_SUB_WINDOW,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_DITHER,
                    PixelFormat.TRANSPARENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getWindowManager().addView(menuPopup, params);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Closes and drops the menu. */
    void initWifiBtnClick() {
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    /** Requests the order list (request 30). */
    void requestOrderList() {
        // Cancelling first means only the newest presenter is held; a second call, such as a
        // refresh, releases the earlier one.
        cancelRequest();
        loadingView.show();
        Bundle bundle = new Bundle();
        bundle.putString("orderType", orderType);
        presenter = new GetBookOrderPresenter(this, handler);
        presenter.sendRequest(bundle);
    }

    /** Drops the running request. */
    void cancelRequest() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    /**
     * Replaces the rows with those parsed for this screen's group and releases the document, which
     * OrderListParser leaves to its caller; nothing is redrawn until initContentView runs.
     */
    void parseContentList(ResponseDocument doc) {
        orders.clear();
        orders.addAll(OrderListParser.parse(doc, orderType));
        doc.release();
    }

    /** Shows the parsed orders; a loaded list no longer closes the screen on failures. */
    void initContentView() {
        finishOnFailure = false;
        orderAdapter.notifyDataSetChanged();
        // The empty text shows only when the parse gave zero rows; for example, 3 rows hide it and
        // 0 rows show it.
        emptyView.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
    }

    void setListVisible(boolean visible) {
        listView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The empty text shows unless the list is visible and holds rows: true with 0 orders shows
        // both the list and the text, and false always shows the text.
        emptyView.setVisibility(visible && orders.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /** Re-skins the list. */
    void refreshView() {
        listView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        emptyView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        // After the new skin colours are set, the adapter is notified so the rows are redrawn.
        orderAdapter.notifyDataSetChanged();
    }
}
