/*
 * Shows one physical-book shopping cart and lets the user delete items, change counts, clear the
 * cart or settle. Every action goes through handleOperation. For a logged-in user the change is
 * sent to the server through a presenter. For a guest the local CartItem store is edited first,
 * and then the guest cart built from it is requested again. Presenters are given the handler field
 * for their replies. parseData picks the cart package from a parsed response, and refreshView then
 * shows the loading view, finishes the screen, or fills the detail view. The static skipRefresh
 * and resumeEnabled flags, set in onPause, decide whether onResume reloads the cart.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.database.CartItem;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.ClearUserCartPresenter;
import com.obletec.bplusc.presenter.DeleteCartItemPresenter;
import com.obletec.bplusc.presenter.GetBookCart4GuestPresenter;
import com.obletec.bplusc.presenter.GetBookCartInfoPresenter;
import com.obletec.bplusc.presenter.ModifyCartInfoPresenter;
import com.obletec.bplusc.presenter.content.BookCartParser;
import com.obletec.bplusc.presenter.content.CartContent;
import com.obletec.bplusc.presenter.content.CartPackage;
import com.obletec.bplusc.presenter.content.AddressIdParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StringUtils;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.LoadingCancelView;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.view.MenuConfig;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * @Package com.obletec.bplusc.reader.physicalbook
 * @描述: 购物车明细界面
 */
@SuppressWarnings({"unchecked"})
public class ShoppingCartDetail extends CMActivity {

    /**
     * onResume时是否跳过刷新
     */
    public static boolean skipRefresh = false;
    // Reset to true in onCreate and at the end of every onPause. If it is still true when onPause
    // finds the detail view on screen, skipRefresh is set, so the next onResume skips the reload.
    public static boolean resumeEnabled = true; /** onPause检测标志 */
    // Assigned and cleared again inside parseData; the parsed packages are read from the parser's
    // static list, not from this field.
    BookCartParser cartOperation;
    // Set in onCreate to the most recently created screen. showLoading, refreshView and
    // handleOperation use it for dialogs, toasts, strings and finish.
    static ShoppingCartDetail instance;
    // When true, refreshView builds a new adapter instead of notifying the old one; each request
    // path in handleOperation clears it before sending.
    boolean operationPending = false;
    // Set by updateCartList and consumed by refreshView, which rebuilds the adapter and resets it
    // to false.
    boolean needsReload = false;
    // Values set in this class are 56 for a delete, 57 for a count change and 43 from
    // setCheckAuthPending.
    int pendingOperation; /** 最后一次用户请求的操作 */
    String pendingContentId;/** 最后一次用户操作对应的ContentID */
    String pendingCount; /** 最后一次用户操作对应的图书数量 */
    String cpId;
    // When true and a cart is loaded, refreshView finishes the screen instead of drawing it.
    boolean cartEmpty = false;
    // Set to this in onCreate; used as the Context for presenters, LoginModel and NetworkMonitor.
    Context context;
    protected LayoutInflater layoutInflater;
    protected WindowManager systemWindowManager;
    // The dialog from showLoading; kept null when none is open, which dismissDialog relies on.
    Dialog dialog = null;
    LoadingDialog loadingDialog; /**操作等待对话框*/
    /**其他操作的可取消等待对话框 */
    private LoadingDialog cancelDialog;
    /**加载数据或购物车不存在提示实例 */
    private LoadingCancelView loadingView;
    private boolean backKeyDown = false;
    // Overwritten by parseCheckResult with the parsed address id result.
    String lastErrorCode = "-1";
    long lastRequestTime = 0; /** 上一次用户请求时间戳 */
    // The cart package on screen. It is null until parseData selects one and again after a guest
    // clear; while null, refreshView shows the loading view.
    protected CartPackage cart;
    // adapter
    private CartItemAdapter2 adapter;
    // Handed to the popup menu view each time dispatchKeyEvent rebuilds the menu.
    protected View.OnClickListener menuClickListener = new CartActionClickListener(this);
    private MenuConfig popupMenuModel;
    /**菜单配置模式 */
    private int menuOperation;

    /** 购物车总价 */
    private TextView totalPriceText;
    /** 快递费用 */
    private TextView deliverFeeText;
    /** 快递费用提示语 */
    private TextView deliverFeeTipText;
    // body
    private RelativeLayout contentLayout;
    private ListView itemListView;
    private Button settleButton;
    private Button emptyButton;
    private LinearLayout emptyLayout; /** view - 购物车中无图书 */
    private View emptyView; /**view - 购物车中无图书 */
    private View detailView; /** view - 购物车列表界面 */
    private TextView titleText;
    private Button backButton; // 返回按钮
    private WindowManager popupWindowManager; // 弹出菜单
    private WindowManager.LayoutParams popupWindowParams;
    private PopupWindow popupWindow;
    CenterMenuView popupMenuView;
    // 1 between onCreate and onDestroy, 0 otherwise.
    private int activeState = 0; /** 当前是否显示该界面标识 */

    LoginTask createOrderLoginTask = new CreateOrderTask(this);

    // Passed to every presenter built in handleOperation, so all network replies for this screen
    // arrive on this one handler.
    Handler handler = new CartMessageHandler(this);

    LoginTask afterLoginTask = new CommentIssueLoginTask(this);

    LoginTask refreshLoginTask = new CartReloadLoginTask(this);

    // Static, taking the screen explicitly; marks the last operation as 43, distinct from the 56
    // and 57 set by handleOperation.
    static void setCheckAuthPending(ShoppingCartDetail detail) {
        detail.pendingOperation = 43;
    }

    /**
     * 显示带链接文字的提示框
     */
    void createDialog(SpannableStringBuilder builder) {
        ShoppingCartDetail detail = this;
        // The layout is inflated with no parent, because the view is added to the dialog through
        // addContentView.
        View view = LayoutInflater.from(detail.context).inflate(R.layout.alert_dialog_no_title, null);
        TextView alertText = (TextView) view.findViewById(R.id.alert_text);
        alertText.setText(builder);
        // Without LinkMovementMethod, link spans in the text are drawn but do not respond to taps.
        alertText.setMovementMethod(LinkMovementMethod.getInstance());
        CustomAlertDialog alertDialog = new CustomAlertDialog(detail, 1);
        alertDialog.setDialogTitle(R.string.check_user_auth_message_title_20068).addContentView(view)
                .setPositiveButton(R.string.paperbookprice_dialog_button,
                        new DialogDismissClickListener2(detail, alertDialog));
        alertDialog.setCancelable(true);
        alertDialog.show();
        // Registered after show; the back key on this dialog goes to CartBackKeyListener.
        alertDialog.setOnKeyListener(new CartBackKeyListener(detail));
    }

    void parseCheckResult(ResponseDocument node) {
        ShoppingCartDetail detail = this;
        // Replaces any earlier lastErrorCode.
        detail.lastErrorCode = AddressIdParser.parseAddressId(node);
    }

    /**
     * 解析购物车数据，选出当前cpId对应的购物车
     */
    void parseData(ResponseDocument node, int type) {
        ShoppingCartDetail detail = this;
        // The parser is used once and then dropped. The selection below reads the static
        // getCartItems list, not this instance.
        detail.cartOperation = new BookCartParser(node, type);
        // refresh fills the parser's static cart list, which the code below reads through
        // getCartItems.
        detail.cartOperation.refresh();
        detail.cartOperation = null;
        // cartEmpty is set when no package was parsed, or when a guest has no package matching
        // cpId; the previous cart is then kept.
        if (BookCartParser.getCartItems().size() != 0) {
            boolean matched = true;
            try {
                // Called only for its effect; the returned instance is dropped and the static
                // isLoggedIn is checked next. handleOperation follows the same pattern.
                LoginModel.getInstance(detail.context);
                if (LoginModel.isLoggedIn()) {
                    // A logged-in user's cart is taken as the first package, without comparing
                    // cpId.
                    detail.cart = (CartPackage) BookCartParser.getCartItems().get(0);
                } else {
                    matched = false;
                    // Every package is checked, so if several match cpId the last one wins.
                    for (CartPackage cartPackage : (ArrayList<CartPackage>) BookCartParser.getCartItems()) {
                        // A null package cpId throws here and stops the loop. The catch below then
                        // leaves matched as it stood.
                        if (cartPackage.cpId.equalsIgnoreCase(detail.cpId)) {
                            detail.cart = cartPackage;
                            matched = true;
                        }
                    }
                }
            } catch (Exception e) {}
            // An exception while selecting leaves cart unchanged.
            detail.cartEmpty = !matched;
        } else {
            detail.cartEmpty = true;
        }
    }

    static void showLoading(ShoppingCartDetail detail, String message) {
        // The dialog's context is the static instance, not detail. Concatenating with an empty
        // string turns a null message into the text null rather than failing.
        detail.dialog = LoadingDialog.createDialog(instance, "" + message, false, false);
        // Stored in detail.dialog so dismissDialog can close it later.
        detail.dialog.setOnKeyListener(new DialogBackKeyListener(detail));
    }

    boolean dealCommonErrorCode(String code) {
        ShoppingCartDetail detail = this;
        boolean handled = false;
        // Only "-2" is handled here. It closes the cancelable wait and toasts the mapped message,
        // then returns true. Null or any other code returns false, leaving the caller to deal with
        // it.
        if (code != null && code.equals("-2")) {
            detail.dismissCancelDialog();
            Toast.makeText(detail, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
            handled = true;
        }
        return handled;
    }

    void doManualSync() {
        ShoppingCartDetail detail = this;
        // Reloads the cart the same way onResume does, through operation 3.
        detail.handleOperation(3, null, null);
    }

    void updateCartList() {
        ShoppingCartDetail detail = this;
        // Takes effect at the next refreshView, which rebuilds the adapter.
        detail.needsReload = true;
    }

    void showEmptyCart() {
        ShoppingCartDetail detail = this;
        // Takes effect at the next refreshView, which finishes the screen if a cart is loaded.
        detail.cartEmpty = true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every item is reported as handled without any action, matching the empty context menu
        // above.
        return true;
    }

    public final void refreshView() {
        // Order matters: a missing cart is checked before cartEmpty, so a null cart always shows
        // the loading view, whatever cartEmpty holds.
        if (cart == null) {
            setContentView(this.loadingView, LayoutParamsHolder.fillParams);
        } else if (cartEmpty) {
            // Finishes through the static instance, the most recently created screen.
            instance.finish();
        } else {
            Logger.debug("wzx", "refreshView cartdetail");
            // A new adapter is built on first display, after updateCartList, or while an operation
            // is pending. Otherwise the existing adapter is told that its data changed.
            if (this.adapter == null || needsReload || operationPending) {
                needsReload = false;
                this.adapter = new CartItemAdapter2(this, context,
                        this.itemListView);
                this.itemListView.setAdapter(this.adapter);
            } else {
                this.adapter.notifyDataSetChanged();
            }

            this.titleText.setText(cart.cpName);
            this.deliverFeeText.setText(String
                    .valueOf(getString(R.string.shoppingcart_deliverFee))
                    + StringUtils.formatPrice(cart.deliverFee)
                    + getString(R.string.shoppingcart_totalprice2));
            if (cart.freightDesc == null
                    || (cart.freightDesc).equals("")) {
               this.deliverFeeTipText.setVisibility(View.GONE);
           } else {
               this.deliverFeeTipText.setText("(" + cart.freightDesc + ")");
           }

            // Read from the cart package as parsed; this screen does not add up item prices
            // itself.
            this.totalPriceText.setText(String
                    .valueOf(instance
                            .getString(R.string.shoppingcart_totalprice))
                    + StringUtils.formatPrice(cart.totalFee)
                    + instance.getString(R.string.shoppingcart_totalprice2));
            /* 重新设置listView的高度 */
            ListViewUtils.setListViewHeight(itemListView);
            /* 如果 购物车内图书总份数为0，则 结算按钮不响应点击事件 */
            if (hasNoItems()) {
                this.settleButton.setClickable(false);
            } else {
                this.settleButton.setClickable(true);
            }

            // The detail view built once in onCreate is set again as the whole window content on
            // each refresh.
            setContentView(this.detailView, LayoutParamsHolder.fillParams);
        }
    }

    /**
     * 处理购物车操作请求：1删除图书，2修改数量，3获取购物车，55清空购物车
     */
    protected final void handleOperation(final int message, final String content,
            final String aCount) {
        // Without a network nothing is sent: the cancelable wait is closed, a toast is shown and
        // the current state is redrawn.
        if (!NetworkMonitor.getInstance(context).isConnected()) {
            dismissCancelDialog();
            Toast
                    .makeText(
                            instance,
                            instance
                                    .getString(R.string.network_error_hint),
                            Toast.LENGTH_SHORT).show();
            refreshView();
            return;
        }
        // Delete and count changes always show the blocking dialog. A clear shows it only for a
        // logged-in user, since a guest clear completes locally below. Every other code shows the
        // cancelable dialog unless it is already up.
        if (message == 1 || message == 2) {
            loadingDialog.show();
        } else if(message == 55) {
            LoginModel.getInstance(context);
            if(LoginModel.isLoggedIn()) {
                loadingDialog.show();
            }
        }else if (!cancelDialog.isShowing()) // 其他如清单状态等
        {
            cancelDialog.show();
        }
        switch (message) {
        case 1:
            // Recorded before sending as the last user request; the count is null for a delete.
            pendingContentId = content;
            pendingCount = null;
            pendingOperation = 56;
            LoginModel.getInstance(context);
            if (LoginModel.isLoggedIn()) {
                operationPending = false;
                Bundle params = new Bundle();
                DeleteCartItemPresenter deletePresenter = new DeleteCartItemPresenter(
                        context, handler);
                params.putString("contentId",
                        content);
                params.putString("type", "2");
                // Needs a loaded cart, because its cpId is sent with the request.
                params.putString("cpId",
                        cart.cpId);
                deletePresenter.sendRequest(params);
            } else {
                // A guest delete removes the item from the local store first. The guest cart is
                // then requested with all remaining local items, so the reply already lacks the
                // deleted book.
                CartItem item = new CartItem(content);
                item.remove();
                CartItem.logCartContents("d", "deletecartitem");
                operationPending = false;
                // 请求一遍本地清单
                Bundle params = new Bundle();
                GetBookCart4GuestPresenter getBookPresenter = new GetBookCart4GuestPresenter(
                        context, handler);
                String requestParams = CartItem.buildGetBookCartRequest(CartItem.getCartItems());
                params.putString("content",
                        requestParams);
                getBookPresenter.sendRequest(params);
            }
            break;
        case 2:
        	pendingContentId = content;
            pendingCount = aCount;
            pendingOperation = 57;
            LoginModel.getInstance(context);
            if (LoginModel.isLoggedIn()) {
                operationPending = false;
                Bundle params = new Bundle();
                ModifyCartInfoPresenter modifyPresenter = new ModifyCartInfoPresenter(
                        context, handler);
                params.putString("contentId",
                        content);
                params.putString("count", aCount);
                params.putString("type", "2");
                params.putString("cpId",
                        cart.cpId);
                modifyPresenter.sendRequest(params);
            } else {
                // The local item is rewritten with the new count before the guest cart is
                // requested, so the request carries the change.
                CartItem item = new CartItem(content, aCount);
                item.update();
                CartItem.logCartContents("d", "modifycartinfo");
                operationPending = false;
                Bundle params = new Bundle();
                GetBookCart4GuestPresenter getBookPresenter = new GetBookCart4GuestPresenter(
                        context, handler);
                String requestParams = CartItem.buildGetBookCartRequest(CartItem.getCartItems());
                params.putString("content",
                        requestParams);
                getBookPresenter.sendRequest(params);
            }
            break;
        case 3:
            LoginModel.getInstance(context);
            if (LoginModel.isLoggedIn()) {
                operationPending = false;
                GetBookCartInfoPresenter getBookPresenter = new GetBookCartInfoPresenter(
                        context, handler);
                Bundle params = new Bundle();
                // A logged-in reload asks only for this screen's cpId. The guest reload below
                // sends every local item, and parseData then picks the package whose cpId matches.
                params.putString("cpId", cpId);
                getBookPresenter.sendRequest(params);
            } else {
                CartItem.logCartContents("d", "getbookcartinfo");
                operationPending = false;
                // 请求一遍本地清单
                Bundle params = new Bundle();
                GetBookCart4GuestPresenter getBookPresenter = new GetBookCart4GuestPresenter(
                        context, handler);
                String requestParams = CartItem.buildGetBookCartRequest(CartItem.getCartItems());
                params.putString("content",
                        requestParams);
                getBookPresenter.sendRequest(params);
            }
            break;
        case 55:
            LoginModel.getInstance(context);
            if (LoginModel.isLoggedIn()) {
                operationPending = false;
                // Sent with a null Bundle, so the presenter receives no parameters.
                new ClearUserCartPresenter(context, handler)
                        .sendRequest((Bundle) null);
            } else {
                // 未登录时直接清空本地购物车
                CartItem.clearCart();
                CartItem.logCartContents("d", "clearuserCart");
                Toast.makeText(this,
                        getString(R.string.shoppingcart_delete_success),
                        Toast.LENGTH_LONG).show();
                // cart is cleared first, so refreshView takes its no-cart branch and shows the
                // loading view; finish then closes the screen in either case.
                if (cart != null) {
                    cart = null;
                    cartEmpty = true;
                }
                refreshView();
                finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 关闭对话框
     */
    final void dismissDialog() {
        // Nulled after dismissing, so a repeated call does nothing and showLoading can create a
        // new dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 取消等待对话框
     */
    public final void dismissCancelDialog() {
        // The isShowing check lets error paths and the back key call this even when no wait is in
        // progress.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
    }

    /**
     * 清空购物车图书
     */
    public final void showDeleteAllDialog() {
        // Only asks for confirmation; any clearing is left to the confirm button's listener. Both
        // listeners receive the dialog so they can close it.
        CustomAlertDialog builder = new CustomAlertDialog(this, 2);
        builder.setDialogTitle(R.string.book_store_delete_all_history);
        builder.setPositiveButton(R.string.shoppingcart_button_ok,
                new DialogConfirmClickListener(this, builder));
        builder.setNegativeButton(R.string.bookstore_reserve_cancel,
                new DialogCancelClickListener(this, builder));
        builder.show();
    }

    /**
     * 处理菜单键与返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;

        // Every menu key event is consumed here, since ret stays true for both down and up. Only
        // key down builds and shows the menu.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Dropping the old reference makes the check below always pass, so a new menu view
                // is built on every press.
                if (null != popupMenuView) {
                    popupMenuView = null;
                }
                if (null == popupMenuView) {

                    // 根据是否登录情况，加载不同的菜单项配置模式
                    switch (LoginHelper.getLoginOption()) {
                    case OPTION_LOGIN:
                        menuOperation = 55;
                        break;
                    case OPTION_LOGOUT:
                        menuOperation = 56;
                        break;
                    default:
                        break;
                    }
                    popupMenuModel = new MenuConfig();
                    popupMenuModel.loadMenu(menuOperation);

                    Integer[] images = popupMenuModel.getMenuIcons();
                    Integer[] titles = popupMenuModel.getMenuTitles();
                    Integer[] menuIds = popupMenuModel.getMenuIds();
                    popupMenuView = new CenterMenuView(this, images, titles,
                            menuIds);
                    popupMenuView.setVisibility(View.VISIBLE);
                    
                    // 登录或注销状态下都启用第一项
                    switch (LoginHelper.getLoginOption()) {
                    case OPTION_LOGIN:
                        popupMenuView.enableItem(0);
                        break;
                    case OPTION_LOGOUT:
                        popupMenuView.enableItem(0);
                        break;
                    default:
                        break;
                    }

                    // Item 2 is enabled only when a cart is loaded and holds at least one content
                    // entry.
                    if (cart != null
                            && (cart == null || (cart.contents.size() != 0))) {
                        popupMenuView.enableItem(2);
                    } else {
                        popupMenuView.disableItem(2);
                    }

                    // 获取windowmanager实例，以将菜单加入窗口中
                    popupWindowManager = this.getWindowManager();
                    popupMenuView.setWindowManager(popupWindowManager);
                    // The panel is as wide as CenterMenuView reports for the current orientation
                    // and as tall as its content. It is drawn with a transparent pixel format and
                    // pinned to the bottom centre below.
                    popupWindowParams = new WindowManager.LayoutParams(
                            CenterMenuView.getOrientedSize(this),
                            WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM

                            | WindowManager.LayoutParams.FLAG_DITHER,
                            PixelFormat.TRANSPARENT);
                    popupWindowParams.gravity = Gravity.BOTTOM
                            | Gravity.CENTER_HORIZONTAL;
                    popupMenuView.setItemClickListener(menuClickListener);

                }

                // 必须添加该判断，否则会抛出重复加入窗的异常
                if (popupMenuView.getParent() == null) {
                    popupWindowManager.addView(popupMenuView, popupWindowParams);
                }

            }

        } else {

            // Back closes any popup window and both wait dialogs first. It then goes through
            // normal dispatch, so onKeyDown and onKeyUp still receive it.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dismissDialog();
                dismissCancelDialog();
            }
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // 无标题栏
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activeState = 1;
        this.systemWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // The blocking dialog cannot be cancelled by the user. cancelDialog is the cancelable
        // wait, and its cancel goes to CartCancelCallback.
        loadingDialog = new LoadingDialog(this, false);
        loadingDialog.setMessage(getString(R.string.shoppingcart_loading_dialog));
        loadingDialog.setCancelable(false);
        // Both flags are static and outlive any single screen. Resetting them here keeps a value
        // left by an earlier instance from skipping this screen's first reload.
        skipRefresh = false;
        resumeEnabled = true;
        cancelDialog = new LoadingDialog(this, false);
        LoadingDialog.noop();
        cancelDialog.setOnCancelListener(new CartCancelCallback(this));// 注册取消监听事件
        // cpId may be null if the extra is absent. The guest match in parseData then finds no
        // package.
        cpId = getIntent().getStringExtra("cpId");
        context = this;
        instance = this;
        this.layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // loadingView & emptyView
        loadingView = (LoadingCancelView) this.layoutInflater.inflate(
                R.layout.loading_data_cancel_view, null);
        loadingView.hideViews();
        emptyView = this.layoutInflater.inflate(R.layout.shoppingcart_empty,
                null);
        // 修改默认背景
        ((ImageView) emptyView
                .findViewById(R.id.shoppingcart_content_imageview))
                .setBackgroundDrawable(SkinManager
                        .getDrawable(R.drawable.shoppingcart_empty));
        emptyView.findViewById(R.id.shoppingcart_content_imageview_line)
                .setBackgroundColor(SkinManager
                        .getColor(R.color.version_ohter_text_color));
        emptyLayout = (LinearLayout) emptyView
                .findViewById(R.id.loading_data_cancel_view_layout);
        emptyLayout.setBackgroundColor(SkinManager
                .getColor(R.color.background_color_oct));
        emptyButton = (Button) emptyLayout.findViewById(R.id.data_empty2);
        emptyButton.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.button_background));
        emptyButton.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        emptyButton.setOnClickListener(new EmptyClickListener(this));

        // Inflated once with no parent; refreshView later sets it as the whole content.
        detailView = this.layoutInflater.inflate(
                R.layout.shoppingcart_detail_listview_item, null, false);
        contentLayout = (RelativeLayout) detailView
                .findViewById(R.id.shoppingcart_content_layout);
        /** 顶部标题文字 */
        titleText = (TextView) detailView
                .findViewById(R.id.secondary_title_text);
        LinearLayout titleLayout = (LinearLayout) detailView
                .findViewById(R.id.secondary_title_layout);
        titleLayout.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.title_bar_bg));

        contentLayout = (RelativeLayout) detailView
                .findViewById(R.id.shoppingcart_content_layout);

        /** 顶部标题书架按钮 */
        Button bookShelfBtn = null;
        bookShelfBtn = (Button) detailView
                .findViewById(R.id.secondary_title_bookshelf_button);
        bookShelfBtn.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.top_title_bookshelf_background));

        /** 顶部标题返回按钮 */
        backButton = (Button) detailView
                .findViewById(R.id.secondary_title_back_button);
        backButton.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.back_button_background));
        // The title back button closes the screen directly, without going through the key handling
        // below.
        backButton.setOnClickListener(new FinishClickListener(this));
        /** 总价 */
        totalPriceText = (TextView) contentLayout
                .findViewById(R.id.shoppingcart_content_totalprice);
        totalPriceText.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
       
        /** 购物车的图书清单 */
        itemListView = (ListView) detailView
                .findViewById(R.id.shoppingcart_content_item_listview);
        itemListView.setDivider(new ColorDrawable(SkinManager
                .getColor(R.color.background_color_oct)));
        itemListView.setDividerHeight(1);
        itemListView.setCacheColorHint(SkinManager
                .getColor(R.color.background_color_oct));
        itemListView.setFocusableInTouchMode(false);
        itemListView.setFocusable(false);
        itemListView.setCacheColorHint(SkinManager
                .getColor(R.color.background_color_oct));
        /** 图书清单、总价、清空清单，下边的整个模块 */
        RelativeLayout content = (RelativeLayout) detailView
                .findViewById(R.id.shoppingcart_content_bottom);
        content.setBackgroundColor(SkinManager
                .getColor(R.color.background_color_oct));
        settleButton = (Button) contentLayout
                .findViewById(R.id.shoppingcart_content_settle_button);
        settleButton.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.button_background));
        settleButton.setPadding(0, 0, 0, 0);
        settleButton.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        deliverFeeText = (TextView) contentLayout
                .findViewById(R.id.shoppingcart_content_deliverFee);
        deliverFeeText.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        deliverFeeTipText = (TextView) contentLayout
                .findViewById(R.id.shoppingcart_content_deliverFee_tip);
        deliverFeeTipText.setTextColor(SkinManager
                .getColor(R.color.Unite_Black_Text));
        // Settling goes through a login-checking listener. refreshView makes this button
        // unclickable while the cart's total count is zero.
        settleButton.setOnClickListener(new CartLoginClickListener(this));
    }

    /**
     * 按键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            // Only records the press; the screen closes on the matching key up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backKeyDown = true;
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }

    /**
     * up事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // Finishes only after a back press seen by onKeyDown here, so a release whose
                // press went elsewhere does not close the screen.
                if (backKeyDown) {
                    backKeyDown = false;
                    /** 返回键抬起时关闭界面 */
                    this.finish();
                }
            } else {
                ret = super.onKeyUp(keyCode, event);
            }
            break;
        default:
            ret = super.onKeyUp(keyCode, event);
        break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // The popup menu view and its configuration are released here, before the activity is
        // destroyed.
        if (null != popupMenuView) {
            popupMenuView.removeAllViews();
            popupMenuView.release(); // 释放菜单对象
            popupMenuView = null;
        }
        if (null != popupMenuModel) {
            popupMenuModel.clearMenus();
            popupMenuModel = null;
        }
        activeState = 0;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // skipRefresh ends up true only when the detail list is on screen and resumeEnabled is
        // still true. For example, leaving the filled cart for another screen and returning skips
        // one reload, while pausing on the loading view reloads on return.
        skipRefresh = false;
        if (detailView != null && detailView.isShown()) {
            if(resumeEnabled) {
                skipRefresh = true;
            }
        }
        // Re-armed for the next pause, whatever value it held before.
        resumeEnabled = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A skip is used only once: the flag is cleared so the following resume reloads.
        if (skipRefresh) {
            skipRefresh = false;
        } else {
            // 刷新数据
            handleOperation(3, null, null);
            refreshView();
        }
    }

    private boolean hasNoItems() {
        // Adds up the count of every content entry. Counts 1 and 2 give 3 and return false; counts
        // 0 and 0, or an empty list, give 0 and return true.
        int total = 0;
        for (CartContent item: (ArrayList<CartContent>) cart.contents) {
            total += item.count;
        }
        if(total == 0) {
            return true;
        }
        return false;
    }
}
