package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginOption;
import com.obletec.bplusc.presenter.GetCatalogInfoPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.view.MenuConfig;
import com.melderio.client.dsxs.R;

/**
 * Detail page of a monthly package (extras TWO_BUTTON_TEXT_IMPL_BLOCK_CATALOGID_TAG = catalog id,
 * TWO_BUTTON_TEXT_IMPL_BLOCK_BLACK_TAG = title, CHANGE_TITLE, PAGE_ID_TAG, BLOCK_ID_TAG). The
 * catalog is requested through GetCatalogInfoPresenter (what 21); BoutiqueMonthDetailHandler reads
 * the cached answer and the blocks are built with BlockListBuilder.
 */
public class BoutiqueMonthDetail_New extends CMActivity {

    /** The screen showing now; null once it is gone. */
    static Context currentContext;

    /** The catalog id of every request sent, in order; each answer takes one off. */
    static Queue requestQueue = new LinkedList();

    /** Set by a cancel: the next answer is dropped. */
    boolean cancelled;

    /** Set while answers must be dropped (after cancelRequest). */
    boolean ignoreResult;

    /** The catalog id requested. */
    String requestId;

    boolean loaded;

    /** Set by prepareReload so a resend requests again although data is loaded. */
    boolean needReload;

    ArrayList blocks = new ArrayList();

    LoadingDialog progressDialog;

    /** The menu (login/logout 32/33, refresh 0, bookshelf 35, comment 3). */
    CenterMenuView promptDialog;

    Context context;

    MonthDetailCommentAction commentTask;

    private String title;

    private LinearLayout contentLayout;

    private ScrollView scrollView;

    private TextView titleView;

    private BoutiqueMonthDetailHandler handler;

    private MonthDetailRefreshReceiver refreshReceiver;

    private WindowManager.LayoutParams menuLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        currentContext = this;
        requestId = getIntent().getStringExtra("TWO_BUTTON_TEXT_IMPL_BLOCK_CATALOGID_TAG");
        title = getIntent().getStringExtra("TWO_BUTTON_TEXT_IMPL_BLOCK_BLACK_TAG");
        handler = new BoutiqueMonthDetailHandler(this);
        commentTask = new MonthDetailCommentAction(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        if (title != null) {
            titleView.setText(title);
        }
        titleView.setOnClickListener(new MonthDetailFinishListener(this));
        root.addView(titleView);
        scrollView = new ScrollView(this);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);
        root.addView(scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        progressDialog = new LoadingDialog(this);
        progressDialog.setOnCancelListener(new MonthDetailCancelCallback(this));

        refreshReceiver = new MonthDetailRefreshReceiver(this);
        IntentFilter filter = new IntentFilter("boutiquemaindetail_new.action.refresh");
        filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        registerReceiver(refreshReceiver, filter);
        applySkin();

        showContent(false);
        requestData();
    }

    /**
     * Requests the catalog; the answer arrives at the handler as what 21.
     */
    final void requestData() {
        if (requestId == null) {
            handler.sendEmptyMessage(21);
            return;
        }
        ignoreResult = false;
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        GetCatalogInfoPresenter presenter = new GetCatalogInfoPresenter(this, handler);
        Bundle bundle = new Bundle();
        bundle.putString("catalogId", requestId);
        presenter.sendRequest(bundle);
        requestQueue.add(requestId);
    }

    final void showContent(boolean show) {
        if (scrollView != null) {
            scrollView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    final void applySkin() {
        if (contentLayout != null) {
            contentLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        }
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i) != null) {
                ((BaseBlockView) blocks.get(i)).updateUIResource();
            }
        }
    }

    /**
     * Builds the blocks of the catalog answer, replacing the previous ones.
     */
    static void parseResponse(BoutiqueMonthDetail_New detail, ResponseDocument document) {
        releaseBlocks(detail);
        ArrayList built = new BlockListBuilder(detail, document, "4", null,
                "boutiquemaindetail_new.action.refresh", detail.handler).loadBlocks(detail.title);
        detail.blocks = built != null ? built : new ArrayList();
    }

    static void showBlocks(BoutiqueMonthDetail_New detail) {
        detail.contentLayout.removeAllViews();
        for (int i = 0; i < detail.blocks.size(); i++) {
            BaseBlockView block = (BaseBlockView) detail.blocks.get(i);
            if (block != null) {
                detail.contentLayout.addView(block.getContainer());
                block.onShow();
            }
        }
        detail.scrollView.scrollTo(0, 0);
    }

    /**
     * Makes the handler drop the answer still in flight.
     */
    static void cancelRequest(BoutiqueMonthDetail_New detail) {
        detail.ignoreResult = true;
    }

    /**
     * Readies a reload of the loaded page.
     */
    static void prepareReload(BoutiqueMonthDetail_New detail) {
        detail.cancelled = false;
        detail.needReload = true;
        detail.showContent(false);
    }

    private static void releaseBlocks(BoutiqueMonthDetail_New detail) {
        if (detail.blocks != null) {
            for (int i = 0; i < detail.blocks.size(); i++) {
                if (detail.blocks.get(i) != null) {
                    ((BaseBlockView) detail.blocks.get(i)).release();
                }
            }
            detail.blocks.clear();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            if (promptDialog != null) {
                promptDialog.dismiss();
            }
            MenuConfig menuConfig = new MenuConfig();
            menuConfig.loadMenu(LoginHelper.getLoginOption() == LoginOption.OPTION_LOGOUT ? 41 : 34);
            promptDialog = new CenterMenuView(this, menuConfig.getMenuIcons(),
                    menuConfig.getMenuTitles(), menuConfig.getMenuIds());
            promptDialog.setWindowManager(getWindowManager());
            promptDialog.setItemClickListener(new MonthDetailClickListener(this));
            menuLayoutParams = new WindowManager.LayoutParams(
                    CenterMenuView.getOrientedSize(this), WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                    WindowManager.LayoutParams.FIRST_SUB_WINDOW,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_DITHER,
                    PixelFormat.TRANSPARENT);
            menuLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getWindowManager().addView(promptDialog, menuLayoutParams);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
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
        releaseBlocks(this);
        if (currentContext == this) {
            currentContext = null;
        }
        super.onDestroy();
    }
}
