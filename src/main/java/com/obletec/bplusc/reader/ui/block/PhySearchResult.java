/*
 * Displays the results of a physical-book keyword search and loads more of them page by page.
 * onCreate reads the keyword and search type from the intent, builds the layout, and sends the
 * first 20-item request through SearchPhysicalContentPresenter with the handler field. Later pages
 * go through requestData, which a long upward swipe in dispatchTouchEvent triggers. mergeDataLists
 * copies the data source's category and CP lists into parallel label and id lists and appends new
 * items to resultItems, and refreshResultList and updateResultHeader then display them. A static
 * activeInstance lets only the newest screen stay open, and the skin receiver drives the skin
 * methods, which restyle views in place.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.presenter.SearchPhysicalContentPresenter;
import com.obletec.bplusc.reader.ui.MaskingImageView;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.CommonSecondaryPageLayout;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.view.MenuConfig;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Physical book search result screen.
 */
public class PhySearchResult extends CMActivity {

    // -----------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------

    // Swipe-up distance threshold = screen_height / SWIPE_DIVISOR
    private static final int SWIPE_DIVISOR = 20;
    // Page size for API requests
    private static final int PAGE_SIZE = 20;

    // -----------------------------------------------------------------------
    // UI fields
    // -----------------------------------------------------------------------
    LoadingDialog loadingHelper;
    /**
     * Set to this activity in onCreate; used to build presenters and the inflater, and to register
     * and unregister the skin receiver.
     */
    Context context;
    private LinearLayout searchResultLayout_p;
    private TextView titleHeader;
    private Button backBtn;
    TextView categoryCountTextView;
    SearchBlockView searchBlockHeaderView;
    LinearLayout rangeFirstLayout;
    Spinner catalogSpinner;
    Spinner cpSpinner;
    LinearLayout rangeSecondLayout;
    TextView sortByVolumeTextView;
    TextView sortByHotTextView;
    TextView sortByDateTextView;
    /**
     * Holds the volume, popularity and publish-time tab views in that order, so positions 0 to 2
     * are the tab indices used by setTabTextStyle.
     */
    private ArrayList sortTextViews;
    ListView resultListView;
    TextView emptyResultTextView;
    private LayoutInflater inflater;
    private View searchResultDividerView;
    private WindowManager.LayoutParams menuLayoutParams;
    CenterMenuView menuView;
    private WindowManager windowManager;
    /**
     * Selects the item set MenuConfig.loadMenu builds: 66 for OPTION_LOGIN, 67 for OPTION_LOGOUT.
     * Any other login option keeps the previous value, which starts at 0.
     */
    private int menuOption;
    private MenuConfig menuConfig;

    // Selected item views used when re-applying the skin
    View selectedView;
    /**
     * applySkinToSelectedItem restyles a row only when both this view and shoppingItemHolder are
     * non-null.
     */
    View cachedView_physical = null;
    ShoppingItemHolder shoppingItemHolder = null;
    PhySearchContentInfo selectedContentInfo;
    /**
     * Raw title and subtitle text of that row; each occurrence of keyword in them is wrapped in a
     * colored font tag when the skin is reapplied.
     */
    String itemTitle;
    String itemSubtitle;
    View moreFooterView;

    // -----------------------------------------------------------------------
    // Cache: key → Uri
    // -----------------------------------------------------------------------
    public static HashMap uriMap = new HashMap<>();
    /**
     * Static, so it is shared by every instance: onCreate finishes any older screen it points to,
     * and onDestroy clears it only when it still points to the instance being destroyed.
     */
    private static PhySearchResult activeInstance;

    // -----------------------------------------------------------------------
    // Search state
    // -----------------------------------------------------------------------
    String keyword;
    /**
     * Read from the SEARCHTYPE extra, which defaults to -1 when absent; 6 is mapped to 3 before it
     * is sent to the server as a string.
     */
    int searchType;
    /**
     * A copy of keyword, taken only while keepKeyword is still true. new String(keyword) throws if
     * the KEYWORD extra is missing.
     */
    String searchKeyword;
    String pageTitle;
    /**
     * Matched case-insensitively against the category codes in setupCategorySpinner, then
     * overwritten with the code of the entry that ends up selected.
     */
    String currentCategoryLabel;

    // Category / CP lists (from the API response)
    CharSequence[] categories;
    /**
     * Parallel to categories: index i holds the getName value of the entry whose getCode value is
     * the label at categories[i].
     */
    ArrayList<String> categoryId;
    /**
     * Spinner labels (KeyValueInfo values); cpCategoryId holds the matching keys at the same
     * indices.
     */
    CharSequence[] cpCategoryIdList;
    ArrayList<String> cpCategoryId;
    /**
     * Newly fetched items that mergeDataLists appends to resultItems, skipping any whose content
     * id is already present.
     */
    ArrayList pendingItems;
    /**
     * The list handed to ShoppingBlockAdapter; its size is compared with PAGE_SIZE and
     * totalResults before another page is loaded.
     */
    ArrayList resultItems;
    ArrayList categoryList;
    ArrayList cpCategoryList;
    /**
     * While this is null, mergeDataLists returns without touching any list.
     */
    SearchDataSource dataSource;
    /**
     * Upper bound for paging: a swipe loads another page only while fewer items than this are
     * held.
     */
    int totalResults;
    ShoppingBlockAdapter resultAdapter;
    /**
     * Page count of the current result set (20 items a page, rounded up).
     */
    int queryCount;
    /**
     * Number shown, and highlighted, in the count message by showResultCount.
     */
    int totalResultCount;

    // Sort / filter related
    private String mCategoryId = "";
    /**
     * Refreshed from ReaderPreferences on every requestData call, so these values only reflect the
     * most recent request.
     */
    private String mCPId = "";
    /**
     * Sent as sortRuleID by requestData; the first request in onCreate sends an empty value
     * instead.
     */
    String mSortRuleID = "";
    private int initState = 0;
    /**
     * 1-based page number. requestData derives the first item index from it: page 3 gives (3 - 1)
     * * 20 + 1 = 41.
     */
    int currentPage = 1;
    /**
     * Y position of the last ACTION_DOWN; reset to 0 on every ACTION_UP.
     */
    private float mStartY = 0.0F;
    int catalogSpinnerInitCount = 0;
    int cpSpinnerInitCount = 0;
    int displayedResults = 0;

    // Spinner selection indices
    int catalogSpinnerId = 0;
    /**
     * Index of the sort tab in use (0 volume, 1 popularity, 2 publish time); sellVolumeOrder keeps
     * the one of the last successful load.
     */
    int popularityOrder = 0;
    int sellVolumeOrder = 0;
    /**
     * Category and CP indices from before the last selection, restored when a reload is cancelled.
     */
    int publishTimeOrder = 0;
    int cacheFlag = 0;
    /**
     * 1 while a reload is started by a sort tab.
     */
    int loadType = 0;
    int cpSpinnerId = 0;

    private final int FILTER_COUNT = 20;
    /**
     * The first refreshResultList call builds and attaches an adapter; later calls only notify it.
     */
    boolean needCreateNewAdapter = true;
    /**
     * Gate for swipe paging: while false, dispatchTouchEvent records no positions and requests no
     * pages.
     */
    boolean loadMoreEnabled = false;
    boolean isLoadingMore = false;
    boolean refreshing = false; // Set on cancel, so a late reply is dropped
    boolean isLoadingEnabled = false; // Blocks further load-more while a page is loading
    boolean keepKeyword = true; // Set until the first search has loaded
    boolean isSorting = false;
    boolean isFirstCategorySelect = true;
    boolean isFirstCpSelect = true;
    /**
     * When set, refreshResultList attaches the existing adapter to the list once more and then
     * clears the flag.
     */
    boolean needResetAdapter = false;
    /**
     * When false, mergeDataLists keeps the current spinner labels and ids and only merges items.
     */
    boolean needsReload = true;
    /**
     * Set by setRequestFinished once a response has been displayed.
     */
    boolean dataLoaded = false;
    boolean pendingFlag = false; // Set while the filter spinners are refilled
    boolean hasCategoryFilter = false;
    boolean hasCpFilter = false;

    // -----------------------------------------------------------------------
    // Handler
    // -----------------------------------------------------------------------
    Handler handler = new SearchResultHandler(this);

    // -----------------------------------------------------------------------
    // Scroll listener
    // -----------------------------------------------------------------------
    private OnScrollListener scrollListener = new ResultScrollListener(this);

    // -----------------------------------------------------------------------
    // Click listener (menu items)
    // -----------------------------------------------------------------------
    protected View.OnClickListener clickListener = new ResultTabClickListener(this);

    // -----------------------------------------------------------------------
    // Theme change receiver
    // -----------------------------------------------------------------------
    private BroadcastReceiver skinReceiver = new SkinSwitchReceiver(this);

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    static void setupCategorySpinner(PhySearchResult result) {
        if (result.categoryList != null) {
            ArrayAdapter adapter = new ArrayAdapter<>(result.context,
                    R.layout.simple_spinner_item_search_result, result.categories);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            result.catalogSpinner.setPromptId(R.string.search_select_category);
            result.catalogSpinner.setAdapter(adapter);
            // Pre-select the entry matching the current category label
            if (result.currentCategoryLabel != null && result.categoryList.size() > 0) {
                for (int i = 0; i < result.categoryList.size(); i++) {
                    if (((ContentEntry) result.categoryList.get(i)).getCode().equalsIgnoreCase(result.currentCategoryLabel)) {
                        result.catalogSpinnerId = i;
                        break;
                    }
                }
            }
            // With no match, or a null label, the entry at the previous catalogSpinnerId is used,
            // and the label is reset to its code. The list must therefore hold an entry at that
            // index.
            result.currentCategoryLabel = ((ContentEntry) result.categoryList.get(result.catalogSpinnerId)).getCode();
            // The listener is attached only after the preselection is set, with animation off.
            result.catalogSpinner.setSelection(result.catalogSpinnerId, false);
            result.catalogSpinner.setOnItemSelectedListener(new CategorySelectListener(result));
        }
    }

    /**
     * Unlike the category spinner, no matching by label is done here: the stored cpSpinnerId is
     * selected as it stands.
     */
    static void setupCpSpinner(PhySearchResult result) {
        if (result.cpCategoryList != null) {
            ArrayAdapter adapter = new ArrayAdapter<>(result.context,
                    R.layout.simple_spinner_item_search_result, result.cpCategoryIdList);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            result.cpSpinner.setPromptId(R.string.search_select_cp);
            result.cpSpinner.setAdapter(adapter);
            result.cpSpinner.setSelection(result.cpSpinnerId, false);
            result.cpSpinner.setOnItemSelectedListener(new CpSelectListener(result));
        }
    }

    /**
     * Displays resultItems. The first call creates the adapter and attaches it to the ListView.
     * Later calls only call notifyDataSetChanged on the same adapter, so they depend on it still
     * being attached. needResetAdapter then forces one more setAdapter.
     */
    static void refreshResultList(PhySearchResult result) {
        if (result.needCreateNewAdapter) {
            ArrayList list = result.resultItems;
            Integer.valueOf("0").intValue();
            int page = result.currentPage;
            result.resultAdapter = new ShoppingBlockAdapter(result, result, list);
            result.resultListView.setAdapter(result.resultAdapter);
            result.needCreateNewAdapter = false;
        } else {
            result.resultAdapter.notifyDataSetChanged();
        }
        if (result.needResetAdapter) {
            result.resultListView.setAdapter(result.resultAdapter);
            result.needResetAdapter = false;
        }
    }

    static void setRequestFinished(PhySearchResult result) {
        result.dataLoaded = true;
    }

    static void clearFirstKeywordFlag(PhySearchResult result) {
        result.keepKeyword = false;
    }

    /**
     * Restores skin colors on the remembered selected row. The title and subtitle are rebuilt as
     * HTML with every case-sensitive occurrence of keyword colored: for example, "Java Basics"
     * with keyword "Java" becomes a font tag around "Java" followed by " Basics". String.replace
     * throws on a null title or keyword, so both must be set when cachedView_physical and the
     * holder are.
     */
    static void applySkinToSelectedItem(PhySearchResult result) {
        if (result.selectedView != null) {
            result.selectedView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
        }
        if (result.cachedView_physical != null && result.shoppingItemHolder != null) {
            result.shoppingItemHolder.labelView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            // Highlight the keyword inside the title
            String titleHtml = result.itemTitle.replace(result.keyword,
                    "<font color='" + SkinManager.getColor(R.color.Unite_Red_Text)
                    + "'>" + result.keyword + "</font>");
            result.shoppingItemHolder.labelView.setText(Html.fromHtml(titleHtml));
            result.shoppingItemHolder.authorView.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
            if (result.itemSubtitle != null) {
                String subtitleHtml = result.itemSubtitle.replace(result.keyword,
                        "<font color='"
                        + SkinManager.getColor(R.color.Unite_Red_Text) + "'>"
                        + result.keyword + "</font>");
                result.shoppingItemHolder.authorView.setText(Html.fromHtml(subtitleHtml));
            }
            // The price, cover and stock views are looked up and restyled after the title and
            // author views.
            result.initItemViews();
        }
    }

    /**
     * Looks up the price, cover and stock views of the current row into the holder and gives them
     * the skin's colors. The stock text follows the item's available flag.
     */
    final void initItemViews() {
        // Dereferences cachedView_physical, shoppingItemHolder and selectedContentInfo without
        // checks; its only caller here, applySkinToSelectedItem, guarantees the first two.
        shoppingItemHolder.coverImage = (MaskingImageView) cachedView_physical.findViewById(R.id.shopping_block_item_icon);
        shoppingItemHolder.coverImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.cmcc_bookshelf_defaultbook));
        shoppingItemHolder.badgeView = (ImageView) cachedView_physical.findViewById(R.id.shopping_block_item_icon_shadow);
        shoppingItemHolder.badgeView.setImageDrawable(SkinManager.getDrawable(R.drawable.icon_shadow));
        shoppingItemHolder.costLabelView = (TextView) cachedView_physical.findViewById(R.id.shopping_block_item_original_cost_letter);
        shoppingItemHolder.costLabelView.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        shoppingItemHolder.originalPriceView = (TextView) cachedView_physical.findViewById(R.id.shopping_block_item_original_cost);
        shoppingItemHolder.originalPriceView.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        shoppingItemHolder.lowestCostView = (TextView) cachedView_physical.findViewById(R.id.shopping_block_item_minimum_selling_price_letter);
        shoppingItemHolder.lowestCostView.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        shoppingItemHolder.discountView = (TextView) cachedView_physical.findViewById(R.id.shopping_block_item_minimum_selling_price);
        shoppingItemHolder.discountView.setTextColor(SkinManager.getColor(R.color.Unite_Red_Text));
        shoppingItemHolder.saleStatusText = (TextView) cachedView_physical.findViewById(R.id.cover_name_synopsis_block_item_saleStatus);
        // "0" = out of stock, "1" = in stock
        if (selectedContentInfo.getAvailable() != null) {
            // Values other than "0" and "1" leave the status text and color as they were.
            if (selectedContentInfo.getAvailable().equals("0")) {
                shoppingItemHolder.saleStatusText.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
                shoppingItemHolder.saleStatusText.setText(R.string.none_goods);
            } else if (selectedContentInfo.getAvailable().equals("1")) {
                shoppingItemHolder.saleStatusText.setTextColor(SkinManager.getColor(R.color.Unite_Green_Text));
                shoppingItemHolder.saleStatusText.setText(R.string.have_goods);
            }
        }
    }

    /**
     * Re-applies the skin to the "more" footer row.
     */
    final void showMoreView() {
        applySkinToMoreFooter(this);
    }

    /**
     * Does nothing until a footer view has been stored. Otherwise it resets the footer's label
     * text as well as its color and background.
     */
    static void applySkinToMoreFooter(PhySearchResult result) {
        if (result.moreFooterView != null) {
            TextView moreText = (TextView) result.moreFooterView.findViewById(R.id.more);
            moreText.setText(R.string.more_content);
            moreText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            ((LinearLayout) result.moreFooterView.findViewById(R.id.block_more))
                    .setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
        }
    }

    /**
     * Clears the background and color of all three tabs, then highlights the one at index, which
     * must be 0, 1 or 2. For example, index 1 highlights the popularity tab.
     */
    final void setTabTextStyle(int index) {
        for (TextView view : (ArrayList<TextView>) sortTextViews) {
            view.setBackgroundDrawable(null);
            view.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        }
        ((TextView) sortTextViews.get(index))
                .setBackgroundDrawable(SkinManager.getDrawable(R.drawable.search_tab_pressed));
        ((TextView) sortTextViews.get(index))
                .setTextColor(SkinManager.getColor(R.color.tab_textview_color));
    }

    /**
     * Writes into the static uriMap shared by all instances; onDestroy of any instance clears the
     * whole map.
     */
    public static void putPendingUri(String key, Uri value) {
        uriMap.put(key, value);
    }

    /**
     * Rebuilds the category / CP labels from the data source and appends
     * pending items that are not yet in the result list.
     */
    final void mergeDataLists() {
        if (this.dataSource == null) {
            return;
        }

        // Rebuilds the label arrays only when a reload is requested; otherwise the spinners keep
        // their current entries.
        if (this.needsReload) {
            this.cpCategoryList = this.dataSource.getCpList();
            this.categoryList = this.dataSource.getCategoryList();

            if (this.cpCategoryList != null) {
                int count = this.cpCategoryList.size();
                this.cpCategoryIdList = new CharSequence[count];
                // Cleared before refilling so the keys stay index-aligned with the newly allocated
                // label array.
                this.cpCategoryId.clear();
                for (int i = 0; i < count; i++) {
                    this.cpCategoryIdList[i] = ((KeyValueInfo) this.cpCategoryList.get(i)).getValue();
                    this.cpCategoryId.add(((KeyValueInfo) this.cpCategoryList.get(i)).getKey());
                }
            }

            if (this.categoryList != null) {
                int count = this.categoryList.size();
                this.categories = new CharSequence[count];
                this.categoryId.clear();
                for (int i = 0; i < count; i++) {
                    this.categories[i] = ((ContentEntry) this.categoryList.get(i)).getCode();
                    this.categoryId.add(((ContentEntry) this.categoryList.get(i)).getName());
                }
            }
        }

        // Only pending items whose content id is not yet present are appended. existingCount is
        // re-read for each pending item, so duplicates inside pendingItems are also dropped. For
        // example, existing [A, B] and pending [B, C, C] give [A, B, C]. Each comparison calls
        // getContentId().equals, so a null id throws.
        if (this.pendingItems != null) {
            int pendingCount = this.pendingItems.size();
            for (int i = 0; i < pendingCount; i++) {
                PhySearchContentInfo pendingItem = (PhySearchContentInfo) this.pendingItems.get(i);
                boolean found = false;

                int existingCount = this.resultItems.size();
                for (int j = 0; j < existingCount; j++) {
                    PhySearchContentInfo existingItem = (PhySearchContentInfo) this.resultItems.get(j);
                    if (pendingItem.getContentId().equals(existingItem.getContentId())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    this.resultItems.add(pendingItem);
                }
            }
        }
    }

    /**
     * Clears the lock that dispatchTouchEvent sets, allowing the next page request.
     */
    final void resetLoadingState() {
        isLoadingEnabled = false;
    }

    /**
     * Looks up the list, sort tabs and empty-result views and gives them skin colors; it needs the
     * content view to have been set.
     */
    final void getViews() {
        resultListView = (ListView) findViewById(R.id.lv_physical_search_result);
        resultListView.setDivider(new ColorDrawable(SkinManager.getColor(R.color.cacheColorHint)));
        resultListView.setDividerHeight(1);
        resultListView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        searchResultLayout_p = (LinearLayout) findViewById(R.id.llay_phy_search_result);
        searchResultLayout_p.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        searchResultDividerView = findViewById(R.id.search_result_view);
        searchResultDividerView.setBackgroundColor(SkinManager.getColor(R.color.divider));
        rangeSecondLayout = (LinearLayout) findViewById(R.id.llay_range_second);
        rangeSecondLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.search_tab_bg));
        sortByVolumeTextView = (TextView) findViewById(R.id.tv_tab_sell_volume);
        sortByVolumeTextView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        sortByHotTextView = (TextView) findViewById(R.id.tv_tab_popularity);
        sortByHotTextView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        sortByDateTextView = (TextView) findViewById(R.id.tv_tab_publish_time);
        sortByDateTextView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        emptyResultTextView = (TextView) findViewById(R.id.tv_phy_search_empty);
        emptyResultTextView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        emptyResultTextView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
    }

    static void selectTab(PhySearchResult result, int index) {
        result.setTabTextStyle(index);
    }

    /**
     * Builds total1 + count + total2 and wraps every occurrence of the count's digits in a red
     * font tag. For example, a count of 128 yields the two strings around a colored "128".
     */
    static void showResultCount(PhySearchResult result) {
        String totalText = new StringBuilder(String.valueOf(result.getString(R.string.search_result_total1)))
                .append(String.valueOf(result.totalResultCount))
                .append(result.getString(R.string.search_result_total2)).toString();
        String countText = new StringBuilder(String.valueOf(result.totalResultCount)).toString();
        result.categoryCountTextView.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        // Highlight the count inside the message
        String countHtml = totalText.replace(countText,
                "<font color='" + SkinManager.getColor(R.color.Unite_Red_Text)
                + "'>" + countText + "</font>");
        result.categoryCountTextView.setText(Html.fromHtml(countHtml));
    }

    /**
     * Shows the filter row only while there is a category or CP list to pick from.
     */
    final void updateFilterVisibility() {
        // Null and empty lists both count as absent. With neither list present, the row is set to
        // GONE, so it takes no space.
        boolean hasFilters = (categoryList != null && categoryList.size() > 0)
                || (cpCategoryList != null && cpCategoryList.size() > 0);
        rangeFirstLayout.setVisibility(hasFilters ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the loaded results and their count, and ends the load: the first search counts as
     * done from here on.
     */
    final void updateResultHeader() {
        refreshResultList(this);
        showResultCount(this);
        setRequestFinished(this);
        clearFirstKeywordFlag(this);
        // Only the load-more flag is cleared here; the swipe lock isLoadingEnabled is released
        // separately by resetLoadingState.
        isLoadingMore = false;
        // Checked because dismissLoading does not guard against a null or already hidden dialog.
        if (loadingHelper != null && loadingHelper.isShowing()) {
            dismissLoading();
        }
    }

    /**
     * Highlights the sort tab in use.
     */
    final void updateTabLabels() {
        // Uses the same tab index that refreshSkin uses to restore the highlight.
        selectTab(this, popularityOrder);
    }

    /**
     * Drops the skin drawables of the filter and sort rows before a skin switch.
     */
    final void releaseSkinResources() {
        catalogSpinner.setBackgroundDrawable(null);
        cpSpinner.setBackgroundDrawable(null);
        rangeSecondLayout.setBackgroundDrawable(null);
    }

    /**
     * Loads the filter spinners' drawables from the new skin.
     */
    final void reloadSkinResources() {
        catalogSpinner.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.myspace_btn_dropdown));
        cpSpinner.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.myspace_btn_dropdown));
    }

    /**
     * Applies the current skin to the result rows, the footer and the sort tabs.
     */
    final void refreshSkin() {
        // The row and footer are restyled first, then the tab highlight is restored from
        // popularityOrder.
        applySkinToSelectedItem(this);
        applySkinToMoreFooter(this);
        setTabTextStyle(popularityOrder);
    }

    /**
     * loadingHelper is null after onDestroy, so this must not be called after the screen is
     * destroyed.
     */
    public final void dismissLoading() {
        loadingHelper.dismiss();
    }

    public final void setCurrentCategoryLabel(String label) {
        this.currentCategoryLabel = label;
    }

    /**
     * Requests page currentPage with PAGE_SIZE items. refreshing is cleared first so the reply to
     * this request is not dropped. The loading dialog is shown only if not already visible, which
     * avoids showing it twice. Category and CP filters are re-read from ReaderPreferences on every
     * call, unlike the first request in onCreate.
     */
    public final void requestData() {
        refreshing = false;
        if (!loadingHelper.isShowing()) {
            loadingHelper.show();
        }
        // Converts the 1-based page number to a 1-based item index: page 2 starts at item 21.
        int start = (currentPage - 1) * PAGE_SIZE + 1;
        mCategoryId = ReaderPreferences.getSearchCatagoryFilter();
        mCPId = ReaderPreferences.getSearchCpFilter();
        // Category "000" is sent as an empty filter
        if ("000".equals(mCategoryId)) {
            mCategoryId = "";
        }
        SearchPhysicalContentPresenter presenter = new SearchPhysicalContentPresenter(context, handler);
        Bundle bundle = new Bundle();
        bundle.putString("catalogID", "");
        bundle.putInt("start", start);
        bundle.putInt("count", PAGE_SIZE);
        bundle.putString("searchType", String.valueOf(searchType));
        bundle.putString("searchContent", keyword);
        bundle.putString("catID", mCategoryId);
        bundle.putString("cpID", mCPId);
        bundle.putString("available", "");
        bundle.putString("sortRuleID", mSortRuleID);
        presenter.sendRequest(bundle);
    }

    // -----------------------------------------------------------------------
    // onCreate
    // -----------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initState = 1;

        context = this;
        ReaderPreferences.init(context);

        // Close existing instance before opening a new result page
        if (activeInstance != null && activeInstance != this) {
            activeInstance.finish();
            activeInstance = null;
        }
        // Registered after the older screen is finished, so at most one result screen is recorded
        // at a time.
        activeInstance = this;

        // Read intent parameters
        keyword = this.getIntent().getStringExtra("KEYWORD");
        // keepKeyword starts true, so the first creation always takes this copy.
        if (keepKeyword) {
            searchKeyword = new String(keyword);
        }
        pageTitle = new String(keyword);

        // Search type 6 is handled as type 3
        searchType = this.getIntent().getIntExtra("SEARCHTYPE", -1);
        if (searchType == 6) {
            searchType = 3;
        }

        // Allocated before mergeDataLists, which clears the id lists and appends to resultItems.
        sortTextViews = new ArrayList();
        categoryId = new ArrayList();
        cpCategoryId = new ArrayList();
        resultItems = new ArrayList();

        // Merge any pending data
        mergeDataLists();

        // Inflate layout
        inflater = (LayoutInflater) this.context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View mLayout = this.inflater.inflate(R.layout.search_result_physical, null);
        CommonSecondaryPageLayout cpl = new CommonSecondaryPageLayout(this);
        cpl.addView(mLayout);
        this.setContentView(cpl);

        // Header
        categoryCountTextView = (TextView) findViewById(R.id.tv_count_msg_p);
        titleHeader = (TextView) findViewById(R.id.secondary_title_text);
        titleHeader.setText(getString(R.string.search_result_phy));
        backBtn = (Button) findViewById(R.id.secondary_title_back_button);
        backBtn.setOnClickListener(new ResultFinishClickListener(this));

        // Layout references
        searchResultLayout_p = (LinearLayout) findViewById(R.id.llay_phy_search_result);
        categoryCountTextView = (TextView) findViewById(R.id.tv_count_msg_p);

        if (searchType == 6) {
            searchType = 3;
        }

        // Build search block header
        searchBlockHeaderView = new SearchBlockView(this, "0", searchType, "", "", false);
        searchBlockHeaderView.keyWordEdit.setText(keyword);

        // Called after setContentView, because it looks views up in the content view.
        getViews();

        searchResultLayout_p.addView(searchBlockHeaderView.getSearchBlockLayout(), 0);

        // Spinner references
        rangeFirstLayout = (LinearLayout) findViewById(R.id.llay_range_first);
        catalogSpinner = (Spinner) findViewById(R.id.spinner_first_catalog);
        catalogSpinner.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.myspace_btn_dropdown));
        cpSpinner = (Spinner) findViewById(R.id.spinner_first_cp);
        cpSpinner.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.myspace_btn_dropdown));

        // Sort tab click listeners
        this.sortByVolumeTextView.setOnClickListener(new SortTabClickListener(this, (byte) 0));
        this.sortByHotTextView.setOnClickListener(new SortTabClickListener(this, (byte) 0));
        this.sortByDateTextView.setOnClickListener(new SortTabClickListener(this, (byte) 0));

        // This insertion order defines the tab indices used by setTabTextStyle and selectTab.
        sortTextViews.add(this.sortByVolumeTextView);
        sortTextViews.add(this.sortByHotTextView);
        sortTextViews.add(this.sortByDateTextView);

        // Highlights the volume tab at start-up, matching the default popularityOrder of 0.
        setTabTextStyle(0);

        // Disable overscroll on Android 2.3+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            this.resultListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // Scroll listener
        resultListView.setOnScrollListener(scrollListener);
        resultListView.setFocusable(false);
        resultListView.setOnItemClickListener(new ResultItemClickListener(this));

        // Register theme change receiver
        IntentFilter skinFilter = new IntentFilter();
        // Registered on context here and unregistered in onDestroy; the two calls must stay
        // paired, or the receiver leaks or unregistering throws.
        skinFilter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        this.context.registerReceiver(skinReceiver, skinFilter);

        // Loading dialog
        this.loadingHelper = new LoadingDialog(this, false);
        LoadingDialog.noop();
        this.loadingHelper.setOnCancelListener(new SearchCancelListener(this));
        this.loadingHelper.show();

        // -------------------------------------------------------------------
        // Initial search request
        // -------------------------------------------------------------------
        SearchPhysicalContentPresenter presenter = new SearchPhysicalContentPresenter(this.context, handler);
        Bundle bundle = new Bundle();
        bundle.putString("catalogID", "");
        bundle.putInt("start", 1);
        bundle.putInt("count", PAGE_SIZE);
        bundle.putString("searchType", String.valueOf(searchType));
        bundle.putString("searchContent", keyword);
        bundle.putString("catID", "");
        bundle.putString("cpID", "");
        bundle.putString("available", "");
        bundle.putString("sortRuleID", "");
        presenter.sendRequest(bundle);

        // Clear stored filters
        ReaderPreferences.setSearchCatagoryFilter(null);
        ReaderPreferences.setSearchCpFilter(null);
        ReaderPreferences.commit();
    }

    // -----------------------------------------------------------------------
    // Menu
    // -----------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (menuView != null) {
                    menuView = null;
                }
                if (menuView == null) {
                    switch (LoginHelper.getLoginOption()) {
                        case OPTION_LOGIN:
                            menuOption = 66;
                            break;
                        case OPTION_LOGOUT:
                            menuOption = 67;
                            break;
                        default:
                            break;
                    }
                    menuConfig = new MenuConfig();
                    menuConfig.loadMenu(menuOption);
                    menuView = new CenterMenuView(
                            this.context,
                            menuConfig.getMenuIcons(),
                            menuConfig.getMenuTitles(),
                            menuConfig.getMenuIds());
                    menuView.setVisibility(View.VISIBLE);

                    // Item 0 is enabled for both the login and logout options; other options leave
                    // it as CenterMenuView built it.
                    switch (LoginHelper.getLoginOption()) {
                        case OPTION_LOGIN:
                            menuView.enableItem(0);
                            break;
                        case OPTION_LOGOUT:
                            menuView.enableItem(0);
                            break;
                        default:
                            break;
                    }
                    windowManager = this.getWindowManager();
                    menuView.setWindowManager(windowManager);
                    menuLayoutParams = new WindowManager.LayoutParams(
                            CenterMenuView.getOrientedSize(context), WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                            WindowManager.LayoutParams.FIRST_SUB_WINDOW,
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                    | WindowManager.LayoutParams.FLAG_DITHER,
                            PixelFormat.TRANSPARENT);
                    menuLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    menuView.setItemClickListener(clickListener);
                }
                // The view is added to the window only while it has no parent, so the same view is
                // never added twice.
                if (menuView.getParent() == null) {
                    windowManager.addView(menuView, menuLayoutParams);
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // -----------------------------------------------------------------------
    // Scroll/touch
    // -----------------------------------------------------------------------
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (loadMoreEnabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mStartY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float mEndY = event.getY();
                if (mStartY - mEndY > ((double) getResources()
                        .getDisplayMetrics().heightPixels)
                        / SWIPE_DIVISOR) {
                    if (resultItems != null && !isLoadingEnabled) {
                        int currCount = resultItems.size();
                        if (currCount >= PAGE_SIZE
                                && currCount < totalResults) {
                            // This flag stays set until resetLoadingState clears it, so repeated
                            // swipes cannot start overlapping page requests.
                            isLoadingEnabled = true;
                            isLoadingMore = true;
                            refreshing = false;
                            currentPage++;
                            requestData();
                        }
                    }
                }
            }
        }
        // Reset on every ACTION_UP, even with paging off. The event is always passed to super, so
        // list scrolling and taps keep working.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mStartY = 0.0F;
        }
        return super.dispatchTouchEvent(event);
    }

    // -----------------------------------------------------------------------
    // onDestroy
    // -----------------------------------------------------------------------
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.context.unregisterReceiver(this.skinReceiver);
        if (menuView != null) {
            menuView.release();
        }
        menuView = null;
        if (menuLayoutParams != null) {
            menuLayoutParams = null;
        }
        if (windowManager != null) {
            windowManager = null;
        }
        if (dataSource != null) {
            dataSource = null;
        }
        if (resultAdapter != null) {
            resultAdapter = null;
        }
        if (loadingHelper != null) {
            if (loadingHelper.isShowing()) {
                loadingHelper.dismiss();
            }
            loadingHelper = null;
        }
        if (searchResultLayout_p != null) {
            searchResultLayout_p.removeAllViews();
            searchResultLayout_p = null;
        }
        if (pendingItems != null) {
            pendingItems.clear();
            pendingItems = null;
        }
        if (resultItems != null) {
            resultItems.clear();
            resultItems = null;
        }
        if (categoryList != null) {
            categoryList.clear();
            categoryList = null;
        }
        if (cpCategoryList != null) {
            cpCategoryList.clear();
            cpCategoryList = null;
        }
        if (context != null) {
            // Cleared only when it still points to this instance, so a newer screen that already
            // replaced it keeps its entry.
            if (activeInstance == this) {
                activeInstance = null;
            }
        }

        // uriMap is static, so this clears the entries for every instance, not only this one.
        uriMap.clear();
    }
}
