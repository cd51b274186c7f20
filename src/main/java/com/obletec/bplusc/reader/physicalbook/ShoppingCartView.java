/*
 * Builds one vertical block of the shopping-cart page for a single merchant group (CartPackage): a
 * title with the merchant name and a "more" link, a price area with total, delivery fee and settle
 * button, then a list of the group's items. handleAction turns item edits into requests: logged-in
 * users send a server modify or delete request, while guests change the local CartItem store and
 * re-request the whole guest cart. Every presenter is built with this view's handler. The static
 * helpers take the view as their first argument so other classes can update cartGroup, orderNo,
 * requestCode and the dialogs.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.controls.ProgressDialogQueue;
import com.obletec.bplusc.database.CartItem;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.DeleteCartItemPresenter;
import com.obletec.bplusc.presenter.GetBookCart4GuestPresenter;
import com.obletec.bplusc.presenter.ModifyCartInfoPresenter;
import com.obletec.bplusc.presenter.content.BookCartParser;
import com.obletec.bplusc.presenter.content.CartContent;
import com.obletec.bplusc.presenter.content.CartPackage;
import com.obletec.bplusc.presenter.content.AddressIdParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.MainScreenPage;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.StringUtils;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ShoppingCartView extends LinearLayout implements
	MainScreenPage {

    public View contentView; // 内容区域
    private LinearLayout titleLayout; // 供应商区域
    private RelativeLayout contentLayout; // 价格与按钮区域
    private ListView itemList; // 项目列表区域
    private TextView merchantView; // 供应商名称
    private TextView totalPriceView; // 价格
    private Button settleButton; // 结算按钮
    private TextView deliverFeeView; // 运费信息
    private TextView deliverFeeTipView; // 运费信息提示
    private LayoutInflater inflater;
    private CartItemAdapter adapter;
    private ViewGroup parentContainer;
    private View moreView;

    /**
     * Static, so all instances share one value; each constructor call resets it to 0.
     */
    protected static float scrollOffset = 0.0f;

    Activity activity;
    protected CartPackage cartGroup;
    String contentId;
    String count;
    /**
     * Position copied from index by ShoppingCartLoginCallback, or passed in by handleAction for
     * item edits.
     */
    int selectedIndex;
    /**
     * Position of this group in BookCartParser's cart list; updateCartGroup uses it to pick this
     * view's new CartPackage.
     */
    int index;
    ShoppingCart bookPresenter;
    BookCartParser orderTask;
    LoadingDialog loadingDialog;
    private int aliveFlag = 0;
    long resumeTime = 0;
    LoginTask loginCallback = new ShoppingCartLoginCallback(this);
    /**
     * Set before each request: 43 for the auth check, 56 for item removal, 57 for a count change.
     */
    int requestCode;
    /**
     * Shared by every presenter this view creates.
     */
    Handler handler = new CartResultHandler(this);
    /**
     * Stays "-1" until saveOrderNo stores a parsed value.
     */
    String orderNo = "-1";
    Dialog progressDialog = null;

    LoadingDialog waitDialog;


    public ShoppingCartView(Activity parent, ShoppingCart bpresenter,
	    CartPackage cartPackage, ViewGroup group, int itemIndex) {
	super(parent);
	// 赋值
	activity = parent;
	bookPresenter = bpresenter;
	parentContainer = group;
	cartGroup = cartPackage;
	index = itemIndex;

	// Set to 1 while the view lives and cleared to 0 in onDestroy.
	aliveFlag = 1;
	// Non-cancelable loading dialog with the cart loading message.
	loadingDialog = new LoadingDialog(activity, false);
	loadingDialog.setMessage(activity.getString(R.string.shoppingcart_loading_dialog));
	loadingDialog.setCancelable(false);

	inflater = LayoutInflater.from(parent);

	// Shown for actions other than 1 and 2 in handleAction; it is closed on back, on error code
	// "-2" and by dismissWaitDialog, and a user cancel goes to CancelCallback.
	waitDialog = new LoadingDialog(activity, false);
	LoadingDialog.noop();
	waitDialog.setOnCancelListener(new CancelCallback(this));

	// 获取布局
	titleLayout = (LinearLayout) inflater.inflate(
		R.layout.shoppingcart_title_layout, group, false);
	// 供应商名称背景
    titleLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.block_menu_list));    
   
	// Inflated against group for its layout params but not attached to it, because this view adds
	// the layout itself below.
	contentLayout = (RelativeLayout) inflater.inflate(
		R.layout.shoppingcart_content_layout, group, false);

	itemList = new ListView(activity);

	// 颜色值设置
    itemList.setCacheColorHint(SkinManager.getColor(R.color.background_color_oct));
	
	// 分割线设置
	itemList.setDivider(this.getBackground());

	// 设置主布局
	removeAllViews();
	setOrientation(LinearLayout.VERTICAL);
	setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));

	// 设置显示的布局
	addView(titleLayout);
	// Children stack top to bottom: title, price area, item list.
	addView(contentLayout);
	addView(itemList);
    
	// 设置供应商名称
	merchantView = (TextView) titleLayout
		.findViewById(R.id.shoppingcart_content_merchant);
    merchantView.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
    merchantView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.block_title_bg));
	totalPriceView = (TextView) contentLayout
		.findViewById(R.id.shoppingcart_content_totalprice);
    totalPriceView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
	settleButton = (Button) contentLayout
		.findViewById(R.id.shoppingcart_content_settle_button);
    settleButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
    settleButton.setPadding(0, 0, 0, 0);
	// 字体颜色设置
	settleButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
	moreView = titleLayout
		.findViewById(R.id.shoppingcart_content_item_textmore);
	
	// 字体颜色设置
    ((TextView)titleLayout.findViewById(R.id.more)).setTextColor(SkinManager.getColor(R.color.Unite_Blue_Text));
	((ImageView)titleLayout.findViewById(R.id.more_icon)).setBackgroundDrawable(SkinManager.getDrawable(R.drawable.block_more_icon));
	
	deliverFeeView = (TextView) contentLayout
		.findViewById(R.id.shoppingcart_content_deliverFee);
	// 字体颜色设置
    deliverFeeView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
	
	deliverFeeTipView = (TextView) contentLayout
		.findViewById(R.id.shoppingcart_content_deliverFee_tip);
	// 字体颜色设置
    deliverFeeTipView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));

	// 设置合并提示
	if (cartGroup.freightDesc == null || cartGroup.freightDesc.length() == 0) {
	    // An empty or null freightDesc hides the tip; otherwise it is wrapped in parentheses, so
	    // "X" shows as "(X)".
	    deliverFeeTipView.setVisibility(View.GONE);
	} else {
	    String merger = "(" + cartGroup.freightDesc + ")";
	    deliverFeeTipView.setText(merger);

	}

	// 初始化适配器
	itemList.setFocusableInTouchMode(false);
	itemList.setFocusable(false);
	// cartGroup must not be null by this point, because freightDesc and contents are read from it
	// directly.
	adapter = new CartItemAdapter(this, activity, cartGroup.contents,
		itemList);
	itemList.setAdapter(adapter);
	ListViewUtils.setListViewHeight(itemList);

	// 设置结算按钮
	settleButton.setOnClickListener(new LoginClickListener(this));

	// The settle button is clickable only when the summed item count is nonzero; see isCartEmpty
	// for the null case.
	if (this.isCartEmpty()) {
	    settleButton.setClickable(false);
	} else {
	    settleButton.setClickable(true);
	}

	// 初始化显示
	merchantView
		.setText(cartGroup != null ? cartGroup.cpName : null);
	// Text is prefix string + formatted totalFee + suffix string; the delivery-fee line below
	// follows the same pattern with deliverFee.
	totalPriceView
		.setText(new StringBuilder()
			.append(activity
				.getString(R.string.shoppingcart_totalprice))
			.append(
				StringUtils
					.formatPrice(cartGroup != null ? cartGroup.totalFee
						: null))
			.append(
				activity
					.getString(R.string.shoppingcart_totalprice2))
			.toString());

	// 设置运费信息
	deliverFeeView
		.setText(new StringBuilder()
			.append(activity
				.getString(R.string.shoppingcart_deliverFee))
			.append(
				StringUtils
					.formatPrice(cartGroup != null ? cartGroup.deliverFee
						: null))
			.append(
				activity
					.getString(R.string.shoppingcart_totalprice2))
			.toString());

	// 对于过多的图书，显示“更多”项目
	if (cartGroup == null || cartGroup.totalCount > 2) {
	    // Shown when totalCount exceeds 2, so 3 items show "more" and 2 items hide it.
	    moreView.setVisibility(View.VISIBLE);
	} else {
	    moreView.setVisibility(View.GONE);
	}

	// 设置更多按钮
	moreView.setOnClickListener(new OpenCartDetailListener(this));

	scrollOffset = 0.0F;
	return;
    }

    // 显示用户授权提示对话框
    static void showAuthDialog(ShoppingCartView view, SpannableStringBuilder builder) {
	// LinkMovementMethod makes clickable spans in builder respond to taps. The positive button
	// dismisses the dialog, and the key listener is attached after show().
	View dialogView = LayoutInflater.from(view.activity).inflate(R.layout.alert_dialog_no_title, null);
	TextView textView = (TextView) dialogView.findViewById(R.id.alert_text);
	textView.setText(builder);
	textView.setMovementMethod(LinkMovementMethod.getInstance());
	CustomAlertDialog dialog = new CustomAlertDialog(view.activity, 1);
	dialog.setDialogTitle(R.string.check_user_auth_message_title_20068).addContentView(dialogView)
		.setPositiveButton(R.string.paperbookprice_dialog_button, new DismissClickListener(view, dialog));
	dialog.setCancelable(true);
	dialog.show();
	dialog.setOnKeyListener(new BackKeyDismissListener(view));
    }

    // 解析订单号
    static void saveOrderNo(ShoppingCartView view, ResponseDocument data) {
	// The value comes from AddressIdParser.parseAddressId and replaces the "-1" default.
	view.orderNo = AddressIdParser.parseAddressId(data);
    }

    // 解析购物车结果并更新当前分组
    static void updateCartGroup(ShoppingCartView view, ResponseDocument data, int type) {
	// The parser is refreshed and then dropped; results are read from the static
	// BookCartParser.getCartItems().
	view.orderTask = new BookCartParser(data, type);
	view.orderTask.refresh();
	view.orderTask = null;
	// cartGroup is replaced only if the list has an entry at index; with 2 groups and index 2, the
	// old group is kept.
	if (BookCartParser.getCartItems().size() != 0 && BookCartParser.getCartItems().size() > view.index) {
	    view.cartGroup = (CartPackage) BookCartParser.getCartItems().get(view.index);
	}
    }

    // 显示进度对话框
    static void showProgressDialog(ShoppingCartView view, String message) {
	// Concatenating with "" means a null message shows as the text "null".
	view.progressDialog = LoadingDialog.createDialog(view.activity, "" + message, false, false);
	view.progressDialog.setOnKeyListener(new BackKeyListener(view));
    }

    // 标记为检查用户授权请求
    static void setCheckAuthRequest(ShoppingCartView view) {
	view.requestCode = 43;
    }

    // 错误码为 -2 时关闭等待框并提示
    static boolean handleErrorCode(ShoppingCartView view, String code) {
	// Only code "-2" is handled: it closes waitDialog if showing, toasts the mapped message and
	// returns true. A null or any other code returns false with nothing done.
	boolean handled = false;
	if (code != null && code.equals("-2")) {
	    if (view.waitDialog != null && view.waitDialog.isShowing()) {
		view.waitDialog.dismiss();
	    }
	    Toast.makeText(view.activity, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
	    handled = true;
	}
	return handled;
    }

    // 关闭等待框
    static void dismissWaitDialog(ShoppingCartView view) {
	if (view.waitDialog != null && view.waitDialog.isShowing()) {
	    view.waitDialog.dismiss();
	}
    }

    // 刷新价格区域
    final void refreshPrice() {
	// Updates clickability and the total price only (the delivery fee is not redrawn), then asks
	// bookPresenter to refresh the cart view. cartGroup must be non-null because totalFee is read
	// directly.
	if (isCartEmpty()) {
	    settleButton.setClickable(false);
	} else {
	    settleButton.setClickable(true);
	}
	totalPriceView.setText(new StringBuilder().append(
		activity.getString(R.string.shoppingcart_totalprice))
		.append(StringUtils
			.formatPrice(cartGroup.totalFee)).append(
			activity.getString(R.string.shoppingcart_totalprice2))
		.toString());

	bookPresenter.refreshCartView();
    }

    private boolean isCartEmpty() {
	// A missing group or content list counts as not empty, so the settle button stays clickable.
	if (cartGroup == null || cartGroup.contents == null)
	    return false;

	ArrayList<CartContent> cartContentList = cartGroup.contents;
	int count = 0;
	// Sums the counts across all contents, so counts 0 and 0 give true, 1 and 0 give false, and an
	// empty list gives true.
	for (CartContent cartContent : cartContentList) {
	    count += cartContent.count;
	}
	return count == 0 ? true : false;

    }

    /**
     * 隐藏进度条
     */
    final void dismissProgress() {
	if (progressDialog != null) {
	    progressDialog.dismiss();
	    // Clearing the field makes repeated calls no-ops and lets showProgressDialog store a fresh
	    // dialog.
	    this.progressDialog = null;
	}
    }

    protected final void handleAction(int action, String contentId,
	    String count, int selectedIndex) {
	// For action 2 the scroll position is saved first, even if the request is then skipped because
	// the device is offline.
	if (action == 2) {
	    ShoppingCart.setScrollPosition(bookPresenter.getScrollView()
		    .getScrollY());

	}

	// Offline, the price area is redrawn and no request is sent.
	if (!NetworkMonitor.getInstance(activity).isConnected()) {
	    Toast.makeText(activity,
		    activity.getString(R.string.network_error_hint),
		    Toast.LENGTH_SHORT).show();
	    refreshPrice();
	    return;
	}

	// Actions 1 and 2 show a new ProgressDialogQueue; any other action only shows waitDialog (if
	// not already showing), since the switch below has no case for it.
	if (action != 2 && action != 1) {
	    if (!waitDialog.isShowing()) {
		waitDialog.show();
	    }
	} else {
	    ProgressDialogQueue dialogQueue = new ProgressDialogQueue(activity);
	    dialogQueue.show();
	}

	switch (action) {
	case 2:
	    // The edited item's id, count and position are kept on the view before the request is
	    // sent.
	    this.contentId = contentId;
	    this.count = count;
	    this.selectedIndex = selectedIndex;
	    this.requestCode = 57;

	    LoginModel.getInstance(activity);
	    if (LoginModel.isLoggedIn()) {
		Bundle bundle = new Bundle();

		ModifyCartInfoPresenter amendorder = new ModifyCartInfoPresenter(
			activity, handler);
		bundle.putString("contentId", contentId);
		bundle.putString("count", count);
		bundle.putString("type", "1");
		bundle.putString("cpId", cartGroup.cpId);
		amendorder.sendRequest(bundle);
	    } else {

		// Guest path: the local CartItem is updated, then the whole local list is serialised and
		// sent, so the guest cart is rebuilt from local data.
		CartItem temp = new CartItem(contentId, count);
		temp.update();

		Bundle bundle = new Bundle();

		GetBookCart4GuestPresenter getBookCart4GuestPresenter = new GetBookCart4GuestPresenter(
			activity, handler);
		String content = CartItem.buildGetBookCartRequest(CartItem
			.getCartItems());
		bundle.putString("content", content);

		getBookCart4GuestPresenter.sendRequest(bundle);
	    }

	    break;

	case 1:
	    this.contentId = contentId;
	    // Removal sends no count, so the stored count is cleared.
	    this.count = null;

	    this.selectedIndex = selectedIndex;
	    this.requestCode = 56;

	    LoginModel.getInstance(activity);
	    if (LoginModel.isLoggedIn()) {
		Bundle bundle = new Bundle();
		DeleteCartItemPresenter deleteOrderPresenter = new DeleteCartItemPresenter(
			activity, handler);
		bundle.putString("contentId", contentId);
		bundle.putString("type", "1");
		bundle.putString("cpId", cartGroup.cpId);
		deleteOrderPresenter.sendRequest(bundle);
	    } else {
		// Guest path: the item is removed locally and the remaining list is sent to rebuild the
		// guest cart.
		CartItem temp = new CartItem(contentId);
		temp.remove();
		Bundle bundle = new Bundle();

		GetBookCart4GuestPresenter getBookCart4GuestPresenter = new GetBookCart4GuestPresenter(
			activity, handler);
		String content = CartItem.buildGetBookCartRequest(CartItem
			.getCartItems());
		bundle.putString("content", content);

		getBookCart4GuestPresenter.sendRequest(bundle);
	    }
	    break;
	}
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
	// Only resets resumeTime; the other lifecycle callbacks besides onDestroy do nothing.
	resumeTime = 0;
    }

    @Override
    public void onDestroy() {
	aliveFlag = 0;
    }

    @Override
    public void onPause() {
    }

    public static void reset() {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
	    ContextMenu.ContextMenuInfo menuInfo) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
	// Returns false so the selected context-menu item is not consumed here.
	return false;
    }

    @Override
    public void setResumed(boolean isResumed) {
    }

    @Override
    public void updatePageVariables(HashMap variables) {

    }

    @Override
    public void savePageVariables() {

    }

    @Override
    public void sendRequest() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
	// Back closes both the progress dialog and the wait dialog.
	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	    // The key action is not checked, so this runs on both the down and up events; both dismiss
	    // calls are safe to repeat, and the event is still passed on rather than consumed.
	    dismissProgress();
	    if (waitDialog != null && waitDialog.isShowing()) {
		waitDialog.dismiss();
	    }
	}
	// Passes the event on to the child views.
	return super.dispatchKeyEvent(event);
    }
}
