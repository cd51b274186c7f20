/*
 * Shows one sales catalog as a stack of store blocks under a title, inside a vertical scrolling
 * layout. onCreate builds the views, registers a receiver for the refresh action and calls
 * requestData, which shows the loading dialog and sends the catalog id to GetCatalogInfoPresenter
 * with this screen's handler. The handler takes two kinds of message. A what-21 answer either
 * rebuilds the blocks or shows an error toast. A what-1 message reports a downloaded image, which
 * is put into the cover caches before every block redraws. The static helpers and the static
 * current field let other classes in the package reload the newest screen, drop an answer in
 * flight or close the dialog.
 */
package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginOption;
import com.obletec.bplusc.presenter.GetCatalogInfoPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.view.MenuConfig;
import com.melderio.client.dsxs.R;

/**
 * Detail page of a sales catalog (extras CATALOGID_TAG, BLOCKID_TAG, TITLE_TAG, PAGE_ID_TAG,
 * BLOCK_ID_TAG). The catalog is requested through GetCatalogInfoPresenter (what 21) and shown as
 * store blocks built by BlockListBuilder.
 */
public class BoutiqueSalesDetail extends CMActivity {

    /** The screen showing now; refreshData reloads it. */
    private static BoutiqueSalesDetail current;

    /**
     * Becomes true after the first successful answer is shown. A later failed answer then keeps
     * the old content instead of closing the screen.
     */
    boolean loaded;

    Context context;

    /**
     * The menu view added straight to the window manager on a menu key release; it is dismissed
     * before a new one is made and in finish.
     */
    CenterMenuView promptDialog;

    /**
     * When true, what-21 answers are dropped. cancelRequest and finish set it, and each
     * requestData clears it.
     */
    private boolean ignoreResult;

    private String catalogId;

    private String title;

    private LoadingDialog loadingDialog;

    private LinearLayout contentLayout;

    /**
     * Holds the BaseBlockView entries (possibly null) returned by BlockListBuilder; showBlocks
     * replaces it and releaseBlocks empties it.
     */
    private ArrayList blocks = new ArrayList();

    private SalesDetailRefreshReceiver refreshReceiver;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An image has finished downloading; the bundle carries its remote key under
            // "image_uri" and its local path under "image_path".
            if (msg.what == 1) {
                Bundle data = msg.getData();
                for (int i = 0; i < blocks.size(); i++) {
                    Object block = blocks.get(i);
                    if (block instanceof CoverListBlock)
                        CoverListBlock.putCoverUri(data.getString("image_uri"), Uri.parse(data.getString("image_path")));
                    if (block instanceof ThreeCoverBlock)
                        ThreeCoverBlock.cacheUri(data.getString("image_uri"), Uri.parse(data.getString("image_path")));
                    if (block instanceof AdvertBlockView)
                        AdvertBlockView.putImageUri(data.getString("image_uri"), Uri.parse(data.getString("image_path")));
                    // After the caches hold the new Uri, each non-null block redraws through
                    // onShow so its image can appear.
                    if (block != null)
                        ((BaseBlockView) block).onShow();
                }
                return;
            }
            // Any other what, or any answer arriving after cancelRequest or finish, is dropped
            // without closing the dialog.
            if (msg.what != 21 || ignoreResult) {
                return;
            }
            // The dialog is closed before the result is checked, so it closes on failure too.
            stopLoading(BoutiqueSalesDetail.this);
            // arg1 carries the result code. Only "0" together with a non-null document counts as
            // success; any other code is looked up in ErrorMessages for the toast.
            String code = String.valueOf(msg.arg1);
            ResponseDocument document = (ResponseDocument) msg.obj;
            if (!"0".equals(code) || document == null) {
                Toast.makeText(context, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
                // A failed first load closes the screen; a failed reload leaves the blocks that
                // are already shown.
                if (!loaded) {
                    finish();
                }
                return;
            }
            showBlocks(document);
            loaded = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The newest instance becomes the one refreshData reloads, so it must be set before any
        // refresh broadcast can arrive.
        current = this;
        context = this;
        catalogId = getIntent().getStringExtra("CATALOGID_TAG");
        title = getIntent().getStringExtra("TITLE_TAG");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        if (title != null) {
            titleView.setText(title);
        }
        titleView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        root.addView(titleView);
        ScrollView scrollView = new ScrollView(this);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);
        root.addView(scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        setContentView(root);

        loadingDialog = new LoadingDialog(this);
        // Cancelling the dialog goes through SalesDetailCancelCallback with this screen.
        loadingDialog.setOnCancelListener(new SalesDetailCancelCallback(this));

        refreshReceiver = new SalesDetailRefreshReceiver(this);
        // Registered here and unregistered in onDestroy; BlockListBuilder is handed the same
        // action string in showBlocks.
        registerReceiver(refreshReceiver, new IntentFilter("boutiquesalesdetail.action.refresh"));

        requestData();
    }

    private void requestData() {
        // Cleared so that a reload started after a cancel is accepted again.
        ignoreResult = false;
        // A refresh can start while the dialog is still up, so it is shown only if it is hidden.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        GetCatalogInfoPresenter presenter = new GetCatalogInfoPresenter(this, handler);
        Bundle bundle = new Bundle();
        bundle.putString("catalogId", catalogId);
        presenter.sendRequest(bundle);
    }

    private void showBlocks(ResponseDocument document) {
        // The old blocks are released before new ones are built, so no released block stays in the
        // list.
        releaseBlocks();
        ArrayList built = new BlockListBuilder(this, document, "4", null,
                "boutiquesalesdetail.action.refresh", handler).loadBlocks(title);
        // A null build result becomes an empty list, so the loops here and in the handler need no
        // null check on the list.
        blocks = built != null ? built : new ArrayList();
        // Old block views are removed before the new containers are added.
        contentLayout.removeAllViews();
        for (int i = 0; i < blocks.size(); i++) {
            BaseBlockView block = (BaseBlockView) blocks.get(i);
            if (block != null) {
                contentLayout.addView(block.getContainer());
                block.onShow();
            }
        }
    }

    private void releaseBlocks() {
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i) != null) {
                ((BaseBlockView) blocks.get(i)).release();
            }
        }
        // Emptying the list keeps later what-1 messages from calling onShow on released blocks.
        blocks.clear();
    }

    /**
     * Closes the loading dialog.
     */
    static void stopLoading(BoutiqueSalesDetail detail) {
        if (detail.loadingDialog.isShowing()) {
            detail.loadingDialog.dismiss();
        }
    }

    /**
     * Makes the answer still in flight be dropped.
     */
    static void cancelRequest(BoutiqueSalesDetail detail) {
        detail.ignoreResult = true;
    }

    /**
     * Reloads the screen showing now, if any.
     */
    static void refreshData() {
        // The field is non-null only between onCreate and the onDestroy of the newest instance.
        if (current != null) {
            current.requestData();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            // A menu from an earlier press is dismissed first, so repeated presses never stack
            // menus.
            if (promptDialog != null) {
                promptDialog.dismiss();
            }
            MenuConfig menuConfig = new MenuConfig();
            menuConfig.loadMenu(LoginHelper.getLoginOption() == LoginOption.OPTION_LOGOUT ? 41 : 34);
            promptDialog = new CenterMenuView(this, menuConfig.getMenuIcons(),
                    menuConfig.getMenuTitles(), menuConfig.getMenuIds());
            promptDialog.setWindowManager(getWindowManager());
            promptDialog.setItemClickListener(new SalesDetailTagClickListener(this));
            // Width comes from CenterMenuView.getOrientedSize and height wraps the content. The
            // view is a sub-window with a transparent pixel format, placed at the bottom centre.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    CenterMenuView.getOrientedSize(this), WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                    WindowManager.LayoutParams.FIRST_SUB_WINDOW,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_DITHER,
                    PixelFormat.TRANSPARENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getWindowManager().addView(promptDialog, params);
            // Returning true consumes the menu key; all other keys and actions go to the default
            // dispatch.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Late answers are dropped so the handler never toasts or rebuilds blocks for a finishing
        // screen.
        ignoreResult = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        releaseBlocks();
        // current is cleared only if it still points here, so destroying an older instance never
        // unsets a newer one.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
