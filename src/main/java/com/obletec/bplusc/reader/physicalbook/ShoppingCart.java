/*
 * Shows the shopping cart screen: it loads cart contents for logged-in users or for guests, draws
 * one row per item, and offers an options menu for refreshing, clearing, logging in and switching
 * skins. Loading goes through handleCartAction, which sends a request whose reply reaches
 * ShoppingCartHandler through cartHandler. The handler fills cartItems and calls refreshCartView,
 * which swaps between the item list page and the empty page. The scroll offset, the row view map
 * and the latest instance live in static fields, so they outlive a single view object. onPause and
 * onResume share flags that decide whether a resume triggers a reload.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obletec.bplusc.database.CartItem;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginOption;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.presenter.ClearUserCartPresenter;
import com.obletec.bplusc.presenter.GetBookCart4GuestPresenter;
import com.obletec.bplusc.presenter.GetBookCartPresenter;
import com.obletec.bplusc.presenter.content.BookCartParser;
import com.obletec.bplusc.presenter.content.CartPackage;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.BaseScreenView;
import com.obletec.bplusc.reader.ui.mainscreen.LoadCallback;
import com.obletec.bplusc.reader.ui.mainscreen.MainScreenPage;
import com.obletec.bplusc.reader.ui.mainscreen.PullRefreshLayout;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.view.MenuConfig;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own pull-refresh listener: both pull wrappers built in the constructor call
 * pullRefreshStart on this object.
 */
public final class ShoppingCart extends BaseScreenView implements com.obletec.bplusc.reader.ui.mainscreen.PullRefreshListener {
    /**
     * Mode passed to every BookCartParser that ShoppingCartHandler creates.
     */
    static final int LOAD_ON_DETAILPAGE = 4;

    BookCartParser cartPresenter;
    /**
     * Parsed CartPackage items. Null means nothing has loaded yet, and onResume then shows the
     * cancel view. An empty list means a loaded but empty cart.
     */
    ArrayList cartItems = null;
    protected final WindowManager windowManager;
    private LayoutInflater inflater;
    /**
     * Row views keyed "cartcontent_" plus the row index. The map is static and each constructor
     * replaces it, so only the newest instance's rows receive forwarded key events.
     */
    public static HashMap cartItemViews;

    /**
     * Vertical scroll offset that refreshCartView restores. onPause saves it, and
     * ShoppingCartHandler resets it to 0 when a load succeeds.
     */
    public static int scrollPosition = 0;
    /**
     * Most recently constructed cart, returned by getInstance.
     */
    private static ShoppingCart instance;
    
    private ScrollView scrollView;
    LoadingDialog loadingDialog;
    private LinearLayout emptyCancelLayout;
    private Button emptyButton;
    private LinearLayout contentLayout;
    View emptyView;
    CenterMenuView  popupMenu;
    private MenuConfig menuData;
    private int menuType;
    
    // Pull down to refresh
    PullRefreshLayout cartScrollPage, emptyCartPage;
    /**
     * Set by ShoppingCartCallback when a load fails. ShoppingCartHandler then drops the next reply
     * that is not type 0 and clears the flag; onResume also clears it.
     */
    boolean pendingEmptyCheck = false;

    public static int loadState = 0;
    /**
     * Set true by onResume when it goes on to reload, and false by onDestroy.
     */
    public static boolean resumed = false;
    /**
     * True only when the last onPause happened while this view was shown and visibleOnPause held.
     * The next onResume consumes it and skips the reload.
     */
    public static boolean returnedFromPause = false;
    public static boolean visibleOnPause = true;
    
    /**
     * Set by onPause, pullRefreshStart and the refresh menu item. handleCartAction reads it to
     * choose showLoadingHint over the login loading hint view, then clears it.
     */
    boolean needsReload = false;
    /**
     * Skinnable parts told to update in updateUIResource; the constructor fills this list.
     */
    protected List refreshables = new ArrayList();
    /**
     * Holds the last row built by refreshCartView. Context menu, pause, resume and destroy calls
     * are forwarded to that row alone.
     */
    private MainScreenPage cartAdapter = null;

    public ShoppingCart(SuperAbstractActivity parent) {
        super(parent, parent);
        // Each new cart replaces the static instance and, below, the static row map.
        instance = this;

    	cartAdapter = null;
        returnedFromPause = false;
        visibleOnPause = true;
        cartItemViews = new HashMap();
        
        windowManager = (WindowManager) mParent.getSystemService(Context.WINDOW_SERVICE);
        inflater = LayoutInflater.from(parent);
        
        // Non-cancelable dialog shown while a logged-in clear request runs; ShoppingCartHandler
        // dismisses it in its finally block.
        loadingDialog = new LoadingDialog(mParent, false);
        loadingDialog.setMessage(mParent.getString(R.string.shoppingcart_loading_dialog));
        loadingDialog.setCancelable(false);
        
        emptyView = inflater.inflate(R.layout.shoppingcart_empty, null);
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.shoppingcart_content_imageview);
        imageView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.shoppingcart_empty));
        View imageLineView = emptyView.findViewById(R.id.shoppingcart_content_imageview_line);
        imageLineView.setBackgroundColor(SkinManager.getColor(R.color.version_ohter_text_color));
        emptyCancelLayout = (LinearLayout) emptyView.findViewById(R.id.loading_data_cancel_view_layout);
        emptyCancelLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        emptyButton = (Button)emptyCancelLayout.findViewById(R.id.data_empty2);
        emptyButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
        emptyButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));

        //init cart content view
        View contentParent = inflater.inflate(R.layout.shoppingcart_main, null);
        scrollView = (ScrollView) contentParent.findViewById(R.id.order_info_scrollview);
        scrollView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        
        contentLayout = (LinearLayout) scrollView.findViewById(R.id.shoppingcart_framelayout_content);
        contentLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        
        // Each page gets a pull-to-refresh wrapper that reports to this view; refreshCartView adds
        // whichever wrapper fits the current item count.
        cartScrollPage = new PullRefreshLayout(mParent, (View)scrollView, this);
        emptyCartPage = new PullRefreshLayout(mParent, emptyView, this);
        
        emptyButton.setOnClickListener(new CartCheckoutClickListener(this));
        
        // pageHintListener is already set at this point because Java runs field initializers
        // before the rest of the constructor body.
        showLogionLoadingHintView(pageHintListener);
        
        // Add updatable
        this.addRefreshable(cartScrollPage);
        this.addRefreshable(emptyCartPage);
        this.addRefreshable(loadingDialog);
    }
    
    /**
     * Callback handed to the hint views. Its onLoadFailed stops refreshing and may show the cancel
     * view.
     */
    private LoadCallback pageHintListener = new ShoppingCartCallback(this);

	public static ShoppingCart getInstance() {
		return instance;
	}
	
    public static void setScrollPosition(int position) {
    	scrollPosition = position;
    }
    
    private void addRefreshable(UiResourceUpdatable updatable) {
	// Add updatable
	this.refreshables.add(updatable);
    }
    
    /**
     * Returns the items ordered by IntKeyComparator, in a new list. toArray fills temp because
     * temp is exactly the list's size, so sorting the returned array sorts temp, which the loop
     * then copies. Any exception, such as a null cartItems, falls back to returning cartItems
     * unsorted.
     */
    private ArrayList getSortedCartItems() {
        ArrayList sortedCartItem = new ArrayList();
        try {
            CartPackage[] temp = new CartPackage[cartItems.size()];
            Comparator cmp = new IntKeyComparator(this);
            Arrays.sort((CartPackage[]) cartItems.toArray(temp), cmp);
            for(CartPackage item : temp) {
                sortedCartItem.add(item);
            }
            return sortedCartItem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cartItems;
    }

    /**
     * Rebuilds the visible page from cartItems. A null or empty list shows emptyCartPage.
     * Otherwise one ShoppingCartView per sorted item goes into contentLayout inside
     * cartScrollPage. The row map is cleared first so key events do not reach rows from an earlier
     * build.
     */
    public final void refreshCartView() {
        cartItemViews.clear();
        if (cartItems == null || cartItems.size() == 0) {
        	this.removeAllViews();
            hideCancelView();
            addView(emptyCartPage);
        	return;
        }

        this.removeAllViews();

        ArrayList cartItemsCopy = getSortedCartItems();
        if (cartItemsCopy != null) {
        	
        	contentLayout.removeAllViews();
            for(int i = 0; i < cartItemsCopy.size(); i++){
                CartPackage item = (CartPackage)cartItemsCopy.get(i);
                // With three items this puts keys cartcontent_0 to cartcontent_2 in the map and
                // leaves cartAdapter on the row with index 2.
                cartAdapter = new ShoppingCartView(mParent, this, item, contentLayout, i);
                cartItemViews.put("cartcontent_" + i, (ShoppingCartView)this.cartAdapter);
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                contentLayout.addView((ShoppingCartView)cartAdapter, LayoutParamsHolder.matchWidthParams);
            }
            requestLayout();
            contentLayout.invalidate();
        }
        
        hideCancelView();
        addView(cartScrollPage);
        
        // Restores the offset saved in onPause, or 0 if a successful load has reset it.
        scrollView.scrollTo(0, scrollPosition);
    }

    /**
     * Passes the same flag to both pull wrappers, whichever one is currently shown.
     */
    public final void setRefreshing(boolean value) {
        if (cartScrollPage != null){
            cartScrollPage.finishRefresh(value);
        }
        
        if (emptyCartPage != null){
            emptyCartPage.finishRefresh(value);
        }
    }
    
    // 55: clear the cart, 60: load the cart content
    protected final void handleCartAction(int action) {
    	
    	// With no connection nothing is sent: every progress indicator is stopped and a network
    	// error toast appears.
    	NetworkMonitor networkMonitor = NetworkMonitor.getInstance(mParent);
		if (!networkMonitor.isConnected()) {
			hideLoadingHint();
			setRefreshing(false);
			hideLogionLoadingHintView(); 
			Toast.makeText(mParent, mParent.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
			return;
		}
    	
    	// Only a logged-in clear waits on the server, so only that case shows the blocking dialog.
    	if (action == 55) {
    		
    		LoginModel loginModel = LoginModel.getInstance(mParent);
            if(loginModel.isLoggedIn()) { ///登录状态，进行清除操作
        		loadingDialog.show();
    		}      		
    	} else {
    		// For a load, the plain loading hint follows a pause, a pull or a menu refresh;
    		// otherwise the login loading hint view is shown.
    		hideLogionLoadingHintView(); 
    		if (needsReload) {
    			showLoadingHint(pageHintListener);
    		} else {
            	showLogionLoadingHintView(pageHintListener);
    		}
            needsReload = false;
    	}
        
        Bundle bundle;
        switch(action) {
	        // Both branches empty the local CartItem store first. Logged-in users then wait for
	        // ShoppingCartHandler's type 55 reply, while guests get the toast and the empty page
	        // at once.
	        case 55: {
	    		LoginModel loginModel = LoginModel.getInstance(mParent);
	            if(loginModel.isLoggedIn()) {
					CartItem.clearCart();
					CartItem.logCartContents("d", "clearuserCart");
					bundle = null;
					new ClearUserCartPresenter(mParent, cartHandler).sendRequest(bundle);

	            } else {
	            	CartItem.clearCart();
					CartItem.logCartContents("d", "clearuserCart");
		            Toast.makeText(mParent,
		            		mParent.getString(R.string.shoppingcart_delete_success),
		                    Toast.LENGTH_LONG).show();
	            	
		            if (cartItems != null) {
		            	cartItems.clear();
		            }
		            refreshCartView();
	            }

	        	break;
	        }
            // Logged-in users request the cart with no parameters. Guests send a request built
            // from their locally stored items under the key "content". Both replies arrive at
            // cartHandler.
            case 60: {
        		LoginModel loginModel = LoginModel.getInstance(mParent);
                if (loginModel.isLoggedIn()) {	//登录状态，从远程获取购物车数据
                    bundle = null;
					new GetBookCartPresenter(mParent, cartHandler).sendRequest(bundle);
            	} else {
					CartItem.logCartContents("d", "getbookcart");
                    bundle = new Bundle();
					GetBookCart4GuestPresenter getBookCart4GuestPresenter = new GetBookCart4GuestPresenter(mParent,
                            cartHandler);
					bundle.putString("content",
							CartItem.buildGetBookCartRequest(CartItem.getCartItems()));
					getBookCart4GuestPresenter.sendRequest(bundle);
            	}
            	break;
            }
	        // Any other action code only changes the hint views.
	        default:
	        	break;
        }

    }
    
    /**
     * Receives the replies from the clear, load and guest load presenters used in
     * handleCartAction.
     */
    private Handler cartHandler = new ShoppingCartHandler(this);
    private WindowManager menuWindowManager;
    private WindowManager.LayoutParams menuLayoutParams;

    public final ScrollView getScrollView(){
    	return scrollView;
    }
    
    /**
     * Passed to LoginPrompt by the menu's login items; its execute reloads the cart.
     */
    LoginTask loginListener = new ShoppingCartLoginTask(this);
    
    /**
     * Click handler for the options menu items, switching on each view's numeric tag.
     */
    protected View.OnClickListener clickListener = new ShoppingCartClickListener(this);
    
    /**
     * Confirmation dialog for clearing the cart, opened by menu tag 7. The confirm button goes to
     * DialogRefreshClickListener and the cancel button to DialogDismissClickListener; each
     * listener is given the dialog.
     */
    public final void showClearHistoryDialog() {
		CustomAlertDialog editDelDialog = new CustomAlertDialog(this.mParent, 2);
		editDelDialog.setDialogTitle(R.string.book_store_delete_all_history)
		.setPositiveButton(R.string.shoppingcart_button_ok, new DialogRefreshClickListener(this, editDelDialog))
        .setNegativeButton(R.string.bookstore_reserve_cancel, new DialogDismissClickListener(this, editDelDialog)).show();
    }

    private static int[] loginOptionSwitchMap;

    /**
     * Lazily builds and caches a table from each LoginOption ordinal to a fixed case number:
     * OPTION_LOGIN 1, OPTION_LOGOUT 2, OPTION_NONE 3, anything else 0. A NoSuchFieldError for one
     * constant leaves its slot at 0 instead of failing, and the switches in dispatchKeyEvent then
     * match no case for it.
     */
    private static int[] getLoginOptionMap() {
        int[] map = loginOptionSwitchMap;
        if (map == null) {
            map = new int[LoginOption.values().length];
            try {
                map[LoginOption.OPTION_LOGIN.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[LoginOption.OPTION_LOGOUT.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                map[LoginOption.OPTION_NONE.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            loginOptionSwitchMap = map;
        }
        return map;
    }
    
    @Override	// from BaseScreenView
    public final boolean handleResult(int result) {
        return false;
    }

    @Override	// from BaseScreenView
    public final void onStop() {
        
    }
    
    @Override	// from BaseScreenView
    public final boolean onContextItemSelected(MenuItem item) {
    	// Needs at least one row built by refreshCartView, since cartAdapter is null until then.
    	// Returning true marks the item as handled.
    	cartAdapter.onContextItemSelected(item);
    	return true;
    }

    @Override	// from BaseScreenView
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	cartAdapter.onCreateContextMenu(menu, v, menuInfo);
    }
    
    /**
     * Releases the popup menu and its config, then lets the last built row clean up.
     */
    @Override	// from BaseScreenView
    public final void onDestroy() {
        resumed=false;

        if (popupMenu != null) {
            popupMenu.removeAllViews();
            popupMenu.release();
            popupMenu = null;
        }
        
        if (menuData != null) {
            menuData.clearMenus();
            menuData = null;
        }
        
        if (this.cartAdapter != null) {
        	cartAdapter.onDestroy();
        }
    }

    /**
     * On a menu key press, builds a fresh CenterMenuView and attaches it to the window. Every key
     * event is then forwarded to all rows, and the back key also hides the login loading hint.
     * Returning false leaves the event unconsumed.
     */
    @Override	// from BaseScreenView
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            	// Dropping the old menu here means the block below rebuilds it on every menu
            	// press, picking up the current login option, skin and item count.
            	if (popupMenu != null) {
            		popupMenu = null;
            	}
            	
                if (popupMenu == null) {
                    
                    // menu layout depends on login state and skin
                    switch (getLoginOptionMap()[LoginHelper.getLoginOption().ordinal()]) {
                        // OPTION_LOGIN gives menu set 5 on the default skin and 81 otherwise;
                        // OPTION_LOGOUT gives 46 or 82. Any other option keeps the previous
                        // menuType, which starts at 0.
                        case 1:
                            if (ReaderPreferences.getSkinMode().equals("default")) {
                                menuType = 5;
                            } else {
                                menuType = 81;
                            }
                            break;

                        case 2:
                            if (ReaderPreferences.getSkinMode().equals("default")) {
                                menuType = 46;
                            } else {
                                menuType = 82;
                            }
                            break;
                    }
                    
                    menuData = new MenuConfig();
                    menuData.loadMenu(menuType);
                    popupMenu = new CenterMenuView(mParent, menuData.getMenuIcons(),
                    		menuData.getMenuTitles(),
                    		menuData.getMenuIds());
                    popupMenu.setVisibility(View.VISIBLE);
                    
                    switch (getLoginOptionMap()[LoginHelper.getLoginOption().ordinal()]) {
                    case 1:
                        popupMenu.enableItem(0);
                        break;
                    case 2:
                        popupMenu.enableItem(0);
                        break;
                    default:
                    }
                    
                    // item 2 clears the cart
                    if (cartItems != null && cartItems.size() != 0){
                        // Item 2 is clickable only when the cart holds at least one item.
                        popupMenu.enableItem(2);
                    } else {
                    	popupMenu.disableItem(2);
                    }
                    
                    menuWindowManager = mParent.getWindowManager();
                    popupMenu.setWindowManager(menuWindowManager);
                    // The panel takes the width CenterMenuView.getOrientedSize reports, wraps its
                    // height and sits at the bottom centre of the activity window.
                    int menuWidth = CenterMenuView.getOrientedSize(mParent);
                    menuLayoutParams = new WindowManager.LayoutParams(
                            menuWidth,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                    | WindowManager.LayoutParams.FLAG_DITHER,
                            PixelFormat.TRANSPARENT);
                    menuLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    popupMenu.setItemClickListener(clickListener);
                }
                // Only an unparented menu is attached, which keeps addView from running twice on
                // the same view.
                if (popupMenu.getParent() == null) {
                    menuWindowManager.addView(popupMenu, menuLayoutParams);
                }
            }
        }
        // Rows receive every key, not just the menu key.
        if (cartItemViews != null) {
            Collection<ShoppingCartView> cartItems = cartItemViews.values();
            for (ShoppingCartView item : cartItems) {
            	item.dispatchKeyEvent(event);
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
	    	hideLogionLoadingHintView();
		} 
        
        return false;
    }

    /**
     * Saves the scroll offset, pauses the last row and marks the next load to use the regular
     * loading hint. Example: if the cart is paused while shown, returnedFromPause becomes true and
     * the next onResume returns before reloading. If it is paused while hidden, the flag stays
     * false and the resume reloads.
     */
    @Override	// from BaseScreenView
    public final void onPause() {
        super.onPause();
        returnedFromPause = false;
        if (isShown() && visibleOnPause) {
            returnedFromPause = true;
        }
        visibleOnPause = true;
        
        ShoppingCart.scrollPosition = scrollView.getScrollY();
        if (this.cartAdapter != null) {
        	cartAdapter.onPause();
    		
        }
        needsReload = true;
    }

    @Override	// from BaseScreenView
    public final void onResume() {
        super.onResume();
        // These run before the returnedFromPause check, so indicators stop even when the reload is
        // skipped.
        hideLoadingHint();
        setRefreshing(false);
        hideLogionLoadingHintView();
        
        pendingEmptyCheck = false;
            
       if (returnedFromPause) {
            returnedFromPause = false;
            return;
        }
        
        resumed = true;
       
        // Nothing has loaded yet, so the cancel view replaces any content while the reload runs.
        if (cartItems == null) {
        	this.removeAllViews();
        	showCancelView();
        }
        refresh();
        
        if (cartAdapter != null) {
            cartAdapter.onResume();
        }

    }

    /**
     * The flag makes handleCartAction show the regular loading hint instead of the login one.
     */
    @Override
    public final void pullRefreshStart() {
    	needsReload = true;
        refresh();
    }

    @Override
    public final void refresh() {
        // Every reload path ends here: the load request (action 60) goes out before the base class
        // refresh runs.
        handleCartAction(60);
        super.refresh();
    }
    @Override	// from BaseScreenView
    public final void sendRequest() {
    }
    
    /**
     * Re-inflates the empty and content views so they pick up the current skin's drawables and
     * colours, and wraps them in new pull wrappers. It then redraws the cart and updates each
     * registered refreshable.
     */
    @Override
    public final void updateUIResource() {
        
        // Update item view
		emptyView = inflater.inflate(R.layout.shoppingcart_empty, null);
		
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.shoppingcart_content_imageview);
        imageView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.shoppingcart_empty));
        View imageLineView = emptyView.findViewById(R.id.shoppingcart_content_imageview_line);
        imageLineView.setBackgroundColor(SkinManager.getColor(R.color.version_ohter_text_color));
        emptyCancelLayout = (LinearLayout) emptyView.findViewById(R.id.loading_data_cancel_view_layout);
        emptyCancelLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        emptyButton = (Button)emptyCancelLayout.findViewById(R.id.data_empty2);
        emptyButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
        emptyButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));

        //init cart content view
        View contentParent = inflater.inflate(R.layout.shoppingcart_main, null);
        scrollView = (ScrollView) contentParent.findViewById(R.id.order_info_scrollview);
        scrollView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        contentLayout = (LinearLayout) scrollView.findViewById(R.id.shoppingcart_framelayout_content);
        contentLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        cartScrollPage = new PullRefreshLayout(mParent, (View)scrollView, this);
        emptyCartPage = new PullRefreshLayout(mParent, emptyView, this);
        emptyButton.setOnClickListener(new CartCheckoutClickListener(this));
        
        //refresh cart view
        refreshCartView();
        
        // Update updatable resource
        for (Iterator iter = this.refreshables.iterator(); iter.hasNext();) {
        	    	// Null entries are skipped.
        	    	UiResourceUpdatable element = (UiResourceUpdatable) iter.next();
        	    	if (element != null) {
        	    		element.updateUIResource();
        	    	}
        	}

    }
}
