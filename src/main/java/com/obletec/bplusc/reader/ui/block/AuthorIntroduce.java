package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;

import android.os.Bundle;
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
 * The books of an author (extra authorID), 20 per page; the row after the last book loads the
 * next page.
 */
public class AuthorIntroduce extends CMActivity {

    /** Set by a cancel so that the answer still in flight is dropped. */
    private static boolean requestCanceled;

    /** Loaded books (BookInfo: bookId = name, author = content id). */
    ArrayList bookList = new ArrayList();

    int totalCount;

    int currentPage = 1;

    boolean dataLoaded;

    /** True while a further page is being loaded from the list's last row. */
    boolean loadingMore;

    private String authorId;

    private LoadingDialog loadingDialog;

    private ArrayAdapter adapter;

    private ListView listView;

    private TextView footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authorId = getIntent().getStringExtra("authorID");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        footerView = new TextView(this);
        footerView.setText(R.string.menu_refresh);
        footerView.setPadding(20, 20, 20, 20);
        listView.addFooterView(footerView);
        adapter = new ArrayAdapter(this, R.layout.text_list_item, R.id.text_list_item, new ArrayList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AuthorItemClickListener2(this));
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        setContentView(root);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnCancelListener(new AuthorIntroduceCancelListener(this));
        requestData();
    }

    /**
     * Requests the page currentPage.
     */
    final void requestData() {
        requestCanceled = false;
        if (!loadingMore && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        GetBlockContentPresenter presenter = new GetBlockContentPresenter(this, new android.os.Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 25) {
                    onPage(String.valueOf(msg.arg1), (ResponseDocument) msg.obj);
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("blockId", authorId);
        bundle.putInt("start", (currentPage - 1) * 20 + 1);
        bundle.putInt("count", 20);
        presenter.sendRequest(bundle);
    }

    private void onPage(String code, ResponseDocument document) {
        if (requestCanceled) {
            return;
        }
        dismissLoading(this);
        if (!"0".equals(code) || document == null) {
            Toast.makeText(this, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
            if (!dataLoaded) {
                finish();
            } else {
                if (loadingMore) {
                    currentPage--;
                }
                refreshList(this);
            }
            return;
        }
        totalCount = BoutiqueNewsletter.readPage(this, document, bookList);
        dataLoaded = true;
        refreshList(this);
    }

    /**
     * Marks that a new request is on its way (answers are no longer dropped).
     */
    static void resetCancel() {
        requestCanceled = false;
    }

    /**
     * Shows the last row as loading.
     */
    static void showFooterLoading(AuthorIntroduce activity) {
        activity.loadingMore = true;
        activity.footerView.setText(R.string.downloading);
    }

    static void dismissLoading(AuthorIntroduce activity) {
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * Drops the answer still in flight.
     */
    static void cancelRequest(AuthorIntroduce activity) {
        requestCanceled = true;
    }

    /**
     * Redraws the list and its last row.
     */
    static void refreshList(AuthorIntroduce activity) {
        activity.loadingMore = false;
        activity.adapter.clear();
        for (int i = 0; i < activity.bookList.size(); i++) {
            BookInfo book = (BookInfo) activity.bookList.get(i);
            activity.adapter.add(book.bookId != null ? book.bookId : "");
        }
        activity.adapter.notifyDataSetChanged();
        activity.footerView.setText(R.string.menu_refresh);
        // a list gives a hidden footer an empty row: the footer is taken off instead
        if (activity.bookList.size() < activity.totalCount) {
            if (activity.listView.getFooterViewsCount() == 0) {
                activity.listView.addFooterView(activity.footerView);
            }
        } else {
            activity.listView.removeFooterView(activity.footerView);
        }
    }
}
