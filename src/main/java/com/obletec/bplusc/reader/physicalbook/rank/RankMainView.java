/*
 * Shows a ranking screen. It first asks CpRankPresenter for the list of providers, each with its
 * rank standards and rank types, and fills three spinners from that list. It then pages through
 * the chosen ranking with CpSpecifiedRankPresenter. Rows are shown in a BlockListView wrapped in a
 * PullRefreshLayout. Both presenters are given the same handler. State lives in package-private
 * fields and static helpers that take the view as an argument, so the handler, listener and
 * adapter objects created here can read and change it. Pages hold 20 rows, and the footer or an
 * upward swipe loads more, but only while fewer than 5 pages are shown.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.controls.BlockListView;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.presenter.CpRankPresenter;
import com.obletec.bplusc.presenter.CpSpecifiedRankPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.BaseScreenView;
import com.obletec.bplusc.reader.ui.mainscreen.LoadCallback;
import com.obletec.bplusc.reader.ui.mainscreen.PullRefreshLayout;
import com.obletec.bplusc.reader.ui.mainscreen.PullRefreshListener;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.MenuConfig;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The OnItemSelectedListener methods of this class are empty. Each spinner gets its own listener
 * object in the setup methods, and those objects handle the selections.
 */
public final class RankMainView extends BaseScreenView implements AdapterView.OnItemSelectedListener, PullRefreshListener {
    /**
     * Holds the most recently constructed view. The constructor overwrites it, so it points to one
     * view only, even when several have been created.
     */
    private static RankMainView instance;

    public static final FrameLayout.LayoutParams defaultLayoutParams = new FrameLayout.LayoutParams(200, 200);

    /**
     * A static map from image keys to Uris, so every instance shares it. cacheUri fills it, a
     * repeated key replaces the older Uri, and onDestroy of any instance empties it.
     */
    public static HashMap uriCache = new HashMap();

    private final String logTag = "RankMainCp";
    
    /**
     * The page size. The next page's 1-based start index is pageNumber * pageSize + 1; for
     * example, with 2 pages shown the next request starts at 41.
     */
    private final int pageSize = 20;
    
    LoadCallback loadingHint = new ReloadCallback(this);
    
    RankListAdapter listAdapter;
    
    SuperAbstractActivity activity;
    
    CenterMenuView popupMenu;
    
    private ArrayAdapter typeAdapter;
    
    Handler handler = new RankMessageHandler(this);
    
    protected View.OnClickListener menuItemListener = new MenuClickListener(this);
    
    LinearLayout mainLayout;
    
    LinearLayout dataLayout;
    
    BlockListView listView;
    
    private int menuOption = 0;
    
    protected View.OnClickListener moreClickListener = new LoadMoreClickListener(this);
    
    FrameLayout rootView;
    
    private WindowManager.LayoutParams popupParams;
    
    /**
     * Starts true and is cleared only through clearFirstLoad.
     */
    boolean firstLoad = true;
    
    /**
     * Set to true whenever a request is about to be sent: in the constructor, in requestData, in
     * onResume and on a paging swipe.
     */
    boolean requesting = false;
    
    boolean pendingMore = false;
    
    /**
     * True until clearNeedsRequest runs, and set back to true when requestData finds no network.
     * onResume sends a full request while it is true, and onStop posts its message only once it is
     * false.
     */
    boolean needsRequest = true;
    
    /**
     * True while a next-page request is in flight. A further swipe then sends no second request,
     * and updateListView notifies the existing adapter instead of rebinding it.
     */
    boolean appending = false;
    
    boolean loadedFromCache = false;
    
    /**
     * The swipe-to-load-more logic in dispatchTouchEvent runs only while this is true.
     */
    boolean pullEnabled = false;
    
    private WindowManager windowManager;
    
    boolean active = true;
    
    /**
     * Set by releaseImages after the cover bitmaps and child views are dropped. onResume then asks
     * the handler to rebuild the list.
     */
    boolean cacheCleared = false;
    
    LayoutInflater inflater;
    
    /**
     * Chooses which loading hint requestData shows. It is set by a pull-to-refresh, and
     * requestData clears it right after using it.
     */
    boolean refreshing = false;
    
    private float touchDownY = 0.0F;
    
    /**
     * Built by updateCacheKey from the current provider, standard and type.
     */
    String cacheKey = "";
    
    String cpId = "";
    
    String rankStandardId = "";
    
    /**
     * The three saved fields are copied back into the live selection by restoreSelections.
     */
    String savedCpId = "";
    
    String savedRankStandardId = "";
    
    String rankType = "";
    
    String savedRankType = "";
    
    /**
     * Replaced by the map the caller passes to the constructor, and cleared on every onResume.
     */
    private HashMap dataCache = new HashMap();
    
    /**
     * The 1-based start index of the next page request. Refresh resets it to 1.
     */
    int startIndex = 1;
    
    /**
     * The total row count reported by the server, usually read through parseTotalCount. Zero
     * switches the screen to the empty view.
     */
    int totalCount = 0;
    
    protected List views = new ArrayList();
    
    private View moreView;
    
    private ArrayAdapter cpAdapter;
    
    private ArrayAdapter timeAdapter;
    
    TextView emptyView;
    
    /**
     * Holds RankImageHolder entries whose coverView images releaseImages detaches.
     */
    ArrayList imageHolders;
    
    PullRefreshLayout rankDataView;
    
    Spinner cpSpinner;
    
    Spinner typeSpinner;
    
    private Spinner timeSpinner;
    
    AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
    
    /**
     * The number of pages loaded. The footer and the swipe both require it to be below 5, so at
     * most 100 rows are offered.
     */
    int pageNumber = 1;
    
    ArrayList dataList;
    
    /**
     * The provider groups from the first response. Each group has a cp with a name and a value, a
     * list of rank standards and a list of rank types.
     */
    ArrayList<RankCpGroup> rankGroups;
    
    /**
     * Kept parallel with cpNameListInt. Index i holds the cp name used as its id, and the same
     * index in the other list holds the shortened label shown in the spinner.
     */
    ArrayList<String> cpNumListIntList;
    
    private ArrayList cpNameListInt;
    
    /**
     * Rank standard ids, kept parallel with typeNameListInt, which holds the labels shown in the
     * type spinner.
     */
    ArrayList<String> typeNameList;
    
    private ArrayList typeNameListInt;
    
    /**
     * Rank type ids, kept parallel with timeNameListInt, which holds the full labels shown in the
     * time spinner.
     */
    ArrayList<String> timeNameList;
    
    private ArrayList timeNameListInt;
    
    LoginTask loginListener = new RecommendBookTask(this);
    
    /**
     * Chooses which spinner restoreSelections rebuilds: 1 for cp, 2 for type, 3 for time, and any
     * other value only copies the saved ids back.
     */
    int restoreStep = 0;
    
    private View.OnTouchListener touchListener = new TouchDelayListener(this);
    
    private MenuConfig menuModel;
    
    View footerView;

    /**
     * Builds the "more" footer and clears the default lists, then removes all children and shows
     * the cancel view. The real layout is built later by initLayout. The flags are set as if a
     * request were already in progress.
     */
    public RankMainView(SuperAbstractActivity activity, HashMap dataCache) {
        super(activity, activity);
        instance = this;
        this.activity = activity;
        rootView = this;
        this.dataCache = dataCache;
        requesting = true;
        firstLoad = true;
        pageNumber = 1;
        // Inflated with no parent. It is added to the list only when updateListView finds more
        // rows to load.
        moreView = (LinearLayout) ((LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.rankmain_item_more, null);
        styleMoreView();
        moreView.setClickable(true);
        moreView.setFocusable(false);
        moreView.setOnClickListener(moreClickListener);
        
        footerView = moreView;
        cpNumListIntList = new ArrayList();
        cpNameListInt = new ArrayList();
        
        typeNameList = new ArrayList();
        typeNameListInt = new ArrayList();
        
        timeNameList = new ArrayList();
        timeNameListInt = new ArrayList();
        removeAllViews();
        showCancelView();
    }

    /**
     * 根据当前cpId、排行标准与排行类别生成缓存键
     */
    static void updateCacheKey(RankMainView view) {
        if (view.startIndex == 1) {
            view.cacheKey = view.cpId + "_" + view.rankStandardId + "_" + view.rankType + "_null";
        } else {
            view.cacheKey = view.cpId + "_" + view.rankStandardId + "_" + view.rankType;
        }
    }

    static void clearFirstLoad(RankMainView view) {
        view.firstLoad = false;
    }

    /**
     * 初始化排行页面布局
     */
    static void initLayout(RankMainView view) {
        view.inflater = LayoutInflater.from(view.activity);
        view.mainLayout = (LinearLayout) view.inflater.inflate(R.layout.rank_main_list, null);
        view.dataLayout = (LinearLayout) view.inflater.inflate(R.layout.rank_main_data, null);
        view.listView = (BlockListView) view.dataLayout.findViewById(R.id.rank_detail_list);
        view.rankDataView = new PullRefreshLayout(view.activity, view.dataLayout, view.listView, view);
        view.mainLayout.addView(view.rankDataView);
        // Registering the refresh layout in views lets updateUIResource pass skin changes down to
        // it.
        view.views.add(view.rankDataView);
        view.applyTheme();
        view.emptyView = (TextView) view.mainLayout.findViewById(R.id.loading_data_empty_view1);
        view.emptyView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        if (view.emptyView != null) {
            view.emptyView.setVisibility(View.GONE);
        }
        view.cpSpinner.setClickable(false);
        if (view.typeSpinner != null) {
            view.typeSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  ListView更新
     */
    static void updateListView(RankMainView view) {
        if (view.listView != null) {
            view.listView.setFocusable(false);
        }
        view.applyDivider();
        if (view.listAdapter == null && view.dataList != null && view.dataList.size() > 0) {
            view.listAdapter = new RankListAdapter(view, view.activity, view.dataList);
        } else if (view.dataList.size() > 0) {
            view.listAdapter.resetList(view.dataList);
        }
        // A total of zero also resets paging, so the next load starts again from page 1.
        if (view.totalCount == 0) {
            if (view.imageHolders != null && view.imageHolders.size() > 0) {
                view.imageHolders.clear();
            }
            view.pageNumber = 1;
            view.appending = false;
            if (view.listView != null && view.emptyView != null) {
                view.listView.setVisibility(View.GONE);
                view.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (view.listView != null) {
                view.listView.setVisibility(View.VISIBLE);
            }
            view.hideCancelView();
            if (view.emptyView != null) {
                view.emptyView.setVisibility(View.GONE);
            }
            // 还有未加载的数据且未超过5页时显示"更多"
            if (view.dataList != null && view.dataList.size() > 0 && view.listView != null && view.footerView != null
                    && view.totalCount > view.dataList.size() && view.pageNumber < 5) {
                // Removing the footer before adding it again keeps a single copy when this method
                // runs repeatedly.
                if (view.listView.getFooterViewsCount() > 0) {
                    view.listView.removeFooterView(view.footerView);
                }
                view.listView.addFooterView(view.footerView);
            } else if (view.listView != null && view.footerView != null && view.listView.getFooterViewsCount() > 0) {
                view.listView.removeFooterView(view.footerView);
            }
            // A page that is appended only notifies the adapter, which keeps the list where it is.
            // A fresh result rebinds the adapter with setAdapter, which starts the list from the
            // top.
            if (view.appending) { // 如果是追加的请求
                if (view.listAdapter != null) {
                    view.listAdapter.notifyDataSetChanged();
                }
                view.appending = false;
            } else {
                // A rebind replaces every row, so the old image holders are dropped first.
                if (view.imageHolders != null && view.imageHolders.size() > 0) {
                    view.imageHolders.clear();
                }
                if (view.listView != null && view.listAdapter != null) {
                    view.listView.setAdapter(view.listAdapter);
                }
            }
            if (view.listView != null) {
                view.listView.setOnScrollListener(view.scrollListener);
            }
        }
    }

    static void clearNeedsRequest(RankMainView view) {
        view.needsRequest = false;
    }

    /**
     * 从返回结果中解析排行总记录数
     */
    static int parseTotalCount(ResponseDocument document) {
        if (document != null) {
            ArrayList list = document.getNodes("Response.GetCpSpecifiedRankRsp.totalRecordCount");
            if (list != null && list.size() > 0 && ((ResponseNode) list.get(0)).getText() != null) {
                return Integer.parseInt(((ResponseNode) list.get(0)).getText());
            }
        }
        return 0;
    }

    static void updateCpId(RankMainView view, String cpId) {
        view.setCpId(cpId);
    }

    static void markRefreshing(RankMainView view) {
        view.refreshing = true;
    }

    static void clearCacheCleared(RankMainView view) {
        view.cacheCleared = false;
    }
    
    /**
     * 设置当前cpId
     *
     * @param cpId cp的id
     */
    private void setCpId(String cpId) {
    	if (cpId != null)
    		this.cpId = cpId;
    }
    
    /**
     * uri缓存
     * 
     * @param imagekey
     * @param uri
     */
    public static void cacheUri(String imagekey, Uri uri) {
        uriCache.put(imagekey, uri);
    }

    /**
     * 设置当前排行标准
     *
     * @param rankStandardId 排行标准的id
     */
    final void setRankStandardId(String rankStandardId) {
        if (rankStandardId != null) {
            this.rankStandardId = rankStandardId;
        }
    }
    
    /**
     * 应用皮肤资源
     */
    final void applyTheme() {
        try {
            setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
            
            cpSpinner = (Spinner) mainLayout.findViewById(R.id.leftspinner);
            cpSpinner.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.left_rank_spinner));
            typeSpinner = (Spinner) mainLayout.findViewById(R.id.rightspinner);
            typeSpinner.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_dropdown1));
            timeSpinner = (Spinner) mainLayout.findViewById(R.id.timespinner);
            timeSpinner.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_dropdown1));
            
            LinearLayout layout = (LinearLayout) mainLayout.findViewById(R.id.ranklist_view_layout1);
            layout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.top_navigation_background));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前排行
     *
     * @param rankType 排行类别
     */
    final void setRankType(String rankType) {
        if (rankType != null) {
        	this.rankType = rankType;
        }
    }
    
    /**
     * <p>
     * 作业:获取排行Cp列表信息
     * 
     */
    private void requestData() {
        // 没有网络时，只中断网络，其他功能正常
        if (!NetworkMonitor.getInstance(
                activity).isConnected()) {
            Toast
                    .makeText(activity,
                            ErrorMessages
                                    .getMessage("-2"),
                            Toast.LENGTH_SHORT).show();
            hideLoadingHint();
            hideLogionLoadingHintView();
            setLoading(false);
            needsRequest = true;
            return;
        }
        if (refreshing) {
            // 下拉的时候
            showLoadingHint(loadingHint);
        } else {
            showLogionLoadingHintView(loadingHint);
        }
        refreshing = false;
        requesting = true;
        appending = false;
        loadedFromCache = false;
        CpRankPresenter cpRankPresenter = new CpRankPresenter(activity,
                handler);
        Bundle b = new Bundle();
        b.putString("cpId", null);
        b.putString("rankStandardId", null);
        b.putString("count", null);
        cpRankPresenter.sendRequest(b);
    }

    /**
     * 设定cp spinner控件的显示数据
     */
    final void setupCpSpinner() {
    	try {
            if (cpNumListIntList != null) {
                cpNumListIntList.clear();
            }
            if (cpNameListInt != null) {    
                cpNameListInt.clear();
            }
            if (rankGroups != null && rankGroups.size() > 0) {
                for (int rCgCount = 0; rCgCount<rankGroups.size(); rCgCount++) {
                    if (cpNumListIntList != null && cpNameListInt != null && rankGroups.get(rCgCount).getCp() != null && 
                    		rankGroups.get(rCgCount).getCp().getName() != null && 
                    		rankGroups.get(rCgCount).getCp().getValue() != null) {
                        cpNumListIntList.add(rankGroups.get(rCgCount).getCp().getName());
                        // Only the first two characters of each name are shown. A shorter name
                        // is shown whole.
                        String cpName = rankGroups.get(rCgCount).getCp().getValue();
                        // Shows at most two characters. For example, a value "abcd" becomes "ab",
                        // and "a" stays "a".
                        cpNameListInt.add(cpName.substring(0, Math.min(2, cpName.length())));
                    }
                }
            }
            
            if (cpSpinner != null) {
                cpSpinner.setFocusable(false);
                cpSpinner.setPromptId(R.string.RankCp);
            }
            
            if (cpNameListInt != null) {
                cpAdapter = new ArrayAdapter(activity,
                    R.layout.simple_spinner_item_rank, cpNameListInt);
            }
            if(cpAdapter != null) {
            	cpAdapter
                  .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            }
            if (cpSpinner != null && cpAdapter != null) {
            	cpSpinner.setAdapter(cpAdapter);
            }  
            int pos = 0;
            if (!cpId.equalsIgnoreCase("") && cpNumListIntList != null && cpNumListIntList.size() > 0) {
                // 设定位置为保存的位置
                for (int cnli = 0; cnli < cpNumListIntList.size(); cnli++) {
                    if (cpNumListIntList.get(cnli)
                            .equalsIgnoreCase(cpId)) {
                        pos = cnli;
                        break;
                    }
                }
            } else {
                // 设定位置为第一个cp
            	if ((cpNumListIntList != null && cpNumListIntList.size() > 0)) {
            		setCpId(cpNumListIntList.get(0));
            	}
            }
            
            if (cpSpinner != null) {
                // Passing false selects without animating. The touch and selection listeners are
                // set only after this, at the end of the method.
                cpSpinner.setSelection(pos, false);
            }
            cpSpinner.setOnTouchListener(touchListener);
            cpSpinner.setOnItemSelectedListener(new StandardSelectListener(this));
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * 设定type spinner控件的显示数据
     */
    final void setupTypeSpinner() {
    	try {
    	    // 初始化标准信息
            if (typeNameList != null) {
                typeNameList.clear();
            }
            if (typeNameListInt != null) {
                typeNameListInt.clear();
            }
            if (rankGroups != null && rankGroups.size() > 0) {
                for (int rCgCount = 0; rCgCount<rankGroups.size(); rCgCount++) {
                    if (rankGroups.get(rCgCount).getCp().getName()
                            .equalsIgnoreCase(cpId)
                            && rankGroups.get(rCgCount).getRankStandards().size() > 0) {
                        for (int rTcount = 0; rTcount < rankGroups
                                .get(rCgCount).getRankStandards().size(); rTcount++) {
                            if (typeNameList != null && typeNameListInt != null && rankGroups
                                    .get(rCgCount).getRankStandards().get(rTcount).getId() != null && 
                                    rankGroups
                                    .get(rCgCount).getRankStandards().get(rTcount).getName() != null) {
                                typeNameList
                                        .add(rankGroups
                                                .get(rCgCount).getRankStandards().get(rTcount)
                                                .getId());
                                typeNameListInt
                                        .add(rankGroups
                                                .get(rCgCount).getRankStandards().get(rTcount)
                                                .getName().substring(0, Math.min(2, rankGroups
                                                .get(rCgCount).getRankStandards().get(rTcount).getName().length())));
                            }
                        }
                    }
                }
            }
            if (typeSpinner != null) {
                typeSpinner.setFocusable(false);
                typeSpinner.setPromptId(R.string.RankCpType);
            }
            
            if (typeNameListInt != null) {
                typeAdapter = new ArrayAdapter(activity,
                        R.layout.simple_spinner_item_rank, typeNameListInt);
                typeAdapter
                        .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            }

            if(typeSpinner != null && typeAdapter != null) {
            	typeSpinner.setAdapter(typeAdapter);
            }
            int pos = 0;
            if (!rankStandardId.equalsIgnoreCase("")) {
                // 设定位置为保存的位置
            	if (typeNameList != null && typeNameList.size() > 0) {
            		for (int rt = 0; rt < typeNameList.size(); rt++) {
            		    if (typeNameList.get(rt) != null && typeNameList.get(rt)
            		            .equalsIgnoreCase(rankStandardId)) {
            		        pos = rt;
            		        break;
            		    }
            		}
            	}
            }
            // Runs for both the found and the fallback position. For example, an unknown saved id
            // ends up replaced by the first standard's id.
            if (typeNameList.get(pos) != null) {
            	setRankStandardId(typeNameList.get(pos));
            }
            
            if (typeSpinner != null) {
                typeSpinner.setSelection(pos, false);
            }
            
            typeSpinner.setOnTouchListener(touchListener);
            typeSpinner.setOnItemSelectedListener(new CpSelectListener(this));
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * 设定timeSpinner spinner控件的显示数据
     */
    final void setupTimeSpinner() {
    	try {
    	    // 初始化排行类别信息
            if (timeNameList != null) {
                timeNameList.clear();
            }
            if (timeNameListInt != null) {
                timeNameListInt.clear();
            }
            if (rankGroups != null && rankGroups.size() > 0) {
                for (int rCgCount = 0; rCgCount<rankGroups.size(); rCgCount++) {
                    if (rankGroups.get(rCgCount).getCp() != null && 
                    		rankGroups.get(rCgCount).getCp().getName() != null && 
                    		cpId.equalsIgnoreCase(rankGroups
                            .get(rCgCount).getCp().getName())) {
                        for (int rTcount = 0; rTcount < rankGroups
                                .get(rCgCount).getRankTypes().size(); rTcount++) {
                            if (rankGroups
                                    .get(rCgCount).getRankTypes().get(rTcount).getId() != null &&
                                    rankGroups
                                    .get(rCgCount).getRankTypes().get(rTcount).getName() != null) {
                                timeNameList
                                        .add(rankGroups
                                                .get(rCgCount).getRankTypes().get(rTcount)
                                                .getId());
                                timeNameListInt
                                        .add(rankGroups
                                                .get(rCgCount).getRankTypes().get(rTcount)
                                                .getName());
                            }
                        }
                    }
                }
                if (timeSpinner != null) {
                    timeSpinner.setFocusable(false);
                    timeSpinner.setPromptId(R.string.RankTime);
                }
                
                if (timeNameListInt != null) {
                    timeAdapter = new ArrayAdapter(activity,
                            R.layout.simple_spinner_item_rank, timeNameListInt);
                }
                if(timeAdapter != null) {
                	timeAdapter
                      .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                }
                if(timeSpinner != null) {
                	timeSpinner.setAdapter(timeAdapter);
                }
            }
            int pos = 0;
            if (!cpId.equalsIgnoreCase("") && timeNameList != null && timeNameList.size() > 0) {
                // 设定位置为保存的位置
            	for (int cnli = 0; cnli < timeNameList.size(); cnli++) {
            		if (timeNameList.get(cnli)
                        .equalsIgnoreCase(rankType)) {
            			pos = cnli;
            			break;
            		}
            	}
            } else {
                // 设定位置为第一个排行类别
            	if ((timeNameList != null && timeNameList.size() > 0)) {
            		setRankType(timeNameList.get(0));
            	}
            }
            
            if (timeSpinner != null) {
                timeSpinner.setSelection(pos, false);
            }
            timeSpinner.setOnTouchListener(touchListener);
            timeSpinner.setOnItemSelectedListener(new RankTypeSelectListener2(this));
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Recolors the divider to a one-pixel line in the skin's color. It does nothing when the list
     * has no divider, so a list without dividers stays without them.
     */
    final void applyDivider() {
        if (listView == null || listView.getDivider() == null) {
            return;
        }
        
        // 设置listView的分割线的颜色
        Drawable myDrawable = new ColorDrawable(SkinManager.getColor(R.color.cacheColorHint));

        listView.setDivider(myDrawable);
        listView.setDividerHeight(1);
    }

    /**
     * 设置"更多"按钮的皮肤
     */
    private void styleMoreView() {
        moreView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
        TextView tv = (TextView) moreView.findViewById(R.id.more);
        tv.setText(R.string.more_content);
        tv.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
    }

    /**
     * 恢复保存的选择
     *
     */
    public final void restoreSelections() {
        if (restoreStep == 1) {
            setCpId(savedCpId);
            setupCpSpinner();
            setRankStandardId(savedRankStandardId);
            setRankType(savedRankType);
        } else if (restoreStep == 2) {
            setRankStandardId(savedRankStandardId);
            setupTypeSpinner();
            setRankType(savedRankType);
        } else if (restoreStep == 3) {
            setRankType(savedRankType);
            setupTimeSpinner();
        } else {
            setCpId(savedCpId);
            setRankStandardId(savedRankStandardId);
            setRankType(savedRankType);
        }
    }

    /**
     * <p>
     * 释放loading标识
     * 
     * @param enabled 有效标识
     */
    public final void setLoading(boolean enabled) {
        if (rankDataView != null) {
            rankDataView.finishRefresh(enabled);
        }
    }

    /**
     * <p>
     * 释放图像函数
     */
    public final void releaseImages() {
        if (imageHolders != null) {
            for (int i = 0; i < imageHolders.size(); i++) {
                    BitmapDrawable imgDrawable = (BitmapDrawable)((RankImageHolder) imageHolders
                                    .get(i)).coverView.getDrawable();
                if (imgDrawable != null && imgDrawable.getBitmap() != null && !imgDrawable.getBitmap().isRecycled()) {
                    Logger.info(logTag, "clearDump");
                    ((RankImageHolder) imageHolders.get(i)).coverView.setImageBitmap(null);
                }
            }
            imageHolders.clear();
            imageHolders = null;
            removeAllViews();
            cacheCleared = true;
        }
        
        views = null;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent ev) {
        if (ev.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                // Dropping the reference before rebuilding means each press creates a new menu
                // with the current login state and skin.
                popupMenu = null;
                // 按登录状态和皮肤选择菜单类型
                switch (LoginHelper.getLoginOption()) {
                case OPTION_LOGIN:
                    if (ReaderPreferences.getSkinMode().equals("default")) {
                        menuOption = 75;
                    } else {
                        menuOption = 79;
                    }
                    break;
                case OPTION_LOGOUT:
                    if (ReaderPreferences.getSkinMode().equals("default")) {
                        menuOption = 76;
                    } else {
                        menuOption = 80;
                    }
                    break;
                default:
                    break;
                }
                menuModel = new MenuConfig();
                menuModel.loadMenu(menuOption);
                popupMenu = new CenterMenuView(activity, menuModel.getMenuIcons(),
                        menuModel.getMenuTitles(), menuModel.getMenuIds());
                popupMenu.setVisibility(View.VISIBLE);
                
                switch (LoginHelper.getLoginOption()) {
                case OPTION_LOGIN:
                    popupMenu.enableItem(0);
                    break;
                case OPTION_LOGOUT:
                    popupMenu.enableItem(0);
                    break;
                default:
                    break;
                }
                
                windowManager = activity.getWindowManager();
                
                popupMenu.setWindowManager(windowManager);
                popupParams = new WindowManager.LayoutParams(
                        CenterMenuView.getOrientedSize(activity),
                        WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        135168, PixelFormat.TRANSPARENT);
                popupParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
                popupMenu.setItemClickListener(menuItemListener);
                
                // The popup is added to the window only when it has no parent, so one menu view is
                // never attached twice.
                if (null == popupMenu.getParent()) {
                    windowManager.addView(popupMenu, popupParams);
                }
            }
            return true;
        } else if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hideLogionLoadingHintView();
        }
        return super.dispatchKeyEvent(ev);
    }

    /**
     * 拦截事件的发送
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // 上拉超过屏幕高度的二十分之一时加载下一页
        if (pullEnabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 记录拖动开始时的Y位置
                touchDownY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && (touchDownY - event.getY()) > (this.getResources()
                            .getDisplayMetrics().heightPixels / 20.0)
                    && dataList != null && dataList.size() < totalCount && pageNumber < 5) {
                startIndex = pageNumber * pageSize + 1;
                requesting = true;
                loadedFromCache = false;
                pendingMore = false;
                showLoadingHint(loadingHint);
                // While appending is true, a second swipe only shows the hint and sends no
                // duplicate request.
                if (!appending) {
                    CpSpecifiedRankPresenter cpSpecifiedRankPresenter = new CpSpecifiedRankPresenter(
                            activity, handler);
                    Bundle b = new Bundle();
                    b.putString("cpId", cpId);
                    b.putString("rankStandardId", rankStandardId);
                    b.putString("rankType", rankType);
                    b.putString("start", Integer.toString(startIndex));
                    b.putString("count", "20");
                    cpSpecifiedRankPresenter.sendRequest(b);
                }
                appending = true;
            }
        }
        // Every ACTION_UP clears the start point, whether or not paging ran, so the next gesture
        // starts from a fresh ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 记录位置归0
            touchDownY = 0F;
        }
        
        return super.dispatchTouchEvent(event);
    }

    @Override
    public synchronized final boolean handleResult(int requestCode) {
        return true;
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {

    }

    @Override
    public final void onDestroy() {
        if (popupMenu != null) {
            popupMenu.release();
            popupMenu = null;
        }
        if (menuModel != null) {
            menuModel.clearMenus();
            menuModel = null;
        }
        uriCache.clear();
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view,
            int position, long id) {
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        dataCache.clear();
        hideLogionLoadingHintView();
        if (needsRequest) {
            requesting = true;
            requestData();
        } else if (cacheCleared) {
            appending = false;
            refreshing = true;
            showLogionLoadingHintView(loadingHint);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * <p>
     * 关闭本页面动作
     */
    @Override
    public final void onStop() {
        if (!needsRequest) {
            handler.sendEmptyMessage(-99);
        }
    }

    /**
     * <p>
     * 下拉刷新开始时调用
     * 
     * @see com.obletec.bplusc.reader.ui.mainscreen.PullRefreshListener#pullRefreshStart
     */
    @Override
    public final void pullRefreshStart() {
        refreshing = true;
        refresh();
    }

    /**
     * <p>
     * 此方法用于刷新时调用
     * 
     */
    @Override
    public final void refresh() {
        appending = false;
        startIndex = 1;
        requestData();
        super.refresh();
    }

    /**
     * <p>
     * 重新执行方法
     * 
     * @see com.obletec.bplusc.reader.ui.mainscreen.BaseScreenView#sendRequest
     */
    @Override
    public final void sendRequest() {
        requestData();
    }

    @Override
    public final void updateUIResource() {
        styleMoreView();
        applyDivider();
        applyTheme();
        if (listView != null) {
            listView.setAdapter(listAdapter);
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        }
        if (views != null) {
            for (UiResourceUpdatable item : (List<UiResourceUpdatable>) views) {
                if (item != null) {
                    item.updateUIResource();
                }
            }
        }
    }
}
