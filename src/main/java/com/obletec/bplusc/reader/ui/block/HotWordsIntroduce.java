/*
 * Shows the contents tied to one hot word or author as a list of names and loads them page by
 * page. loadHotWords asks GetBlockContentPresenter for page pageIndex. The handler then turns the
 * answer into BookInfo entries in hotWordsList, and refreshList rebuilds the adapter and the
 * footer from that list. The canceled flag is set by clearHotWords and finish and cleared by each
 * new load; it makes the handler drop answers that arrive after the user gave up.
 */
package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.GetBlockContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.BookInfo;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * The contents related to a hot word or author (extras mHotwordsId, mHotwordsName, blockID), 20
 * per page; the row after the last entry loads the next page.
 */
public class HotWordsIntroduce extends CMActivity {

    /** While false the "more" row is hidden; set when the user asks for more. */
    private static boolean showAll;

    /** Loaded entries (BookInfo: bookId = name, author = content id). */
    ArrayList hotWordsList = new ArrayList();

    /**
     * Total entry count read from the last answer; refreshList compares the number loaded against
     * it.
     */
    int totalCount;

    /**
     * 1-based number of the page to request; the handler lowers it by one when a page fails after
     * earlier pages loaded.
     */
    int pageIndex = 1;

    /**
     * True once any page has arrived; it decides whether a failure closes the screen or keeps the
     * entries already shown.
     */
    boolean hasLoaded;

    /** True once the page asked for last has arrived. */
    boolean pageLoaded;

    private boolean canceled;

    private String hotWordsId;

    private LoadingDialog loadingDialog;

    private ArrayAdapter adapter;

    private ListView listView;

    private TextView moreView;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 25 is the content answer; any other message, and any answer after a
            // cancel, is ignored.
            if (msg.what != 25 || canceled) {
                return;
            }
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // arg1 holds the result code, where 0 means success; a null document counts as a
            // failure too.
            String code = String.valueOf(msg.arg1);
            ResponseDocument document = (ResponseDocument) msg.obj;
            if (!"0".equals(code) || document == null) {
                Toast.makeText(HotWordsIntroduce.this, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
                // A failure on the first page leaves nothing to show, so the screen closes.
                if (!hasLoaded) {
                    finish();
                } else {
                    // On a later page the entries kept so far are shown again and the page number
                    // is lowered by one.
                    pageIndex--;
                    refreshList();
                }
                return;
            }
            // The answer's entries go into hotWordsList, and the number readPage returns is kept
            // as the total.
            totalCount = BoutiqueNewsletter.readPage(HotWordsIntroduce.this, document, hotWordsList);
            hasLoaded = true;
            pageLoaded = true;
            refreshList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hotWordsId = getIntent().getStringExtra("mHotwordsId");
        String name = getIntent().getStringExtra("mHotwordsName");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        if (name != null) {
            titleView.setText(name);
        }
        titleView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        root.addView(titleView);
        listView = new ListView(this);
        moreView = new TextView(this);
        moreView.setText(R.string.menu_refresh);
        moreView.setPadding(20, 20, 20, 20);
        listView.addFooterView(moreView);
        // The adapter holds only display names; the BookInfo objects stay in hotWordsList at the
        // same positions.
        adapter = new ArrayAdapter(this, R.layout.text_list_item, R.id.text_list_item, new ArrayList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HotWordsItemClickListener(this));
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        setContentView(root);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnCancelListener(new HotWordsCancelListener(this));
        showAll = false;
        loadHotWords();
    }

    /**
     * Requests the page pageIndex.
     */
    final void loadHotWords() {
        canceled = false;
        pageLoaded = false;
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        GetBlockContentPresenter presenter = new GetBlockContentPresenter(this, handler);
        Bundle bundle = new Bundle();
        bundle.putString("blockId", hotWordsId);
        // Entries are counted from 1: page 1 starts at 1, and page 3 starts at (3 - 1) * 20 + 1 =
        // 41 and covers 41 to 60.
        bundle.putInt("start", (pageIndex - 1) * 20 + 1);
        bundle.putInt("count", 20);
        presenter.sendRequest(bundle);
    }

    /**
     * Drops the load in flight: its answer is ignored.
     */
    final void clearHotWords() {
        canceled = true;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The entries loaded so far.
     */
    final ArrayList getHotWordRelatList() {
        return hotWordsList;
    }

    /**
     * Shows the "more" row as loading.
     */
    final void prepareLoadMore() {
        moreView.setText(R.string.downloading);
    }

    final void refreshList() {
        adapter.clear();
        for (int i = 0; i < hotWordsList.size(); i++) {
            BookInfo item = (BookInfo) hotWordsList.get(i);
            // A null name shows as an empty row, so positions still line up with hotWordsList.
            adapter.add(item.bookId != null ? item.bookId : "");
        }
        adapter.notifyDataSetChanged();
        moreView.setText(R.string.menu_refresh);
        // a list gives a hidden footer an empty row: the footer is taken off instead
        if (hotWordsList.size() < totalCount) {
            // The footer count check keeps the row from being added twice. For example, with
            // totalCount 45, 40 loaded entries keep the footer and 45 remove it.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(moreView);
            }
        } else {
            listView.removeFooterView(moreView);
        }
    }

    /**
     * Lets the list offer every page.
     */
    static void enableShowAll() {
        showAll = true;
    }

    @Override
    public void finish() {
        // Setting canceled first keeps an answer that lands during or after closing from touching
        // the screen.
        canceled = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.finish();
    }
}
