/*
 * Shows the user's notes as an expandable list grouped by content (book) inside a pull-to-refresh
 * layout, and lets the user refresh, page and delete them. sendRequest builds a paged
 * UserNotesPresenter request, and the reply comes back through NoteResponseHandler into
 * handleResponse. handleResponse filters error statuses, then parses groups and notes into
 * contentGroups and noteChildren, which the adapter renders. The flags loading, refreshing,
 * fromLogin, cancelled, closing and pullRefreshing are shared with the small listener classes;
 * they decide whether a reply replaces or appends, which loading hint shows, and whether a late
 * reply is dropped. The context menu and the menu key lead to confirmDelete, and a successful
 * delete requests page 1 again.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.presenter.UserNotesPresenter;
import com.obletec.bplusc.reader.ui.mainscreen.BaseScreenView;
import com.obletec.bplusc.reader.ui.mainscreen.LoadCallback;
import com.obletec.bplusc.reader.ui.mainscreen.PullRefreshLayout;
import com.obletec.bplusc.reader.ui.mainscreen.PullRefreshListener;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.view.MenuConfig;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MySpaceNoteView extends BaseScreenView implements View.OnCreateContextMenuListener, PullRefreshListener
{
    /**
     * Footer row offering more groups; the same inflated instance is attached only while fewer
     * groups are loaded than totalCount reports.
     */
    private LinearLayout moreFooter = null;

    private TextView moreText = null;

    private LinearLayout rootView;

    private WindowManager windowManager;
    
    /**
     * Set by the constructor and cleared in onDestroy; while it is null, handleResponse drops
     * every reply, so replies that arrive after teardown touch no views.
     */
    private static MySpaceNoteView instance;
    
    private WindowManager.LayoutParams windowParams;
    
    //标识取消页面是否可用
    private boolean cancelViewEnabled = true;
    
    /**
     * Options panel rebuilt on each menu-key press and added straight to the window;
     * NoteMenuClickListener dismisses it, and its refresh item also drops the reference.
     */
    CenterMenuView menuPopup;

    BlockExpandableListView listView = null;
    
    private ImageView emptyImage = null;
    
    /**
     * Set by NoteCloseListener when the user cancels a loading hint, and cleared by sendRequest
     * and by a successful delete; handleResponse ignores replies while it is set.
     */
    boolean cancelled = false;
    
    /**
     * Set by the menu's refresh item and cleared by reload; combined with refreshing, it decides
     * whether a failed load steps page back and whether an automatic retry resends.
     */
    boolean fromLogin = false;
    
    /**
     * Becomes true once a note-list reply is parsed; if the user cancels loading while it is still
     * false and fromLogin is unset, the activity finishes.
     */
    boolean loaded = false;
    
    /**
     * True for page-1 loads (reload, delete success), so handleResponse clears both lists before
     * parsing; false means the reply is appended.
     */
    boolean refreshing = false;

    private LayoutInflater inflater;
    
    private ScrollView scrollView;
    
    private NoteExpandableAdapter adapter;
    
    /**
     * Given to both loading hints in sendRequest; its onLoadFailed handles the user cancelling the
     * load.
     */
    private LoadCallback loadingListener = new NoteCloseListener(this);
    
    //显示弹框
    LoadingDialog loadingDialog;
    
    //是否正在请求笔记列表
    boolean loading = false;
    
    //退出征程标识符
    boolean closing = false;
    
    //列表下拉刷新布局
    private PullRefreshLayout loadingView;

    private MenuConfig menuData;
    
    /**
     * Empty-state picture, decoded on the first empty reply and reused until recycled; the skin
     * mode at decode time picks the night or day image.
     */
    private Bitmap emptyBitmap;
    
    /**是否处于下拉状态*/
    boolean pullRefreshing = false;
    
    //记录更多笔记总书籍数量
    private int totalCount = -1;
    //记录选中的书籍
    private int selectedGroup;
    //记录选中的笔记
    private int selectedChild;
  //记录当前页码
    int page = 0;
    //记录当前删除的节点类型
    int deleteType = 0;
 // 记录所有书籍信息
    ArrayList contentGroups = new ArrayList();
    // 记录所有内容信息数组  
    ArrayList contentNotes;
    //记录每个书籍的所有笔记的标题数组
    ArrayList noteChildren = new ArrayList();
    //错误对话框
    private ErrorDialogHelper errorDialogHelper;
    //记录内容标题属性值
    private Map contentMap;
    //记录内容笔记属性值
    private Map noteMap;
    /**
     * Builds the view tree once. Loading starts later, from onResume or a pull, and not here.
     */
    @SuppressWarnings("deprecation")
    public MySpaceNoteView(SuperAbstractActivity activity)
    {
        super(activity, activity);
        ReaderPreferences.init(mParent);
        inflater = LayoutInflater.from(mParent);
        rootView = (LinearLayout) inflater.inflate(R.layout.myspace_note, null);
        // Assigned before any request goes out, so handleResponse's null check passes until
        // onDestroy.
        instance = this;
        // Pages are 1-based: sendRequest turns page into a start index of (page-1)*10+1.
        page = 1;
        // The adapter is given the same lists that handleResponse clears and fills in place, which
        // is why those lists are never reassigned while the view lives.
        adapter = new NoteExpandableAdapter(this, mParent, contentGroups, noteChildren);
        // The dialog carries the delete-in-progress message and cannot be cancelled by the user;
        // hideLoading dismisses it.
        loadingDialog = new LoadingDialog(mParent ,false);
        loadingDialog.setMessage(mParent.getString(R.string.myspace_note_delete_dialog));
        loadingDialog.setCancelable(false);
        emptyImage = (ImageView)rootView.findViewById(R.id.content_empty);
        scrollView = (ScrollView) rootView.findViewById(R.id.myspace_note_scrollview);
        listView = (BlockExpandableListView)rootView.findViewById(R.id.myspace_note_ex_list);
        // Over-scroll mode exists only from API 9, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        {
            listView.setOverScrollMode(BlockExpandableListView.OVER_SCROLL_NEVER);    
        }
        // Inflated once, so addFooterView and removeFooterView in handleResponse always work on
        // this one instance.
        moreFooter = (LinearLayout)inflater.inflate(R.layout.bookmark_more, null);
        moreText = (TextView)moreFooter.findViewById(R.id.more);
        moreText.setOnClickListener(new MoreBlockClickListener(this));
        if (listView != null)
        {
            listView.setOnCreateContextMenuListener(this);
            listView.setOnGroupClickListener(new GroupClickListener(this));
            listView.setOnChildClickListener(new ChildClickListener(this));
        }
        listView.setScrollingCacheEnabled(false);
        // PullRefreshLayout wraps rootView and scrollView and becomes this view's only child; this
        // view receives its pullRefreshStart callback.
        removeAllViews();
        loadingView = new PullRefreshLayout(mParent, rootView, scrollView, this);
        addView(loadingView);
        // The list stays hidden and the cancel view shows until the first successful note-list
        // reply.
        listView.setVisibility(View.GONE);
        showCancelView();
    }
    
    /**
     * 删除笔记确认对话框
     */
    void confirmDelete(final int type, final String contentId, final String noteId)
    {
        // Types 1, 2 and 3 pick their prompt; any other type leaves the message empty but still
        // shows the dialog.
        String message = "";
        switch (type)
        {
            case 1:
                message = mParent.getString(R.string.note_manager_delete_alert1);
                break;
            case 2:
                message = mParent.getString(R.string.note_manager_delete_alert2);
                break;
            case 3:
                message = mParent.getString(R.string.note_manager_delete_alert3);
                break;
            default:
                break;
        }
        // Stored so that, when the delete reply (transId 90) arrives, handleResponse toasts the
        // success text that matches this type.
        deleteType = type;
        //删除笔记确认对话框
        final CustomAlertDialog confirmDeleteDialog = new CustomAlertDialog(mParent, 2);
        // The positive button passes both ids and the type to DeleteNoteClickListener; type 1 is
        // called with null ids, and a group delete may carry a null noteId.
        confirmDeleteDialog.setMessage(message).setPositiveButton(R.string.bookstore_reserve_confirm, 
                new DeleteNoteClickListener(this, confirmDeleteDialog, contentId, noteId, type)).
                setNegativeButton(R.string.bookstore_reserve_cancel, new DismissDialogListener(this, confirmDeleteDialog)).show();
    }
    
    /**
     * 设置加载动画view可见性
     * @param visible 是否可见
     */
    private void setLoadingVisible(boolean visible)
    {
        if (loadingView != null)
        {
            loadingView.finishRefresh(visible);
        }
    }
    
    /**
     * A "more" request appends its reply to the list, so it is neither a refresh nor a request
     * after login.
     */
    static void prepareMoreLoad(MySpaceNoteView view)
    {
        view.refreshing = false;
        view.fromLogin = false;
    }

    /**
     * The next page is loaded with the full-screen loading view, not the pull-refresh header.
     */
    static void updatePaging(MySpaceNoteView view)
    {
        view.pullRefreshing = false;
    }

    /**
     * Resets the "more" row's text and colour to the current skin.
     */
    static void refreshMoreBlock(MySpaceNoteView view)
    {
        view.moreText.setText(R.string.more_content);
        view.moreText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
    }

    /**
     * Clears an earlier error view before the loading view shows.
     */
    static void showLoadingView(MySpaceNoteView view)
    {
        view.hideErrorView();
    }

    /**
     * 隐藏loading
     */
    private void hideLoading()
    {
        // Tears down every loading indicator at once: the delete dialog, the pull-refresh hint,
        // the full-screen hint and the pull header.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        hideLoadingHint();
        hideLogionLoadingHintView();
        setLoadingVisible(false);
    }

    /**
     * Returns the NetworkMonitor connection state; when offline, it also toasts the ErrorMessages
     * text for "-2", the same text handleResponse shows for status -2.
     */
    final boolean checkNetwork()
    {
        if (!NetworkMonitor.getInstance(mParent).isConnected())
        {
            Toast.makeText(mParent, ErrorMessages.getMessage("-2"), Toast.LENGTH_SHORT).show();
            return false;
        }
        else
        {   
            return true;
        }
    }
    
    /**
     * Gives the list a fixed pixel height from its row count, because it sits inside a ScrollView.
     * Example: item height 60 px, divider 1 px and 20 rows give (60+1)*20 = 1220; extra is
     * (20/55+1)*60 = 60, for 1280 in total.
     */
    final int computeListHeight()
    {
        int size = mParent.getResources().getDimensionPixelSize(R.dimen.list_item_height_Myspace);
        int h = (size + listView.getDividerHeight()) * listView.getCount();
        // Adds one extra item height per started block of 55 rows: 54 rows add one item height,
        // and 110 rows add three.
        int extra  = (listView.getCount()/55 +1) * size;
        return h +  extra;
    }

    @Override
    public final boolean handleResult(final int actionCode)
    {
        return false;
    }
    
    /**
     * Fresh first-page load: refreshing makes the reply replace the lists, and clearing loading
     * lets sendRequest's guard pass even while an earlier request is still pending.
     */
    public final void reload()
    {
        refreshing = true;
        fromLogin = false;
        page = 1;
        loading = false;
        sendRequest();
    }
    
    /**
     * Runs on the reply thread via NoteResponseHandler. It returns true on every early exit and
     * false after the switch. Errors are checked in a fixed order: null status, then -1/7071, then
     * -2, then any other status that has a message, then any status with no message.
     */
    public final synchronized boolean handleResponse(int transId, String statusCode, ResponseDocument response)
    {
        //如果返回的时候界面已关闭，则不处理返回结果
        if(instance == null)
        {
            return true;
        }
        // The user cancelled this load, so the reply is dropped and the lists stay as they were.
        if(cancelled)
        {
            return true;
        }
        //statusCode为null表示接口请求异常
        if(statusCode == null)
        {
            // A null status means the request itself failed; loading is cleared so the next
            // sendRequest can go out.
            hideLoading();
            loading = false;
            Toast.makeText(mParent, mParent.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
            return true;
        }
        // Statuses -1 and 7071 show the error dialog with a retry callback and do not toast.
        if((statusCode.equalsIgnoreCase("-1"))||statusCode.equalsIgnoreCase("7071"))
        {
            hideLoading();
            loading = false;
            // cancelViewEnabled turns false after the first successful parse, so a later error
            // keeps the loaded list on screen instead of the cancel view.
            if (cancelViewEnabled)
            {
                showCancelView();
            }
            // For a failed note-list page requested through the menu refresh, but not through a
            // reload, page steps back by one.
            if (transId == 96)
            {
                if (fromLogin && !refreshing)
                {
                    page --;
                }
            }
            // Only one error dialog at a time; its RetryRequestListener may resend the note-list
            // request.
            if (!ErrorDialogHelper.isDialogShowing(mParent))
            {
                new ErrorDialogHelper(getContext()).showError(statusCode, new RetryRequestListener(this, transId));
            }
            return true;
        }
        else if (statusCode.equals("-2") && ErrorMessages.getMessage(statusCode) != null)
        { 
            // Status -2 with a known message shows the cancel view before the first load and
            // toasts the message.
            hideLoading();
            if (cancelViewEnabled)
            {
                showCancelView();
            }
            Toast.makeText(mParent, ErrorMessages.getMessage(statusCode), Toast.LENGTH_SHORT).show();
            return true;
        }
        else if (!statusCode.equals("0") && ErrorMessages.getMessage(statusCode) != null)
        {
            // Any other non-zero status that has a message is toasted; the list and the cancel
            // view stay as they are.
            hideLoading();
            Toast.makeText(mParent, ErrorMessages.getMessage(statusCode)
                    , Toast.LENGTH_SHORT).show();
            return true;
        }
        else if(ErrorMessages.getMessage(statusCode) == null)
        {
            // Reached by any status without an ErrorMessages entry, "0" included, so the switch
            // below runs only for status "0" when it has a message.
            hideLoading();
            return true;
        }
        switch (transId) 
        {
            //删除笔记
            case 90:
                // The delete succeeded: toast by deleteType, then reload page 1 as a refresh so
                // that the removed entries disappear.
                if (statusCode != null && statusCode.equalsIgnoreCase("0") )
                {
                    if (deleteType == 3)
                    {
                        Toast.makeText(mParent, R.string.note_manager_delete_success3, Toast.LENGTH_SHORT).show();
                    }
                    else if (deleteType == 2)
                    {
                        Toast.makeText(mParent, R.string.note_manager_delete_success2, Toast.LENGTH_SHORT).show();
                    }
                    else if (deleteType == 1)
                    {
                        Toast.makeText(mParent, R.string.note_manager_delete_success1, Toast.LENGTH_SHORT).show();
                    }
                    fromLogin = false;
                    refreshing = true;
                    page = 1;
                    cancelled = false;
                    // Sent straight through the presenter rather than through sendRequest, so no
                    // loading hint appears and loading keeps its value; the delete dialog is
                    // closed by hideLoading at the end of handleResponse.
                    UserNotesPresenter userNotesPresenter = new UserNotesPresenter(mParent, responseHandler);
                    // 以下是所需的参数
                    Bundle params = new Bundle();
                    // Start is (1-1)*10+1 = 1: ten groups, with the same noteCount of 100 that
                    // sendRequest uses.
                    params.putInt("start", (page-1)*10 + 1);
                    params.putInt("count", 10);
                    params.putInt("noteCount", 100);
                    userNotesPresenter.sendRequest(params);
                }
                else
                {
                    if (ErrorMessages.getMessage(statusCode) == null || "".equals(ErrorMessages.getMessage(statusCode)))
                    {
                        break;
                    }
                    String errorMessage = ErrorMessages.getMessage(statusCode);
                    Toast.makeText(mParent, errorMessage, Toast.LENGTH_LONG).show();
                    // 判断是否弹出了等待的界面
                    if (loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();    
                    }
                    return true;
                }
                break;
            //获取笔记
            case 96:
                // Cleared first so that every path below, the early null-response return included,
                // allows the next request.
                loading = false;
                if (statusCode != null && statusCode.equals("0"))
                {
                    // Status 0 without a document is treated like a network error, and loaded is
                    // reset.
                    if (response == null)
                    {
                        hideLoading();
                        loaded = false;
                        Toast.makeText(mParent, mParent.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
                        return true;
                    }
                    if (adapter != null)
                    {
                        try 
                        {
                            // On a refresh, both lists are emptied here rather than replaced, so
                            // the adapter keeps working on the same list objects.
                            if(refreshing && noteChildren != null)
                            {
                                noteChildren.clear();
                            }
                            if(refreshing && contentGroups != null)
                            {
                                contentGroups.clear();
                            }
                            // totalCount is the server's total number of groups and drives the
                            // more-footer; a missing node or non-numeric text throws into the
                            // catch below.
                            String totalCountStr = response.getNodes("Response.GetUserNotesRsp").get(0).getChildren("totalCount").get(0).getText();
                            totalCount = Integer.parseInt(totalCountStr);
                            // 客户端用来对所有的 内容笔记信息存储 
                            ArrayList contentList = response.getNodes("Response.GetUserNotesRsp.ContentNoteInfoList.ContentNoteInfo");
                            if(contentList != null)
                            {
                                for(int i = 0; i < contentList.size(); i++)
                                {
                                    ResponseNode con = (ResponseNode)contentList.get(i);
                                    // New map and note list for each group; the contentMap and
                                    // contentNotes fields end up holding the last group parsed.
                                    contentMap = new HashMap();
                                  //每个内容下笔记名称   对内容下的笔记内容信息存储  
                                    contentNotes = new ArrayList();
                                    //取到内容id
                                    String contentId = "";
                                    if(con.getChildren("contentId") != null)
                                    {
                                        contentId = con.getChildren("contentId").get(0).getText();
                                    }
                                    //取到内容名称
                                    String contentName = "";
                                    if(con.getChildren("contentName") != null)
                                    {
                                        contentName = con.getChildren("contentName").get(0).getText();
                                    }
                                    contentMap.put("contentId", contentId);
                                    contentMap.put("contentName", contentName);
                                    // A group whose contentId is already listed is skipped along
                                    // with its notes. Example: if page 2 repeats id "A" from page
                                    // 1, the second "A" is not added.
                                    for(int k = 0; k < contentGroups.size(); k++)
                                    {
                                        Map tempMap = (Map) contentGroups.get(k);
                                        if(tempMap.get("contentId") != null && tempMap.get("contentId").equals(contentId))
                                        {
                                            con = null;
                                            break;
                                        }
                                    }
                                    if(con == null)
                                    {
                                        continue;
                                    }
                                    //取到此内容的笔记
                                    ArrayList noteList = con.getChildren("NoteInfoList.NoteInfo");
                                    // Each note becomes a map holding noteId and noteContent; a
                                    // missing child element leaves that value as an empty string.
                                    for(int j = 0; j < noteList.size(); j++)
                                    {
                                        ResponseNode note = (ResponseNode)noteList.get(j);
                                        noteMap = new HashMap();
                                        //取到笔记id
                                        String noteId = "";
                                        if(note.getChildren("noteId") != null)
                                        {
                                            noteId = note.getChildren("noteId").get(0).getText();
                                        }
                                        //取到笔记内容
                                        String noteContent = "";
                                        if(note.getChildren("noteContent") != null)
                                        {
                                            noteContent = note.getChildren("noteContent").get(0).getText();
                                        }
                                        noteMap.put("noteId",noteId);
                                        noteMap.put("noteContent",noteContent);
                                        contentNotes.add(noteMap);
                                    }
                                    // Both lists grow together, so index i in contentGroups
                                    // matches index i in noteChildren; the context-menu deletes
                                    // depend on this pairing.
                                    noteChildren.add(contentNotes);
                                    contentGroups.add(contentMap);
                                    
                                }
                            }
                        } 
                        catch (Exception e) 
                        {
                            // A parse failure shows an error toast, but the groups parsed before
                            // it stay and the list update below still runs.
                            errorDialogHelper = new ErrorDialogHelper(mParent);
                            errorDialogHelper.showErrorToast();
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        listView.setVisibility(View.VISIBLE);
                        hideCancelView();
                        this.emptyImage.setVisibility(View.GONE);
                        //设置取消页面不可用
                        cancelViewEnabled = false;
                        // On a refresh, the footer is rebuilt. Example: totalCount 25 with 10
                        // groups loaded adds it back; 25 of 25 leaves it off. The adapter is then
                        // set again and the first group opened.
                        if(refreshing)
                        {
                            //去除旧的moreFooter
                            if(listView.getFooterViewsCount() != 0)
                            {
                                listView.removeFooterView(moreFooter);
                            }
                            if(contentGroups.size() < totalCount)
                            {
                                listView.addFooterView(moreFooter);
                            }
                            listView.setAdapter(adapter);
                            if(contentGroups.size() > 0)
                            {
                                listView.expandGroup(0);
                            }
                        }
                        else
                        {
                            // On an appended page, the footer only ever goes away, once every
                            // group reported by totalCount is loaded.
                            if(contentGroups != null && contentGroups.size() >= totalCount)
                            {
                                //去除旧的moreFooter
                                if(listView.getFooterViewsCount() != 0)
                                {
                                    listView.removeFooterView(moreFooter);
                                }
                            }
                        }
                        // Setting loaded means that cancelling a later load no longer finishes the
                        // activity in NoteCloseListener.
                        if(contentGroups != null)
                        {
                            loaded = true;
                        }
                        // An empty result shows the empty picture in place of the list, unless the
                        // view is closing after a cancel.
                        if(contentGroups.isEmpty() && !closing)
                        {
                            noteChildren.clear();
                            contentGroups.clear();
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.GONE);
                            hideCancelView();
                            if (emptyBitmap == null || emptyBitmap.isRecycled()) 
                            {
                                BitmapFactory.Options opt = new BitmapFactory.Options();
                                try
                                {
                                    // The picture is chosen by comparing the skin-mode preference
                                    // with the night skin name.
                                    if (ReaderPreferences.getSkinMode().equals("com.renvilia.reader.skin.night")) 
                                    {
                                        emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.night_nobooknote, opt);
                                    } else 
                                    {
                                        emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nobooknote, opt);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            if (emptyBitmap != null) 
                            {
                                DisplayMetrics dm = this.mParent.getApplicationContext()
                                        .getResources().getDisplayMetrics();

                                int titleTopHeight = (int) this.mParent.getResources()
                                        .getDimension(R.dimen.top_title_height);
                                ReaderPreferences.init(this.mParent);
                                final int statusBarHeight = ReaderPreferences.getStatusBarHeight();
                                // The picture fills the screen below the title bar and status bar,
                                // minus 2 px. Example: 1920 - 144 - 72 - 2 = 1702 px high.
                                int emptyImageHeight = dm.heightPixels - titleTopHeight
                                        - statusBarHeight - 2;
                                RelativeLayout.LayoutParams emptyLayoutParam = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, emptyImageHeight);
                                emptyLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                                this.emptyImage.setLayoutParams(emptyLayoutParam);
                                emptyImage.setBackgroundDrawable(new BitmapDrawable(getResources(), emptyBitmap));
                                emptyImage.setVisibility(View.VISIBLE);
                                
                            }
                        }
                    }
                    // Runs after any status-0 reply with groups, so the fixed height is recomputed
                    // each time rows are added.
                    if (contentGroups != null && contentGroups.size() > 0)
                    {
                        int h = computeListHeight();
                        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
                        listView.setLayoutParams(linearParams); 
                    }
                }
                // Every indicator is cleared first; then finishRefresh gets true for the pull
                // layout.
                hideLoading();
                setLoadingVisible(true);
                break;
            default:
                break;
        }
        return false;
    }
    
    //发送返回消息通知Handler
    Handler responseHandler = new NoteResponseHandler(this);
    
    //菜单点击监听
    protected View.OnClickListener menuClickListener = new NoteMenuClickListener(this);
    
    //登录接口
    LoginTask loginTask = new LoginRetryTask(this);
    
    /**
     * Like responseHandler, menuClickListener and loginTask above, this is set by a field
     * initializer, so it exists before the constructor body runs.
     */
    Handler noteHandler = new LayoutHandler(this);
    /**
     * The menu key on press-down builds the options panel and consumes the event; every other key
     * goes to the base class.
     */
    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Any earlier panel is dropped, so the following null check always builds a fresh
            // panel from menu set 70.
            if (menuPopup != null)
            {
                menuPopup = null;
            }
            if (menuPopup == null)
            {
                menuData = new MenuConfig();
                menuData.loadMenu(70);
                menuPopup = new CenterMenuView(mParent, menuData.getMenuIcons(), menuData.getMenuTitles(), menuData.getMenuIds());
                menuPopup.enableItem(2);
                // Item 2 is disabled while totalCount is -1, the value before any parsed reply, or
                // 0.
                if(totalCount == 0 || totalCount == -1)
                {
                    menuPopup.disableItem(2);
                }
                menuPopup.setVisibility(View.VISIBLE);
                windowManager = mParent.getWindowManager();

                menuPopup.setWindowManager(windowManager);
                // The panel is a transparent application panel pinned to the bottom, and its width
                // comes from CenterMenuView.getOrientedSize.
                windowParams = new WindowManager.LayoutParams(CenterMenuView.getOrientedSize(mParent),
                        WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_DITHER, PixelFormat.TRANSPARENT);
                windowParams.gravity = Gravity.BOTTOM;
                menuPopup.setItemClickListener(menuClickListener);
            }
            // The panel is added only if it is not already attached to a window, so it is never
            // added twice.
            if (menuPopup.getParent() == null)
            {
                menuPopup.suppressDismiss();
                windowManager.addView(menuPopup, windowParams);
            }
            return true;
        }
        else
        {
            return super.dispatchKeyEvent(event);    
        }            
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent evt)
    {
        return super.dispatchTouchEvent(evt);
    }
    
    /**
     * Acts on the positions stored by onCreateContextMenu. Item 0 only checks the network; items 1
     * and 2 ask to delete a group or a single note. The event is always reported as handled.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) 
        {
	        case 0:
	            checkNetwork();
	            break;
	        // Group delete uses type 2; the noteId is read only when a child position was stored,
	        // so a group long-press sends a null noteId.
	        case 1:
	            @SuppressWarnings("unchecked")
	            Map<String, String> group = (Map<String, String>) contentGroups.get(selectedGroup);
	            String contentId = group.get("contentId").toString();
	            String noteId = null;
	            if(selectedChild != -1)
	            {
	                @SuppressWarnings("unchecked")
	                Map<String, String> child = (Map<String, String>) ((ArrayList)noteChildren.get(selectedGroup)).get(selectedChild);
	                noteId = child.get("noteId").toString();
	            }
	            deleteType = 2;
	            confirmDelete(deleteType, contentId, noteId);
	            break;
	        // Child delete uses type 3 and needs both indices; it relies on noteChildren being
	        // parallel to contentGroups.
	        case 2:
	            @SuppressWarnings("unchecked")
	            Map<String, String> groupMap = (Map<String, String>) contentGroups.get(selectedGroup);
	            String noteContentId = groupMap.get("contentId").toString();
	            @SuppressWarnings("unchecked")
	            Map<String, String> childMap = (Map<String, String>) ((ArrayList)noteChildren.get(selectedGroup)).get(selectedChild);
	            String selectedNoteId = childMap.get("noteId").toString();
	            deleteType = 3;
	            confirmDelete(deleteType, noteContentId, selectedNoteId);
	            break;
	        default:
	            break;
        }
        return true;
    }

    /**
     * Records which row was long-pressed and offers one delete item, id 1 for a group or 2 for a
     * child, both with the same label.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) 
    {
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);

        // For a group row, ExpandableListView returns -1 as the child position, which
        // onContextItemSelected checks.
        int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
        int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);

        selectedChild = child;
        selectedGroup = group;
        
        if(type == ExpandableListView.PACKED_POSITION_TYPE_GROUP)
        {
        	menu.add(0, 1, 0, R.string.myspace_note_menu_delete);  
        	
        }
        
        if(type == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
        {
        	menu.add(0, 2, 0, R.string.myspace_note_menu_delete);
        }
    }
    
    /**
     * Releases views, dialogs, menus and data; clearing instance makes handleResponse ignore any
     * reply still in flight.
     */
    @Override
    public final void onDestroy()
    {
        instance = null;
        inflater = null;
        rootView = null;
        listView = null;
        emptyImage = null;
        moreFooter = null;
        moreText = null;
        if (loadingDialog != null) 
        {
            if (loadingDialog.isShowing()) 
            {
                loadingDialog.dismiss();
            }
            loadingDialog =  null;
        }
        // The shared dialog helper is released only if this view created one in the parse-failure
        // path.
        if(errorDialogHelper != null)
        {
            ErrorDialogHelper.release();
            errorDialogHelper = null;
        }
        windowManager = null;
        windowParams = null;
        adapter = null;
        // Each collection is cleared and nulled only when it is non-empty; an empty one keeps its
        // reference.
        if(noteMap != null && !noteMap.isEmpty())
        {
            noteMap.clear();
            noteMap = null;
        }
        if(contentMap != null && !contentMap.isEmpty())
        {
            contentMap.clear();
            contentMap = null;
        }
        if(contentGroups != null && !contentGroups.isEmpty())
        {
            contentGroups.clear();
            contentGroups = null;
        }
        if(contentNotes != null && !contentNotes.isEmpty())
        {
            contentNotes.clear();
            contentNotes = null;
        }
        if(noteChildren != null && !noteChildren.isEmpty())
        {
            noteChildren.clear();
            noteChildren = null;
        }
        if (menuPopup != null)
        {
            menuPopup.release();
            menuPopup = null;
        }
        if (menuData != null)
        {
            menuData.clearMenus();
            menuData = null;
        }
        if(responseHandler != null)
        {
            responseHandler = null;
        }
    }

    /**
     * Marks the next load as pull-style, so the reload after resuming shows the pull header
     * instead of the full-screen hint.
     */
    @Override
    public final void onPause()
    {
        super.onPause();
        //记录用户操作为下拉操作
        pullRefreshing = true;
    }
    
    /**
     * Reskins, clears any leftover indicators and reloads page 1 each time the view resumes; the
     * first resume after construction uses the full-screen hint.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        // 更新皮肤
        updateUIResource();
        //初始化加载动画
        hideLoading();
        //请求列表数据
        reload();
    }

    
    @Override
    public final void onStop() 
    {}
    
    /**
     * PullRefreshListener callback: setting pullRefreshing makes sendRequest show the pull header
     * hint instead of the full-screen one.
     */
    @Override
    public final void pullRefreshStart() 
    {
        //记录重加载
        pullRefreshing = true;
        reload();
    }
    
    /**
     * Does nothing while a request is outstanding; callers that must resend, such as reload and
     * the retry listener, clear loading first.
     */
    @Override
    public final void sendRequest()
    {
        if(!loading)
        {
            closing = false;
            cancelled = false;//可以取消的标志
            //重新赋值 标志显示加载动画是下拉刷新方式还是全屏加载方式
            if(pullRefreshing)
            {
                showLoadingHint(loadingListener);
            }
            else
            {
                showLogionLoadingHintView(loadingListener);                
            }
            pullRefreshing = false;
            UserNotesPresenter userNotesPresenter = new UserNotesPresenter(mParent, responseHandler);
            // 以下是所需的参数
            Bundle params = new Bundle();
            // Ten groups per page: page 3 asks for start 21, count 10.
            params.putInt("start", (page-1)*10 + 1);
            params.putInt("count", 10);
            params.putInt("noteCount", 100);
            userNotesPresenter.sendRequest(params);
            loading = true;
        }
    }
    
    /**
     * 更新UI资源
     */
    @Override
    public final void updateUIResource()
    {
        // Pulls every colour and drawable from SkinManager, so a skin change takes effect on the
        // next onResume.
        rootView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        scrollView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        listView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        listView.setGroupIndicator(SkinManager.getDrawable(R.drawable.expand_selector));
        listView.setDivider(new ColorDrawable(SkinManager.getColor(R.color.cacheColorHint)));
        listView.setChildDivider(new ColorDrawable(SkinManager.getColor(R.color.cacheColorHint)));
        listView.setDividerHeight(1);
        listView.setFooterDividersEnabled(true);
        moreFooter.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        moreText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        moreText.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.read_more_background));
    }

}
