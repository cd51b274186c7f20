/*
 * Runs in three steps. onCreate builds the filter spinners, a header, the book list with a "more"
 * footer and a retry button, then asks for the filters with loadRankCatalog. The filter answer
 * reaches requestHandler and fills the spinners through updateSpinners. loadData then asks for a
 * page of books, and updateFooter and updateListHeader show how many are loaded. Most state sits
 * in package fields that the handler and listener classes change directly. The static context and
 * instance point to the live screen until it is destroyed.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginOption;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.RankMetadataPresenter;
import com.obletec.bplusc.presenter.SpecifiedRankPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.listeningbook.TextViewMultilineEllipse;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.view.MenuConfig;

import java.util.ArrayList;

/**
 * A ranking list with its three filters: the ranking or category (type), the ranking inside a
 * category (subtype) and the time span or condition. The filters come from getRankMetadata (86),
 * the books from getSpecifiedRank (84), 20 per page and at most 5 pages (RankMoreHandler).
 * Opened with the extras rankCode (the ranking to show) and rankTimeId.
 * <p>
 * The filters are kept under two names each, one used by the list handler and one by the
 * spinner listeners: leftValue/rankType, rightValue/rankSubtype, rankTimeId/rankCondition,
 * infos/rankTypeList, categories/rankCategoryList, rankItems/rankConditionList,
 * rankCode/rankListId and loader/loadingDialog. The setters keep each pair equal.
 */
public class RankMore extends CMActivity {

    /** Books per page. */
    static final int PAGE_SIZE = 20;

    /** The live ranking screen. */
    static Activity context;

    /**
     * Cleared in onDestroy only while it still points to this screen.
     */
    static RankMore instance;

    /** False once the screen is closing or its loading was cancelled. */
    boolean isActive = false;

    /**
     * Always set together with isActive here.
     */
    boolean active = false;

    /** A full screen (not embedded): a failed first load shows the retry view. */
    boolean fullScreen = true;

    /**
     * Set to false by finishRefresh; refresh sets it to true again only while no data has been
     * loaded.
     */
    boolean isFirstIn = true;

    /**
     * Once true, clearData keeps the books already shown, and refresh keeps isFirstIn as it is.
     */
    boolean dataLoaded = false;

    /**
     * While true, loadNextPage does nothing, which stops two page requests from overlapping.
     */
    boolean isLoading = false;

    boolean isLoadingMore = false;

    boolean isRefreshing = false;

    boolean isScrolledToBottom = false;

    boolean touchReady = true;

    /**
     * Worked out by updateFooter and reset by refresh; while true, loadNextPage does nothing.
     */
    boolean allLoaded = false;

    /**
     * True only while updateSpinners runs; loadNextPage does not show the loader while it is set.
     */
    boolean suppressLoadingDialog = false;

    /** Which filter changed last: 1 type, 2 subtype, 3 condition. */
    int changedFilter = 0;

    /**
     * The last page shown, starting at 1; loadNextPage asks for the page after it and stops once
     * it reaches 5.
     */
    int pageIndex = 1;

    /**
     * The page asked for by the latest loadData call.
     */
    int rankPage = 1;

    /**
     * Taken from the response; shown in the header and compared with the loaded books in
     * updateFooter.
     */
    int totalCount = 0;

    /**
     * The value returned by loadMoreData.
     */
    int requestHandle = 0;

    String leftValue = "";

    String rightValue = "";

    String rankTimeId = "";

    String lastLeftValue = "";

    String lastRightValue = "";

    String lastTimeId = "";

    String rankType = "";

    String rankSubtype = "";

    String rankCondition = "";

    /**
     * The filters saved by saveSelection, to go back to.
     */
    String previousRankType = "";

    String previousRankSubtype = "";

    String previousRankCondition = "";

    String rankCode = "";

    String rankListId = "";

    ArrayList infos = new ArrayList();

    ArrayList categories = new ArrayList();

    ArrayList rankItems = new ArrayList();

    /**
     * Begins as the same list object as infos; loadData sets both names together.
     */
    ArrayList rankTypeList = infos;

    ArrayList rankCategoryList = categories;

    ArrayList rankConditionList = rankItems;

    ArrayList rankTypeNames = new ArrayList();

    ArrayList rankSubtypeNames = new ArrayList();

    ArrayList rankConditionNames = new ArrayList();

    /**
     * The books the list adapter shows; refreshListView hands this list to the adapter again.
     */
    ArrayList imageItems = new ArrayList();

    RankCatalogParser catalogResult;

    RankAdapter adapter;

    ListView listView;

    TextViewMultilineEllipse commentView;

    /**
     * The same dialog object as loadingDialog, assigned in onCreate.
     */
    LoadingDialog loader;

    LoadingDialog loadingDialog;

    CenterMenuView menuPopup;

    /** Opens the comment page after a login from the menu. */
    LoginTask loginCallback = new OpenCommentAction(this);

    /**
     * Both the filter request and the page requests report to this handler.
     */
    Handler requestHandler = new RankMoreHandler(this);

    /** Cover downloads report here; a finished cover only redraws the list. */
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private Spinner typeSpinner;

    private Spinner subtypeSpinner;

    private Spinner conditionSpinner;

    private TextView headerView;

    private Button footerView;

    private View failedView;

    private LinearLayout root;

    private final RefreshReceiver refreshReceiver = new RefreshReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Published as static references for other classes; onDestroy clears them.
        context = this;
        instance = this;
        isActive = true;
        active = true;
        String code = getIntent().getStringExtra("rankCode");
        String time = getIntent().getStringExtra("rankTimeId");
        // A missing extra becomes "", and the ranking code is also chosen as the first type
        // filter.
        rankCode = code == null ? "" : code;
        rankListId = rankCode;
        selectLeftValue(rankCode);
        setRankTimeId(time == null ? "" : time);

        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        LinearLayout filters = new LinearLayout(this);
        typeSpinner = new Spinner(this);
        subtypeSpinner = new Spinner(this);
        conditionSpinner = new Spinner(this);
        filters.addView(typeSpinner, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        filters.addView(subtypeSpinner, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        filters.addView(conditionSpinner, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(filters);
        headerView = new TextView(this);
        root.addView(headerView);
        listView = new ListView(this);
        footerView = new Button(this);
        footerView.setText(R.string.more_content);
        footerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadNextPage();
            }
        });
        // The footer is added before buildAdapter and setupListView call setAdapter, since older
        // Android versions accept a footer only before the adapter is set.
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new RankScrollListener(this));
        listView.setOnTouchListener(new PressTouchListener(this));
        // A height of 0 with weight 1 gives the list all the space the filters, header and retry
        // button leave.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1f));
        Button retry = new Button(this);
        retry.setText(R.string.button_retry);
        retry.setOnClickListener(new RankRefreshClickListener(this));
        failedView = retry;
        // The retry button stays hidden until a load fails.
        failedView.setVisibility(View.GONE);
        root.addView(failedView);
        setContentView(root);
        buildAdapter(this);
        setupListView(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        // Registered for the skin switch broadcast; onDestroy unregisters it.
        registerReceiver(refreshReceiver, filter);

        loader = new LoadingDialog(this, false);
        loader.setMessage(getString(R.string.alert_connect_netwrok));
        // During the first load, cancelling the dialog uses CancelFinishListener; loadNextPage and
        // finishRefresh swap in other listeners later.
        loader.setOnCancelListener(new CancelFinishListener(this));
        loadingDialog = loader;
        // Only the filters are requested here; the books are asked for after they arrive.
        loadRankCatalog();
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        active = false;
        unregisterReceiver(refreshReceiver);
        dismissMenu();
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
        // A newer screen may already have replaced the static references, so they are cleared only
        // while they still point to this one.
        if (instance == this) {
            instance = null;
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            dismissMenu();
            MenuConfig menuConfig = new MenuConfig();
            // Menu set 41 is loaded when the login option is OPTION_LOGOUT, and set 40 otherwise.
            menuConfig.loadMenu(LoginHelper.getLoginOption() == LoginOption.OPTION_LOGOUT ? 41 : 40);
            menuPopup = new CenterMenuView(this, menuConfig.getMenuIcons(),
                    menuConfig.getMenuTitles(), menuConfig.getMenuIds());
            menuPopup.setWindowManager(getWindowManager());
            menuPopup.setItemClickListener(new RankMenuClickListener(this));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    CenterMenuView.getOrientedSize(this), WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                    WindowManager.LayoutParams.FIRST_SUB_WINDOW,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_DITHER,
                    PixelFormat.TRANSPARENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getWindowManager().addView(menuPopup, params);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void dismissMenu() {
        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }
    }

    // ---- filter values, kept equal under both names ----

    void selectLeftValue(String value) {
        // null is stored as "", and rankType is set on every call, so the two names always match.
        leftValue = value == null ? "" : value;
        rankType = leftValue;
    }

    void setRankType(String value) {
        selectLeftValue(value);
    }

    void selectRightValue(String value) {
        rightValue = value == null ? "" : value;
        rankSubtype = rightValue;
    }

    void setRankSubtype(String value) {
        selectRightValue(value);
    }

    void setRankTimeId(String value) {
        rankTimeId = value == null ? "" : value;
        rankCondition = rankTimeId;
    }

    void setRankCondition(String value) {
        setRankTimeId(value);
    }

    // ---- requests ----

    /** Requests the filters (86). */
    void loadRankCatalog() {
        isActive = true;
        failedView.setVisibility(View.GONE);
        // Shown only when not already up, since refresh may have shown it.
        if (!loader.isShowing()) {
            loader.show();
        }
        Bundle bundle = new Bundle();
        bundle.putString("rankCode", rankCode);
        new RankMetadataPresenter(this, requestHandler).sendRequest(bundle);
    }

    /**
     * Requests one page of books (84) for the given filters, and keeps the lists it is given.
     */
    void loadData(String type, String subtype, String timeId, ArrayList categoryList,
            ArrayList typeList, String code, int page) {
        isActive = true;
        failedView.setVisibility(View.GONE);
        selectLeftValue(type);
        selectRightValue(subtype);
        setRankTimeId(timeId);
        // A null list keeps the current one, so callers can change only the filter values.
        if (categoryList != null) {
            categories = categoryList;
            rankCategoryList = categoryList;
        }
        if (typeList != null) {
            infos = typeList;
            rankTypeList = typeList;
        }
        // Resets to the time spans; refreshRankConditionSpinner picks the category's conditions
        // later.
        rankConditionList = rankItems;
        rankCode = code == null ? "" : code;
        rankListId = rankCode;
        rankPage = page;
        Bundle bundle = new Bundle();
        // Three cases: leftValue "Classification" sends catalogId and rankId both set to
        // rightValue; a category id such as "C7" has the flag "RANKTYPE" and sends catalogId "C7"
        // with rankId rightValue; any other value sends only rankId = leftValue.
        String flag = getRankType(leftValue, infos, categories);
        if ("Classification".equalsIgnoreCase(leftValue) || "RANKTYPE".equals(flag)) {
            bundle.putString("catalogId", "Classification".equalsIgnoreCase(leftValue) ? rightValue : leftValue);
            bundle.putString("rankId", rightValue);
        } else {
            bundle.putString("rankId", leftValue);
        }
        bundle.putString("rankTimeId", rankTimeId);
        // start counts from 1: page 1 gives start 1, page 3 gives (3 − 1) × 20 + 1 = 41, and count
        // is always 20.
        bundle.putString("start", Integer.toString((page - 1) * PAGE_SIZE + 1));
        bundle.putString("count", Integer.toString(PAGE_SIZE));
        new SpecifiedRankPresenter(this, requestHandler).sendRequest(bundle);
    }

    void requestRankList(String type, String subtype, String condition, ArrayList categoryList,
            ArrayList typeList, String listId, int page) {
        loadData(type, subtype, condition, categoryList, typeList, listId, page);
    }

    /** Loads the next page, up to 5 pages. */
    private void loadNextPage() {
        // Does nothing while a load runs, once all books are in, or after page 5.
        if (isLoading || allLoaded || pageIndex >= 5) {
            return;
        }
        isLoadingMore = true;
        isLoading = true;
        // Cancelling now goes through a load-more callback; finishRefresh puts
        // CancelDialogListener back.
        loader.setOnCancelListener(new LoadingCancelCallback(new RankMoreHolder(this)));
        if (!suppressLoadingDialog) {
            loader.show();
        }
        // Asks for pageIndex + 1; pageIndex itself is not changed here.
        loadData(leftValue, rightValue, rankTimeId, categories, infos, rankCode, pageIndex + 1);
    }

    /** Loads the filters and the first page again. */
    void refresh() {
        isRefreshing = true;
        isFirstIn = dataLoaded ? isFirstIn : true;
        pageIndex = 1;
        allLoaded = false;
        isLoadingMore = false;
        // With no rankings known yet, the filters are loaded first; otherwise page 1 is asked for
        // again with the current filters.
        if (infos == null || infos.size() == 0) {
            loadRankCatalog();
        } else {
            if (!loader.isShowing()) {
                loader.show();
            }
            loadData(leftValue, rightValue, rankTimeId, categories, infos, rankCode, 1);
        }
    }

    /**
     * The handle of the page that follows the given one. Further pages are asked for from the
     * list footer, so nothing is sent here.
     */
    static int loadMoreData(RankMore rankMore, String type, String subtype, String timeId,
            int page, String flag) {
        return rankMore.requestHandle;
    }

    /** The number of books the ranking holds (totalRecordCount). */
    static int getTotalCount(ResponseDocument doc) {
        try {
            ArrayList nodes = doc.getNodes("Response.GetSpecifiedRankRsp.totalRecordCount");
            if (nodes != null && nodes.size() > 0) {
                // A missing document, node or text, or text that is not a number, ends in a
                // RuntimeException caught below, so the result is 0.
                return Integer.parseInt(((ResponseNode) nodes.get(0)).getText().trim());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * What the selected value is: the rankType flag of a ranking ("1", "2" ...), "RANKTYPE" for a
     * category, or "" when it is neither.
     */
    static String getRankType(String value, ArrayList typeList, ArrayList categoryList) {
        // Rankings are checked before categories, and both comparisons ignore case, so a value
        // that matches a ranking and a category counts as the ranking.
        if (value != null && typeList != null) {
            for (int i = 0; i < typeList.size(); i++) {
                RankInfo info = (RankInfo) typeList.get(i);
                if (value.equalsIgnoreCase(info.getCode())) {
                    // A matching ranking with no rankType gives "", the same as no match.
                    return info.getDescription() == null ? "" : info.getDescription();
                }
            }
        }
        if (value != null && categoryList != null) {
            for (int i = 0; i < categoryList.size(); i++) {
                if (value.equalsIgnoreCase(((RankCategory) categoryList.get(i)).getId())) {
                    return "RANKTYPE";
                }
            }
        }
        return "";
    }

    static String getTypeFlag(String value, ArrayList typeList, ArrayList categoryList) {
        return getRankType(value, typeList, categoryList);
    }

    /**
     * The time span or condition to start with: the first condition of the selected category,
     * else the first time span, else the current one.
     */
    static String getRankTimeId(String value, String timeId, ArrayList typeList,
            ArrayList categoryList, ArrayList timeList) {
        // Example: value "C7" names a category whose conditions are [X, Y], so the result is "X";
        // if no category matches, the first time span is used, and with no time spans the timeId
        // passed in is returned.
        if (value != null && categoryList != null) {
            for (int i = 0; i < categoryList.size(); i++) {
                RankCategory category = (RankCategory) categoryList.get(i);
                if (value.equalsIgnoreCase(category.getId()) && category.getItems() != null
                        && category.getItems().size() > 0) {
                    return ((RankInfo) category.getItems().get(0)).getCode();
                }
            }
        }
        if (timeList != null && timeList.size() > 0) {
            return ((RankInfo) timeList.get(0)).getCode();
        }
        return timeId;
    }

    // ---- views ----

    static void buildAdapter(RankMore rankMore) {
        // The adapter is built over imageItems itself.
        rankMore.adapter = new RankAdapter(rankMore, rankMore, rankMore.imageItems);
    }

    static void setupListView(RankMore rankMore) {
        rankMore.listView.setAdapter(rankMore.adapter);
        rankMore.listView.setVisibility(View.VISIBLE);
        // The list shows and the retry button hides whenever the adapter is set again.
        rankMore.failedView.setVisibility(View.GONE);
    }

    static void refreshListView(RankMore rankMore) {
        if (rankMore.adapter != null) {
            rankMore.adapter.setItems(rankMore.imageItems);
            rankMore.adapter.notifyDataSetChanged();
        }
    }

    /** Keeps the shown filters as the ones to return to. */
    static void saveSelection(RankMore rankMore) {
        rankMore.previousRankType = rankMore.rankType;
        rankMore.previousRankSubtype = rankMore.rankSubtype;
        rankMore.previousRankCondition = rankMore.rankCondition;
    }

    static void finishRefresh(RankMore rankMore) {
        rankMore.isRefreshing = false;
        rankMore.isLoading = false;
        rankMore.isLoadingMore = false;
        rankMore.isFirstIn = false;
        // changedFilter 0 means no filter change is pending.
        rankMore.changedFilter = 0;
        // Cancelling the dialog goes back to CancelDialogListener after each load.
        rankMore.loader.setOnCancelListener(new CancelDialogListener(rankMore));
    }

    void showLoadFailedView() {
        listView.setVisibility(View.GONE);
        failedView.setVisibility(View.VISIBLE);
        // The loading flags are cleared so the footer and refresh can start a new load.
        isLoading = false;
        isLoadingMore = false;
    }

    void clearData() {
        isLoading = false;
        isLoadingMore = false;
        // Once data has been loaded, a failed load keeps the books already shown.
        if (!dataLoaded) {
            imageItems.clear();
            refreshListView(this);
        }
    }

    /** Fills the three spinners from the filter lists. */
    void updateSpinners() {
        suppressLoadingDialog = true;
        refreshRankTypeSpinner();
        refreshRankSubtypeSpinner();
        refreshRankConditionSpinner();
        suppressLoadingDialog = false;
    }

    void refreshRankTypeSpinner() {
        rankTypeNames = new ArrayList();
        ArrayList labels = new ArrayList();
        for (int i = 0; i < infos.size(); i++) {
            // Only rankings whose description is "1" appear, then every category, then a
            // "Classification" entry whenever there are rankings. For example, rankings A("1") and
            // B("2") with category C give the names [A, C, Classification].
            if ("1".equals(((RankInfo) infos.get(i)).getDescription())) {
                rankTypeNames.add(((RankInfo) infos.get(i)).getCode());
                labels.add(((RankInfo) infos.get(i)).getName());
            }
        }
        for (int i = 0; i < categories.size(); i++) {
            RankCategory category = (RankCategory) categories.get(i);
            rankTypeNames.add(category.getId());
            labels.add(category.getName());
        }
        if (infos.size() > 0) {
            rankTypeNames.add("Classification");
            labels.add(getString(R.string.RankCpType));
        }
        // If the current type is not among the names, indexOf returns −1 and no selection is set.
        fillSpinner(typeSpinner, labels, rankTypeNames.indexOf(rankType), new RankTypeSelectListener(this));
    }

    void refreshRankSubtypeSpinner() {
        rankSubtypeNames = new ArrayList();
        ArrayList labels = new ArrayList();
        // The subtype spinner lists every ranking, whatever its description.
        for (int i = 0; i < infos.size(); i++) {
            RankInfo info = (RankInfo) infos.get(i);
            rankSubtypeNames.add(info.getCode());
            labels.add(info.getName());
        }
        // Shown only while "Classification" is the chosen type, in any letter case.
        subtypeSpinner.setVisibility("Classification".equalsIgnoreCase(rankType) ? View.VISIBLE : View.GONE);
        fillSpinner(subtypeSpinner, labels, rankSubtypeNames.indexOf(rankSubtype), new RankSubtypeSelectListener(this));
    }

    void refreshRankConditionSpinner() {
        ArrayList conditions = rankItems;
        // The time spans are the default; when the chosen type matches a category, its conditions
        // are used, and a later match would replace an earlier one.
        for (int i = 0; i < categories.size(); i++) {
            RankCategory category = (RankCategory) categories.get(i);
            if (rankType.equalsIgnoreCase(category.getId()) && category.getItems() != null) {
                conditions = category.getItems();
            }
        }
        rankConditionList = conditions;
        rankConditionNames = new ArrayList();
        ArrayList labels = new ArrayList();
        for (int i = 0; i < conditions.size(); i++) {
            RankInfo info = (RankInfo) conditions.get(i);
            rankConditionNames.add(info.getCode());
            labels.add(info.getName());
        }
        fillSpinner(conditionSpinner, labels, rankConditionNames.indexOf(rankCondition), new RankSecondarySelectListener(this));
    }

    private void fillSpinner(Spinner spinner, ArrayList labels, int selected,
            AdapterView.OnItemSelectedListener listener) {
        // The listener is detached while the adapter and selection change, and is attached again
        // at the end.
        spinner.setOnItemSelectedListener(null);
        ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, labels);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        // A negative index leaves the spinner at its default first item.
        if (selected >= 0) {
            spinner.setSelection(selected, false);
        }
        spinner.setOnItemSelectedListener(listener);
    }

    /** Shows the books found. */
    void updateListHeader() {
        headerView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        headerView.setText(totalCount + "");
    }

    /** Shows the "more" footer while pages are left. */
    void updateFooter() {
        // Example: 40 books loaded out of 100 on page 2 keeps the footer; on page 5 everything
        // counts as loaded, whatever the total.
        allLoaded = imageItems.size() >= totalCount || pageIndex >= 5;
        footerView.setVisibility(allLoaded ? View.GONE : View.VISIBLE);
    }

    /**
     * A commenter's name for display: a phone number shows only its first three and last four
     * digits.
     */
    String getStringFromNickName(String nickName) {
        if (nickName == null) {
            return "";
        }
        // Only exactly eleven digits are masked: "12345678901" shows as "123****8901"; any other
        // name is returned as it is, and null becomes "".
        if (nickName.length() == 11 && nickName.matches("[0-9]+")) {
            return nickName.substring(0, 3) + "****" + nickName.substring(7);
        }
        return nickName;
    }
}
