/*
 * Shows local bookshelf search results for the keyword passed in the launching intent's "keyword"
 * extra. onCreate inflates the layout, builds a LocalBookShelfAdapter over an empty list, wires up
 * the grid and its item click listener, and then calls refreshData. refreshData queries
 * BookshelfManager by name, pads the results with non-selectable placeholder entries, rebinds the
 * grid and sets the result hint. onResume repeats the refresh only when pendingRefresh is set, and
 * onDestroy drops the held views and helpers.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.CommonSecondaryPageLayout;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.List;

public class LocalSearchActivity extends CMActivity {
    private GridView gridView;
    private LinearLayout rootLayout;
    LocalBookShelfAdapter adapter;
    public List items;
    private BookshelfManager localDataManager;
    public Context context;
    public LocalBookShelfUtil bookShelfUtil;
    /**
     * This is the minimum number of grid cells to fill. It starts at 9 and is replaced in onCreate
     * by BookshelfLayoutMetrics' column count before the first refreshData.
     */
    private int columnCount = 9;
    private TextView resultHintView = null;
    private int resultCount = 0;
    private String keyword = "";
    /**
     * When true, the next onResume re-runs refreshData and sets this back to false.
     */
    boolean pendingRefresh = false;

    protected AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

    private final void refreshData() {
        Logger.info("LocalSearch", "refreshData");
        // Clearing empties the list the adapter was built with before the new search results
        // replace the field.
        this.items.clear();
        localDataManager = BookshelfManager.getInstance(this);
        String keyword = this.keyword;
        java.util.List items = localDataManager.searchByName(keyword);
        this.items = items;
        LocalBookShelfAdapter adapter = this.adapter;
        // The count is taken before padding, so the hint reports only real matches.
        resultCount = items.size();
        // Pad the list with placeholder entries so every grid row is full
        if (items.size() % 3 == 1) {
            // Example: 4 matches leave a remainder of 1, so two placeholders bring the list to 6.
            for(int index = 0; index < 2; index++) {
                DownloadEntry entry = new DownloadEntry();
                entry.selectable = false;
                items.add(entry);                
            }
        } else if(items.size()%3 == 2) {
            // Example: 5 matches leave a remainder of 2, so one placeholder brings the list to 6.
            DownloadEntry entry = new DownloadEntry();
            entry.selectable = false;
            items.add(entry);
        }
        // The list is then filled up to columnCount. For example, 6 entries with a columnCount of
        // 9 gain three more, and zero matches yield columnCount placeholders.
        while(items.size() < columnCount) {
            DownloadEntry entry = new DownloadEntry();
            entry.selectable = false;
            items.add(entry);
        }
        
        // The background switches from the local_book_shelf_background2 set in onCreate to
        // local_book_shelf_background once results are shown.
        rootLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_book_shelf_background));
        
        CommonSecondaryPageLayout pageLayout = (CommonSecondaryPageLayout) rootLayout.findViewById(R.id.secondary_title);
        pageLayout.updateUIResource();
        
        gridView.setVisibility(View.VISIBLE);
        
        adapter.setItems(items);
        
        android.widget.GridView gridView = this.gridView;
        // The adapter is set again after setItems, so the grid rebinds and rebuilds its cells from
        // the padded list.
        gridView.setAdapter(adapter);
        
        if(resultCount > 0) {
            // Example: 5 matches give the first string, a space, 5, a space, and then the second
            // string.
            String resultText = getString(R.string.local_search_result_text_1) + ' ' + resultCount + ' ' + getString(R.string.local_search_result_text_2);
            resultHintView.setText(resultText);
        } else {
            resultHintView.setText(getString(R.string.search_result_empty));
            // Only this branch sets a text color. The matches branch leaves whatever color the
            // view already has.
            resultHintView.setTextColor(SkinManager.getColor(R.color.Unite_Red_Text));
        }
    }

    @Override
    public final void finish() {
        super.finish();
        // Both the enter and exit animations are out_anim_left_to_right. The override must follow
        // finish for it to apply to this close.
        overridePendingTransition(R.anim.out_anim_left_to_right, R.anim.out_anim_left_to_right);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which Android otherwise rejects
        // with an exception.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.local_search, null);
        rootLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_book_shelf_background2));
        setContentView(rootLayout);
        context = this;
        bookShelfUtil = new LocalBookShelfUtil(context);

        items = new ArrayList();

        Intent intent = getIntent();
        // A missing extra leaves keyword null, and it is passed to searchByName as it is.
        String keyword = intent.getStringExtra("keyword");

        this.keyword = keyword;
        // This replaces the default of 9 before refreshData uses it as the minimum cell count.
        columnCount = new BookshelfLayoutMetrics(context).getColumnCount();
        mTitleButtonRight.setVisibility(View.INVISIBLE);
        mTitleTextView.setText(getResources().getString(R.string.local_search));

        resultHintView = (TextView) findViewById(R.id.search_result_hint);

        adapter = new LocalBookShelfAdapter(this, items);

        gridView = (GridView) rootLayout.findViewById(R.id.offline_gridview);

        gridView.setAdapter(adapter);
        gridView.setFocusable(false);
        // Over-scroll mode exists only from Gingerbread (API 9), so older devices skip the call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        gridView.setOnItemClickListener(itemClickListener);
        refreshData();
        Logger.error("LocalSearch", "onCreate");
    }

    /**
     * 隐藏软键盘
     */
    final void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no extra conditions. Nothing happens when the input
        // service or the window is missing.
        if (imm != null && getWindow() != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected final void onDestroy() {
        // References to views and helpers are dropped before super.onDestroy so the destroyed
        // activity no longer holds them.
        gridView = null;
        localDataManager = null;
        bookShelfUtil = null;
        adapter = null;
        items = null;
        resultHintView = null;
        mTitleButton = null;
        Logger.error("LocalSearch", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected final void onResume() {
        // The flag is cleared only after refreshData returns, so an exception there leaves it set
        // for the next resume.
        if (pendingRefresh) {
            refreshData();
            pendingRefresh = false;
        }
        Logger.error("LocalSearch", "onResume");
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The enter animation is applied in onStart, so it runs each time the activity becomes
        // visible again, not only on creation.
        overridePendingTransition(R.anim.in_anim_left_to_right, R.anim.in_anim_left_to_right);
    }
}
