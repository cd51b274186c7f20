/*
 * Activity that lists a store block's contents page by page. onCreate reads the block from the
 * intent extras, builds the layout, loading dialog and skin receiver, and sends the first request
 * to MoreActionHandler. handleBlockContent fills the item list from a response document, and
 * updateListView creates or redraws the CoverListBlock. The flags, page counters and startIndex
 * are package-private, so the handler and listener classes in this package can read and set them.
 * A request sends whatever startIndex holds at that moment.
 */
package com.obletec.bplusc.view;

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

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.GetBlockContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.block.AuthorInfo;
import com.obletec.bplusc.reader.ui.block.BlockData2;
import com.obletec.bplusc.reader.ui.block.BlockListBuilder;
import com.obletec.bplusc.reader.ui.block.CoverListBlock;
import com.melderio.client.dsxs.R;

/**
 * The "more" list of a store block. It pages the block's contents 20 at a time through
 * GetBlockContentPresenter (extras blockID, blockType, blockName, PAGE_ID_TAG, BLOCK_ID_TAG) and
 * shows them in a paged CoverListBlock whose "more" row loads the next page.
 */
public class MoreActionView extends CMActivity {

    /** One entry per request in flight; MoreActionHandler handles only the newest response. */
    static Queue pendingBlockIds = new LinkedList();

    /** The newest instance, used as context by the handler's dialogs and toasts. */
    static Context appContext;

    /**
     * Set by finish and cleared whenever a request or the loading footer starts. shouldSkipRequest
     * reads it.
     */
    boolean requestCanceled;
    /**
     * Becomes true after the first successful request. Until then, handleBlockContent replaces the
     * items instead of appending to them.
     */
    boolean hasLoadedData;
    /**
     * While set, a handled response replaces the list instead of appending a page.
     */
    boolean isRefreshing;
    boolean loadMoreEnabled = true;
    boolean loadSucceeded;
    boolean scrolledToBottom;

    /**
     * All counters start at 1. The first request sends start 1 with count 20.
     */
    int currentPage = 1;
    int savedPage = 1;
    int loadedPageCount = 1;
    int totalPageCount = 1;
    int startIndex = 1;

    LoadingDialog loadingDialog;

    String blockId;

    /**
     * Set to this in onCreate and handed to each GetBlockContentPresenter.
     */
    Context presenterContext;

    /**
     * Receives the presenter responses and is also passed to BlockListBuilder when a page is
     * parsed.
     */
    MoreActionHandler responseHandler;

    /** The refresh menu (action 0); it is closed before a refresh. */
    CenterMenuView refreshHeader;

    /**
     * Null until the first updateListView. onDestroy releases it and sets it back to null.
     */
    BaseBlockView currentBlock;

    private String blockType;
    private String blockName;
    private String pageId;

    /** Every item loaded so far, shared with the block's adapter. */
    private final ArrayList items = new ArrayList();

    /**
     * Taken from the latest response, but CoverListBlock receives it only when the block is
     * created.
     */
    private int totalRecordCount;

    private LinearLayout contentLayout;

    private SkinSwitchReceiver skinReceiver;

    /**
     * Built once together with the refresh menu and reused each time the menu is added to the
     * window again.
     */
    private WindowManager.LayoutParams menuLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance replaces the previous value. onDestroy clears it only if it still
        // points at this instance.
        appContext = this;
        presenterContext = this;
        blockId = getIntent().getStringExtra("blockID");
        blockType = getIntent().getStringExtra("blockType");
        blockName = getIntent().getStringExtra("blockName");
        pageId = getIntent().getStringExtra("PAGE_ID_TAG");
        responseHandler = new MoreActionHandler(this);

        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(contentLayout);
        // Both title fields come from CMActivity and are checked for null before use.
        if (mTitleTextView != null && blockName != null) {
            mTitleTextView.setText(blockName);
        }
        if (mTitleButton != null) {
            mTitleButton.setOnClickListener(new CloseClickListener(this));
        }

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnCancelListener(new CancelCallback(this));

        skinReceiver = new SkinSwitchReceiver(this);
        // Unregistered in onDestroy. updateSkin runs once here so the first draw uses the current
        // skin color.
        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
        updateSkin();

        // Shown before the first request so it covers the wait for page one.
        loadingDialog.show();
        requestBlockContent();
    }

    /**
     * Called whenever a request ends; success is false on an error or a cancel.
     */
    final void onRequestFinished(boolean success) {
        // A failure never clears the flag, so once any page has loaded, later non-refresh
        // responses append.
        if (success) {
            hasLoadedData = true;
        }
    }

    /**
     * True while a request is already waiting for its answer.
     */
    final boolean shouldSkipRequest() {
        // A non-empty queue counts as a request in flight. After a cancel, requestCanceled lets a
        // new request through even though the queue still holds entries.
        return !pendingBlockIds.isEmpty() && !requestCanceled;
    }

    /**
     * Shows that the next page is on its way.
     */
    final void showFooterLoading() {
        // Clears the cancel flag as requestBlockContent does. The dialog is shown only if it is
        // not already up.
        requestCanceled = false;
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Requests the page that starts at startIndex.
     */
    final void requestBlockContent() {
        requestCanceled = false;
        GetBlockContentPresenter presenter = new GetBlockContentPresenter(presenterContext, responseHandler);
        Bundle bundle = new Bundle();
        bundle.putString("blockId", blockId);
        bundle.putInt("start", startIndex);
        // The count of 20 matches the page size used to compute totalPageCount.
        bundle.putInt("count", 20);
        presenter.sendRequest(bundle);
        // Queued only after the request has been sent, one entry per call.
        pendingBlockIds.add(blockId);
    }

    /**
     * Reads Response.GetBlockContentRsp: the total count and the page's ContentInfo items. A
     * refresh replaces the loaded items, a further page is appended to them.
     */
    final void handleBlockContent(ResponseDocument document) {
        ArrayList rsps = document.getNodes("Response.GetBlockContentRsp");
        if (rsps == null || rsps.size() == 0) {
            return;
        }
        ResponseNode rsp = (ResponseNode) rsps.get(0);
        String total = childText(rsp, "totalRecordCount");
        // When the reply has no totalRecordCount, the previous total and page count stay.
        if (total != null) {
            try {
                totalRecordCount = Integer.parseInt(total.trim());
            } catch (NumberFormatException e) {
                totalRecordCount = 0;
            }
            // This is ceiling division by 20. For example, 41 records give (41+19)/20 = 3 pages
            // and 40 give 2. Zero records, or a count that fails to parse, give 0, which the next
            // check raises to 1.
            totalPageCount = (totalRecordCount + 19) / 20;
            if (totalPageCount < 1) {
                totalPageCount = 1;
            }
        }
        // A blockType in the reply overrides the one from the intent. It then becomes the
        // authorName of the AuthorInfo passed to the parser.
        String type = childText(rsp, "blockType");
        if (type != null) {
            blockType = type;
        }
        AuthorInfo info = new AuthorInfo();
        info.authorId = blockId;
        info.authorName = blockType;
        info.description = blockName;
        ArrayList lists = rsp.getChildren("ContentInfoList");
        ArrayList contents = null;
        if (lists != null && lists.size() > 0) {
            contents = new BlockListBuilder(this, responseHandler).parseContents((ResponseNode) lists.get(0), info);
        }
        // Clears the list before the parsed page is added, so a refresh and the very first page
        // start empty. Any other response is appended.
        if (isRefreshing || !hasLoadedData) {
            items.clear();
        }
        if (contents != null) {
            for (int i = 0; i < contents.size(); i++) {
                items.add(toBookInfo((BlockData2) contents.get(i)));
            }
        }
        // Released only after every node needed here has been read.
        document.release();
    }

    private static String childText(ResponseNode node, String name) {
        ArrayList children = node.getChildren(name);
        // Returns null both for a missing child and for a null first entry, so callers treat these
        // cases the same.
        if (children == null || children.size() == 0 || children.get(0) == null) {
            return null;
        }
        return ((ResponseNode) children.get(0)).getText();
    }

    /**
     * The same mapping the store's cover list uses: name, description, logo, author and score.
     */
    private static BookInfo toBookInfo(BlockData2 data) {
        BookInfo bookinfo = new BookInfo();
        // Field names do not match their contents. publisher gets the logo (bigLogo, else
        // smallLogo), bookId the name, bookName the description, and author the block id. The
        // optional extras go into chapterId, chapterName, category and chapterUrl, which stay
        // unset when an extra is absent.
        bookinfo.publisher = (String) data.extras.get("bigLogo");
        if (bookinfo.publisher == null)
            bookinfo.publisher = (String) data.extras.get("smallLogo");
        bookinfo.bookId = (String) data.extras.get("name");
        bookinfo.bookName = (String) data.extras.get("description");
        if (data.extras.get("authorID") != null)
            bookinfo.chapterId = (String) data.extras.get("authorID");
        if (data.extras.get("speakerID") != null)
            bookinfo.chapterName = (String) data.extras.get("speakerID");
        if (data.extras.get("authorName") != null)
            bookinfo.category = (String) data.extras.get("authorName");
        if (data.extras.get("bookScore") != null)
            bookinfo.chapterUrl = (String) data.extras.get("bookScore");
        bookinfo.author = data.blockId;
        return bookinfo;
    }

    /**
     * Builds the list on the first answer, then only redraws it.
     */
    final void updateListView() {
        // The first call builds the block from the current items and totalRecordCount. Later calls
        // only call onShow.
        if (currentBlock == null) {
            currentBlock = new CoverListBlock(this, blockName, items, new LoadMoreClickListener(this),
                    new ScrollStateListener(this), totalRecordCount, pageId, blockId);
            // Clears the layout before the block's container is added, so only the list fills the
            // screen.
            contentLayout.removeAllViews();
            contentLayout.addView(currentBlock.getContainer(), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        currentBlock.onShow();
    }

    final void updateSkin() {
        // updateSkin also runs from onCreate before the list exists, which is why both views are
        // checked for null.
        if (contentLayout != null) {
            contentLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        }
        if (currentBlock != null) {
            currentBlock.updateUIResource();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the menu key opens the menu, and the press still goes to super. The
        // menu view and its layout params are built on the first release from menu config 25, then
        // reused.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            if (refreshHeader == null) {
                MenuConfig menuConfig = new MenuConfig();
                menuConfig.loadMenu(25);
                refreshHeader = new CenterMenuView(this, menuConfig.getMenuIcons(),
                        menuConfig.getMenuTitles(), menuConfig.getMenuIds());
                refreshHeader.setWindowManager(getWindowManager());
                refreshHeader.setItemClickListener(new RefreshClickListener(this));
                menuLayoutParams = new WindowManager.LayoutParams(
                        CenterMenuView.getOrientedSize(this), WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                        WindowManager.LayoutParams.FIRST_SUB_WINDOW,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_DITHER,
                        PixelFormat.TRANSPARENT);
                menuLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            refreshHeader.setVisibility(View.VISIBLE);
            // The menu is added only when it has no parent, so repeated key presses do not add it
            // to the window twice.
            if (refreshHeader.getParent() == null) {
                getWindowManager().addView(refreshHeader, menuLayoutParams);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Marks any request as canceled, then closes the loading dialog and the menu window before
        // the activity itself finishes.
        requestCanceled = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (refreshHeader != null) {
            refreshHeader.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (skinReceiver != null) {
            unregisterReceiver(skinReceiver);
            skinReceiver = null;
        }
        if (currentBlock != null) {
            currentBlock.release();
            currentBlock = null;
        }
        // The queue is static, so clearing it keeps a later instance from treating this screen's
        // requests as still pending.
        pendingBlockIds.clear();
        // Leaves appContext alone if a newer instance has already replaced it.
        if (appContext == this) {
            appContext = null;
        }
        super.onDestroy();
    }
}
