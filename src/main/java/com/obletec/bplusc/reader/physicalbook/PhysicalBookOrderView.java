/*
 * Shows the user's paper-book orders as two list sections stacked in a vertical layout inside one
 * scroll view, plus a hint shown when there are none. A resume or refresh sends a request through
 * a new presenter that reports to this view's handler. setOrders clears and refills the two order
 * lists in place, because each adapter was built over those same list objects. showOrders then
 * sets which sections are visible. The MENU key adds a separate menu window through the window
 * manager, and initWifiBtnClick removes it again; onDestroy closes the menu, the loading dialog
 * and the presenter.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginOption;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.GetBookOrderPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.BaseScreenView;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.view.MenuConfig;

import java.util.ArrayList;

/**
 * The "my orders" page of the main screen: up to three orders in trade (group "1") and up to
 * three finished ones (group "3"), each with a "more" link to OrderMore; a row opens OrderInfo.
 * The orders come from request 30 (OrderMessageHandler). The MENU key offers refresh, login,
 * bookshelf/user centre and the night skin (PhysicalBookClickListener).
 */
public final class PhysicalBookOrderView extends BaseScreenView {

    /**
     * Built over tradingOrders itself, so the list must be changed in place (clear and addAll) and
     * never replaced, or the adapter would keep showing the old object.
     */
    TradingOrderAdapter tradingAdapter;

    /**
     * Built over completeOrders, under the same in-place rule as the trading adapter.
     */
    OrderTradingAdapter completeAdapter;

    /**
     * The menu window currently added to the window manager, or null; kept so the next MENU press
     * or onDestroy can remove it before anything else happens.
     */
    CenterMenuView menuPopup;

    /** Refreshes the orders after a login from the menu. */
    LoginTask loginStateTask = new LoginTask() {
        @Override
        public void execute() {
            refresh();
        }
    };

    /**
     * Set to true only in onDestroy and never reset.
     */
    boolean destroyed = false;

    /**
     * The group "1" orders, shared with tradingAdapter.
     */
    private final ArrayList tradingOrders = new ArrayList();

    private final ArrayList completeOrders = new ArrayList();

    /**
     * The presenter reports to this handler, which holds this view.
     */
    private final Handler handler = new OrderMessageHandler(this);

    /**
     * Run when the empty hint is clicked.
     */
    private final RecommendBookLauncher recommendLauncher = new RecommendBookLauncher(this);

    private ScrollView scrollView;

    private LinearLayout contentLayout;

    private ListView tradingList;

    private ListView completeList;

    private Button tradingMore;

    private Button completeMore;

    private TextView emptyView;

    private LoadingDialog loadingDialog;

    /**
     * The request in flight; it is released before a new one is made and again on destroy.
     */
    private GetBookOrderPresenter presenter;

    /**
     * The order matters: the adapters must exist before initSecondaryContentView hands them to the
     * lists, and updateUIResource colours the empty hint that initSecondaryContentView creates.
     */
    public PhysicalBookOrderView(SuperAbstractActivity parent) {
        super(parent, parent);
        scrollView = new ScrollView(parent);
        contentLayout = new LinearLayout(parent);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        tradingAdapter = new TradingOrderAdapter(this, parent, tradingOrders);
        completeAdapter = new OrderTradingAdapter(this, parent, completeOrders);
        initSecondaryContentView();
        updateUIResource();
    }

    /**
     * Builds the two order lists, their "more" links and the empty hint, whose click opens the
     * recommendations.
     */
    void initSecondaryContentView() {
        // Clearing first lets this method run again and rebuild the sections instead of adding a
        // second copy.
        contentLayout.removeAllViews();
        tradingList = new ListView(mParent);
        tradingList.setAdapter(tradingAdapter);
        tradingList.setOnItemClickListener(new PrimaryOrderItemClickListener(this));
        completeList = new ListView(mParent);
        completeList.setAdapter(completeAdapter);
        completeList.setOnItemClickListener(new SecondaryOrderItemClickListener(this));
        tradingMore = new Button(mParent);
        tradingMore.setText(R.string.more_content);
        tradingMore.setOnClickListener(new OpenOrderMoreType1Listener(this));
        completeMore = new Button(mParent);
        completeMore.setText(R.string.more_content);
        completeMore.setOnClickListener(new OpenOrderMoreType3Listener(this));
        emptyView = new TextView(mParent);
        emptyView.setText(R.string.no_order);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                recommendLauncher.execute();
            }
        });
        contentLayout.addView(emptyView);
        contentLayout.addView(tradingList);
        contentLayout.addView(tradingMore);
        contentLayout.addView(completeList);
        contentLayout.addView(completeMore);
        // On the first build both lists are empty, so this passes false: the hint shows and both
        // lists and their "more" buttons are hidden.
        showOrders(tradingOrders.size() + completeOrders.size() > 0);
    }

    /** Requests the order list (request 30). */
    public void sendRequest() {
        // Only one presenter is kept: the previous one is released before a new request goes out.
        if (presenter != null) {
            presenter.release();
        }
        // The dialog is built once and reused on every later request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mParent, false);
            loadingDialog.setMessage(mParent.getString(R.string.alert_connect_netwrok));
        }
        loadingDialog.show();
        presenter = new GetBookOrderPresenter(mParent, handler);
        presenter.sendRequest(new Bundle());
    }

    @Override
    public void refresh() {
        sendRequest();
    }

    void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Splits the answer into the two groups. */
    void setOrders(ResponseDocument doc) {
        // Clearing before adding makes a refresh replace the orders instead of appending to them.
        tradingOrders.clear();
        completeOrders.clear();
        tradingOrders.addAll(OrderListParser.parse(doc, "1"));
        completeOrders.addAll(OrderListParser.parse(doc, "3"));
        // Released only after both groups are parsed, since both parses read the same document.
        doc.release();
        tradingAdapter.notifyDataSetChanged();
        completeAdapter.notifyDataSetChanged();
    }

    void showOrders(boolean show) {
        // Example: show true, two trading orders and no finished ones gives any = true, so the
        // hint is GONE, the trading list is VISIBLE and the finished list is GONE. With show false
        // the hint is always visible, whatever the counts.
        boolean any = tradingOrders.size() + completeOrders.size() > 0;
        emptyView.setVisibility(show && any ? View.GONE : View.VISIBLE);
        tradingList.setVisibility(tradingOrders.size() > 0 ? View.VISIBLE : View.GONE);
        completeList.setVisibility(completeOrders.size() > 0 ? View.VISIBLE : View.GONE);
        // Each "more" button copies the visibility of its list, so it appears only when that group
        // has orders.
        tradingMore.setVisibility(tradingList.getVisibility());
        completeMore.setVisibility(completeList.getVisibility());
        ListViewUtils.setListViewHeight(tradingList);
        ListViewUtils.setListViewHeight(completeList);
    }

    /** Closes and drops the menu. */
    void initWifiBtnClick() {
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of MENU opens the menu; the press and every other key go to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            // Any open menu is removed first, so pressing MENU again does not stack a second
            // window.
            initWifiBtnClick();
            MenuConfig menuConfig = new MenuConfig();
            // Menu set 80 is loaded when the login option is OPTION_LOGOUT, and set 79 otherwise.
            menuConfig.loadMenu(LoginHelper.getLoginOption() == LoginOption.OPTION_LOGOUT ? 80 : 79);
            menuPopup = new CenterMenuView(mParent, menuConfig.getMenuIcons(),
                    menuConfig.getMenuTitles(), menuConfig.getMenuIds());
            menuPopup.setWindowManager(mParent.getWindowManager());
            menuPopup.setItemClickListener(new PhysicalBookClickListener(this));
            // The menu is its own window: its width comes from CenterMenuView.getOrientedSize, its
            // height wraps its content, and its type is a sub-window with a transparent format.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    CenterMenuView.getOrientedSize(mParent), WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                    WindowManager.LayoutParams.FIRST_SUB_WINDOW,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_DITHER,
                    PixelFormat.TRANSPARENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mParent.getWindowManager().addView(menuPopup, params);
            // The MENU release is consumed here and does not reach the superclass.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean handleResult(int actionCode) {
        // No action code is handled by this view.
        return false;
    }

    public void onStop() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The orders are requested again on every resume.
        sendRequest();
    }

    public void onDestroy() {
        destroyed = true;
        // The menu window, the loading dialog and the presenter are closed here, so nothing stays
        // attached to the activity after it is destroyed.
        initWifiBtnClick();
        hideLoading();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void updateUIResource() {
        scrollView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        // Guards against a call made before the empty hint has been created.
        if (emptyView != null) {
            emptyView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        }
    }
}
