package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.GetCatalogInfoPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * A catalog page of store blocks (extras catalogID, catalogName, mOtherID, isAdvertsing). The
 * page is requested through GetCatalogInfoPresenter (what 21); RankPageHandler builds the blocks
 * with BlockListBuilder and feeds them downloaded images (what 1).
 */
public class RankOtherPage extends CMActivity {

    /** One entry per request sent; RankPageHandler takes one off for each data answer. */
    static Queue urlQueue = new LinkedList();

    /** The newest page, used as context by the handler and the cancel callback. */
    static Activity activity;

    /** Key of the newest request: the catalog id. Older answers are dropped. */
    String requestUrl;

    boolean cancelled;

    /** True when the page lives inside another screen; then errors do not close it. */
    boolean embedded;

    LoadingDialog loadingDialog;

    LinearLayout contentView;

    ScrollView scrollView;

    ArrayList blockViews;

    /** The answer per catalog id, dropped before a retry. */
    HashMap dataCache = new HashMap();

    /** The catalog id that the page shows. */
    String pageParam;

    private String catalogName;

    private String otherId;

    private ArrayList pendingBlocks;

    private RankPageHandler handler;

    private RefreshReceiver refreshReceiver;

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        pageParam = getIntent().getStringExtra("catalogID");
        catalogName = getIntent().getStringExtra("catalogName");
        otherId = getIntent().getStringExtra("mOtherID");
        handler = new RankPageHandler(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        if (catalogName != null) {
            titleView.setText(catalogName);
        }
        titleView.setOnClickListener(new CloseClickListener(this));
        root.addView(titleView);
        scrollView = new ScrollView(this);
        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentView);
        root.addView(scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        root.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnCancelListener(new CancelCallback(this));

        refreshReceiver = new RefreshReceiver(this);
        registerReceiver(refreshReceiver, new IntentFilter("rankotherpage.action.refresh"));

        requestData();
    }

    /**
     * Requests the catalog page again, showing the loading dialog.
     */
    final void requestData() {
        cancelled = false;
        requestUrl = pageParam;
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        GetCatalogInfoPresenter presenter = new GetCatalogInfoPresenter(this, handler);
        Bundle bundle = new Bundle();
        bundle.putString("catalogId", pageParam);
        if (otherId != null) {
            bundle.putString("pageId", otherId);
        }
        presenter.sendRequest(bundle);
        urlQueue.add(requestUrl);
    }

    /**
     * Drops the answer of the request in flight.
     */
    final void cancelRequest() {
        cancelled = true;
    }

    final void onLoadFinished(boolean success) {
        if (!success && blockViews == null) {
            contentView.removeAllViews();
        }
    }

    /**
     * Builds the blocks of a catalog answer; initBlocks shows them.
     */
    final void bindResponse(ResponseDocument document, String catalogId) {
        dataCache.put(catalogId, document);
        pendingBlocks = new BlockListBuilder(this, document, "4", otherId,
                "rankotherpage.action.refresh", handler).loadBlocks(catalogName);
    }

    /**
     * Replaces the shown blocks by the ones bindResponse built.
     */
    final void initBlocks() {
        releaseBlocks();
        blockViews = pendingBlocks != null ? pendingBlocks : new ArrayList();
        pendingBlocks = null;
        contentView.removeAllViews();
        for (int i = 0; i < blockViews.size(); i++) {
            BaseBlockView block = (BaseBlockView) blockViews.get(i);
            if (block != null) {
                contentView.addView(block.getContainer());
            }
        }
    }

    final void updateBlocks() {
        if (blockViews == null) {
            return;
        }
        for (int i = 0; i < blockViews.size(); i++) {
            BaseBlockView block = (BaseBlockView) blockViews.get(i);
            if (block != null) {
                block.updateUIResource();
                block.onShow();
            }
        }
    }

    private void releaseBlocks() {
        if (blockViews != null) {
            for (int i = 0; i < blockViews.size(); i++) {
                BaseBlockView block = (BaseBlockView) blockViews.get(i);
                if (block != null) {
                    block.release();
                }
            }
            blockViews = null;
        }
    }

    @Override
    public void finish() {
        cancelled = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        releaseBlocks();
        dataCache.clear();
        contentView = null;
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
