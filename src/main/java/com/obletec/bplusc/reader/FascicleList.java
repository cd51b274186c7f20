/*
 * Pages through a content's fascicles and lets the user read, buy or download each one. onCreate
 * builds a title, a scrollable list and a pager in code, registers a skin-switch receiver, then
 * refresh loads the first page through a FascicleLoader. Every answer arrives on one handler and
 * goes to handleResult, which draws rows for request 23 and otherwise shows the outcome of an
 * order. Each row has a FascicleOrderController that its buttons delegate to, after the row has
 * recorded its fascicle in selectedFascicleId, selectedProductId and selectedFree. A successful
 * order reloads the current page.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.FascicleListPresenter;
import com.obletec.bplusc.presenter.SubscribeContentPresenter;
import com.obletec.bplusc.presenter.SubscribeFasciclePresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fascicle (volume) list of a content (extras CONTENT_ID_TAG, CATALOG_ID_TAG, CONTENT_TYPE_TAG,
 * BOOKNAME_TAG, BIG_LOGO_TAG, FROM_CHAPTER_PRODUCT_TAG). Pages of PAGE_SIZE fascicles come from
 * getFascicleList (request 23); each row offers reading (a free fascicle opens BookReader and
 * ends the screen with result 13, others are ordered with subscribeContent, request 8) and
 * buying (subscribeFascicle, request 24). The page number opens a PageJumpDialog.
 */
public class FascicleList extends CMActivity implements UiResourceUpdatable {

    public static final String FROM_CHAPTER_PRODUCT_TAG = "FROM_CHAPTER_PRODUCT_TAG";

    /**
     * Fascicles per request and per page; used for the start offset and the page count.
     */
    static final int PAGE_SIZE = 10;

    /** True when the list can only be used after login (opened from the product screen). */
    boolean loginRequired;
    /** Zero-based index of the shown page. */
    int currentIndex;
    /**
     * Two loaders share one handler: refresh uses presenter, paging uses secondaryPresenter, and
     * any answer 23 marks both finished.
     */
    FascicleLoader presenter;
    FascicleLoader secondaryPresenter;
    SubscribeContentPresenter orderPresenter;
    SubscribeFasciclePresenter buyPresenter;

    private final Handler handler = new FascicleMessageHandler(this);
    private SkinSwitchReceiver skinReceiver;
    private String contentId;
    private String catalogId;
    private String bookName;
    private String bigLogo;
    /**
     * The total from the last response that carried one; 0 until then, which still counts as one
     * page.
     */
    private int totalCount;
    /**
     * Set by a row's button before its controller runs, so startReading and startDownload act on
     * that row.
     */
    private String selectedFascicleId;
    private String selectedProductId;
    private boolean selectedFree;
    private LoadingDialog loadingDialog;
    private LinearLayout listLayout;
    private TextView pageText;
    /**
     * One controller per row of the shown page, in row order; cleared together with the rows.
     */
    private final ArrayList<FascicleOrderController> controllers = new ArrayList<FascicleOrderController>();

    /**
     * Loads one page of fascicles with getFascicleList. reset() starts again from the first page.
     */
    final class FascicleLoader {
        /**
         * At most one request per loader, because load releases the previous one first.
         */
        private FascicleListPresenter request;
        private boolean running;

        final void load(int pageIndex) {
            stop();
            Bundle bundle = new Bundle();
            bundle.putString("contentId", contentId);
            // start is 1-based: page 0 asks from 1 and page 2 from 21, each for 10 fascicles.
            bundle.putString("start", String.valueOf(pageIndex * PAGE_SIZE + 1));
            bundle.putString("count", String.valueOf(PAGE_SIZE));
            request = new FascicleListPresenter(FascicleList.this, handler);
            running = true;
            request.sendRequest(bundle);
        }

        /**
         * Stops and rewinds to the first page without loading; a later refresh fetches it.
         */
        final void reset() {
            stop();
            currentIndex = 0;
        }

        final boolean isRunning() {
            return running;
        }

        final void stop() {
            running = false;
            if (request != null) {
                request.release();
                request = null;
            }
        }

        /**
         * Called when the answer arrives; unlike stop, it keeps request, which the next load or
         * stop releases.
         */
        final void finished() {
            running = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        contentId = intent.getStringExtra("CONTENT_ID_TAG");
        catalogId = intent.getStringExtra("CATALOG_ID_TAG");
        bookName = intent.getStringExtra("BOOKNAME_TAG");
        bigLogo = intent.getStringExtra("BIG_LOGO_TAG");
        // Defaults to false when the caller did not set it.
        loginRequired = intent.getBooleanExtra(FROM_CHAPTER_PRODUCT_TAG, false);

        presenter = new FascicleLoader();
        secondaryPresenter = new FascicleLoader();
        orderPresenter = new SubscribeContentPresenter(this, handler);
        buyPresenter = new SubscribeFasciclePresenter(this, handler);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(bookName);
        root.addView(title);
        ScrollView scroll = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        // Weight 1 with zero height lets the list take the space left above the pager.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout pager = new LinearLayout(this);
        Button prev = new Button(this);
        prev.setText("<");
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing on the first page; otherwise the index moves before the reload.
                if (currentIndex > 0) {
                    currentIndex--;
                    refreshPage();
                }
            }
        });
        pager.addView(prev);
        pageText = new TextView(this);
        pageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPageJump();
            }
        });
        pager.addView(pageText);
        Button next = new Button(this);
        next.setText(">");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last page; e.g. totalCount 25 gives 3 pages, so next works only
                // from index 0 and 1.
                if (currentIndex + 1 < getPageCount()) {
                    currentIndex++;
                    refreshPage();
                }
            }
        });
        pager.addView(next);
        root.addView(pager);
        setContentView(root);

        skinReceiver = new SkinSwitchReceiver(this);
        // Not exported, so only broadcasts from this app or the system reach it; onDestroy
        // unregisters it.
        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"),
                Context.RECEIVER_NOT_EXPORTED);
        // The first load uses currentIndex 0.
        refresh();
    }

    private int getPageCount() {
        // Rounds up and never goes below 1; e.g. 0 gives 1, 10 gives 1, 11 gives 2.
        return Math.max(1, (totalCount + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private void showPageJump() {
        PageJumpDialog dialog = new PageJumpDialog(this, getPageCount());
        dialog.setCallback(new FascicleIndexListener(this, dialog));
    }

    private void showLoading() {
        // Created once and reused; cancelling it goes to ExitConfirmListener.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnCancelListener(new ExitConfirmListener(this));
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Loads the list again from the current page.
     */
    final void refresh() {
        showLoading();
        presenter.load(currentIndex);
    }

    /**
     * Shows the page currentIndex.
     */
    final void refreshPage() {
        showLoading();
        secondaryPresenter.load(currentIndex);
    }

    /**
     * The waiting dialog was cancelled on a list that needs no login: the list stays.
     */
    final void handleCancel() {
        presenter.stop();
        secondaryPresenter.stop();
        dismissLoading();
    }

    /**
     * Remembers the fascicle the user chose to read or order.
     */
    final void loadFascicles(String fascicleId, String productId) {
        selectedFascicleId = fascicleId;
        selectedProductId = productId;
    }

    /**
     * Opens the chosen fascicle in BookReader and ends the list with result 13.
     */
    final void startReading() {
        // Uses the fascicle and product last recorded by loadFascicles, and starts the reader
        // before this list finishes.
        Intent intent = new Intent(this, BookReader.class);
        intent.putExtra("CONTENT_ID_TAG", contentId);
        intent.putExtra("BOOKNAME_TAG", bookName);
        intent.putExtra("BIG_LOGO_TAG", bigLogo);
        intent.putExtra("ProductId", selectedProductId);
        intent.putExtra("FASCICLE_ID_TAG", selectedFascicleId);
        intent.putExtra("CATALOG_ID_FLAG", catalogId);
        startActivity(intent);
        setResult(13);
        finish();
    }

    /**
     * Downloads the chosen fascicle through the download controller.
     */
    final void startDownload() {
        DownloadEntry entry = new DownloadEntry();
        entry.contentId = contentId;
        entry.contentName = bookName;
        entry.name = bookName;
        // The type is fixed to "1", and the list holds only the selected fascicle.
        entry.contentType = "1";
        entry.fascicleId = selectedFascicleId;
        ArrayList<DownloadEntry> datas = new ArrayList<DownloadEntry>();
        datas.add(entry);
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", datas);
        DownloadContentController.getInstance(this).startDownload(bundle);
    }

    /**
     * 23 fascicle page, 8 fascicle ordered, 24 fascicle bought.
     */
    final void handleResult(String status, int request, Bundle data) {
        // Every answer hides the waiting dialog first.
        dismissLoading();
        if (request == 23) {
            // Both loaders are marked done because the shared handler cannot tell which one sent
            // this page.
            presenter.finished();
            secondaryPresenter.finished();
            if ("0".equals(status)) {
                showFascicles((ResponseDocument) data.getSerializable("doc"));
            } else if (!ErrorDialogHelper.isDialogShowing(this)) {
                new ErrorDialogHelper(this).showError(status,
                        new ConditionalLoginRetryListener(this, 23));
            }
            return;
        }
        // Any controller dialog still open is closed before the outcome is shown.
        for (FascicleOrderController controller : controllers) {
            if (controller.dialog != null && controller.dialog.isShowing()) {
                controller.dialog.dismiss();
            }
        }
        if ("0".equals(status)) {
            CustomAlertDialog dialog = new CustomAlertDialog(this, 2);
            dialog.setMessage(bookName);
            // Bought fascicles (24) and free reads offer reading and download; other successful
            // orders offer reading with a cancel button. selectedFree is set only by a read
            // button, so a download click keeps the earlier value.
            if (request == 24 || selectedFree) {
                dialog.setPositiveButton(getString(R.string.btn_start_reading),
                        new FascicleReadClickListener(this, dialog));
                dialog.setNegativeButton(getString(R.string.btn_download_fascicle),
                        new FascicleDownloadClickListener(this, dialog));
            } else {
                dialog.setPositiveButton(getString(R.string.btn_start_reading),
                        new FascicleReadClickListener(this, dialog));
                dialog.setNegativeButton(null, new FascicleCancelClickListener(this, dialog));
            }
            dialog.show();
            // Reloads the current page so the rows reflect the new purchase.
            refreshPage();
        } else if (!ErrorDialogHelper.isDialogShowing(this)) {
            new ErrorDialogHelper(this).showError(status, new StopTimersOnLoginListener(this));
        } else {
            // When an error dialog is already up, the failure falls back to a plain message dialog
            // instead of a second error dialog.
            CustomAlertDialog dialog = new CustomAlertDialog(this, 1);
            dialog.setMessage(com.obletec.bplusc.util.ErrorMessages.getMessage(status));
            dialog.setSingleButton(getString(android.R.string.ok),
                    new FascicleDismissClickListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Builds one row per FascicleInfo of Response.GetFascicleListRsp: its name, fee and buttons.
     */
    private void showFascicles(ResponseDocument doc) {
        // Old rows and controllers go first; a null document leaves the list empty and the page
        // text unchanged.
        listLayout.removeAllViews();
        controllers.clear();
        if (doc == null) {
            return;
        }
        ArrayList<ResponseNode> total = doc.getNodes("Response.GetFascicleListRsp.totalRecordCount");
        if (total != null && !total.isEmpty()) {
            try {
                // An unparsable count becomes 0, which is one page; a missing count keeps the
                // previous total.
                totalCount = Integer.parseInt(total.get(0).getText().trim());
            } catch (Exception e) {
                totalCount = 0;
            }
        }
        // E.g. index 1 with 25 records shows 2/3.
        pageText.setText((currentIndex + 1) + "/" + getPageCount());
        ArrayList<ResponseNode> nodes = doc.getNodes("Response.GetFascicleListRsp.FascicleInfoList.FascicleInfo");
        if (nodes == null) {
            return;
        }
        for (ResponseNode node : nodes) {
            final String fascicleId = text(node, "fascicleID");
            final String name = text(node, "fascicleName");
            final String productId = text(node, "productID");
            // Only "1" marks a fascicle free; a missing flag counts as paid.
            final boolean free = "1".equals(text(node, "isFree"));
            ArrayList<HashMap<String, String>> fascicles = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("fascicleId", fascicleId);
            item.put("fascicleName", name);
            fascicles.add(item);
            // Each row gets its own waiting dialog, handed to its controller.
            LoadingDialog waiting = new LoadingDialog(this);
            final FascicleOrderController controller = new FascicleOrderController(this,
                    waiting.getDialog(), contentId, catalogId, fascicleId, name, productId, free,
                    bookName, bigLogo, fascicles, null);
            controllers.add(controller);

            LinearLayout row = new LinearLayout(this);
            TextView title = new TextView(this);
            title.setText(name + "  " + text(node, "feeDescription"));
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            Button read = new Button(this);
            read.setText(free ? getString(R.string.btn_start_reading)
                    : getString(R.string.boutique_reserve_confirm));
            read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the row's choice before delegating, so the controller's action and
                    // handleResult see this row.
                    selectedFree = free;
                    loadFascicles(fascicleId, productId);
                    controller.readClickListener.onClick(v);
                }
            });
            row.addView(read);
            Button download = new Button(this);
            download.setText(getString(R.string.btn_download_fascicle));
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFascicles(fascicleId, productId);
                    controller.downloadClickListener.onClick(v);
                }
            });
            row.addView(download);
            listLayout.addView(row);
        }
        // Applies the current skin to the new rows.
        updateUIResource();
    }

    /**
     * Returns the first child's text, or null when there is no such child.
     */
    private static String text(ResponseNode node, String name) {
        ArrayList<ResponseNode> children = node.getChildren(name);
        if (children == null || children.isEmpty()) {
            return null;
        }
        return children.get(0).getText();
    }

    @Override
    public void updateUIResource() {
        if (listLayout != null) {
            listLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
        }
        for (FascicleOrderController controller : controllers) {
            controller.updateUIResource();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any outstanding page request of both loaders before the dialog and receiver are
        // dropped.
        presenter.stop();
        secondaryPresenter.stop();
        dismissLoading();
        if (skinReceiver != null) {
            unregisterReceiver(skinReceiver);
        }
    }
}
