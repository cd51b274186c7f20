package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.GetBlockContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.BookInfo;
import com.obletec.bplusc.view.CancelListener;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * The newsletter list of a block (extras BLOCK_ID_TAG, NEWS_CATALOGID_TAG, PAGE_ID_TAG). Pages of
 * 20 entries are read through GetBlockContentPresenter; a tap on an entry opens
 * BoutiqueNewsletterDetail.
 */
public class BoutiqueNewsletter extends CMActivity {

    /**
     * The loading dialog of the paged newsletter screens: showing it loads the page that the
     * screen's page counter names.
     */
    static final class PageLoader {
        private final LoadingDialog dialog;
        private final Runnable loadAction;

        PageLoader(Context context, Runnable loadAction, CancelListener cancelListener) {
            this.dialog = new LoadingDialog(context);
            this.dialog.setOnCancelListener(cancelListener);
            this.loadAction = loadAction;
        }

        final void show() {
            dialog.show();
            loadAction.run();
        }

        final void dismiss() {
            dialog.dismiss();
        }

        final boolean isShowing() {
            return dialog.isShowing();
        }
    }

    /**
     * Answers of GetBlockContentPresenter (what 25) for the newsletter screens.
     */
    static final class PageHandler extends Handler {
        private final PageResult owner;

        PageHandler(PageResult owner) {
            this.owner = owner;
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what != 25) {
                return;
            }
            String code = String.valueOf(msg.arg1);
            if ("0".equals(code) && msg.obj != null) {
                owner.onPage((ResponseDocument) msg.obj);
            } else {
                owner.onPageFailed(code);
            }
        }
    }

    /** What a paged newsletter screen does with an answer. */
    interface PageResult {
        void onPage(ResponseDocument document);

        void onPageFailed(String code);
    }

    /**
     * Reads the total count and the entries (name, contentID) of a GetBlockContentRsp.
     */
    static int readPage(Context context, ResponseDocument document, ArrayList out) {
        int total = 0;
        ArrayList rsps = document.getNodes("Response.GetBlockContentRsp");
        if (rsps != null && rsps.size() > 0) {
            ResponseNode rsp = (ResponseNode) rsps.get(0);
            ArrayList counts = rsp.getChildren("totalRecordCount");
            if (counts != null && counts.size() > 0) {
                try {
                    total = Integer.parseInt(((ResponseNode) counts.get(0)).getText().trim());
                } catch (Exception e) {
                    total = 0;
                }
            }
            ArrayList lists = rsp.getChildren("ContentInfoList");
            if (lists != null && lists.size() > 0) {
                ArrayList contents = new BlockListBuilder(context, null)
                        .parseContents((ResponseNode) lists.get(0), new AuthorInfo());
                if (contents != null) {
                    for (int i = 0; i < contents.size(); i++) {
                        BlockData2 data = (BlockData2) contents.get(i);
                        BookInfo info = new BookInfo();
                        info.bookId = (String) data.extras.get("name");
                        info.bookName = (String) data.extras.get("description");
                        info.author = data.blockId;
                        out.add(info);
                    }
                }
            }
        }
        document.release();
        return total;
    }

    boolean loaded;

    /** True while page 1 is reloaded over a loaded list. */
    boolean refreshing;

    int pageIndex = 1;

    boolean scrolledToEnd;

    PageLoader loadingDialog;

    CenterMenuView promptDialog;

    private boolean stopped;

    private int requestSeq;

    private int loadedPage;

    private int totalCount;

    private String blockId;

    private String catalogId;

    private final ArrayList items = new ArrayList();

    private ArrayAdapter adapter;

    private ListView listView;

    private Button moreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blockId = getIntent().getStringExtra("BLOCK_ID_TAG");
        catalogId = getIntent().getStringExtra("NEWS_CATALOGID_TAG");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(R.string.newsletter);
        titleView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        root.addView(titleView);
        listView = new ListView(this);
        moreButton = new Button(this);
        moreButton.setText(R.string.menu_refresh);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && items.size() < totalCount) {
                    new NewsletterPageNextListener(BoutiqueNewsletter.this).onClick(v);
                    loadingDialog.show();
                } else if (!loaded) {
                    new NewsletterRetryListener(BoutiqueNewsletter.this).onClick(v);
                }
            }
        });
        listView.addFooterView(moreButton);
        adapter = new ArrayAdapter(this, R.layout.text_list_item, R.id.text_list_item, new ArrayList());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new NewsletterScrollListener(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                if (position >= items.size()) {
                    return;
                }
                BookInfo item = (BookInfo) items.get(position);
                Intent intent = new Intent(BoutiqueNewsletter.this, BoutiqueNewsletterDetail.class);
                intent.putExtra("BOUTIQUE_NEWS_TAG", getString(R.string.newsletter));
                intent.putExtra("NEWS_CATALOGID_TAG", catalogId);
                intent.putExtra("NEWS_CONTENTID_TAG", item.author);
                startActivity(intent);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        setContentView(root);

        final PageResult result = new PageResult() {
            @Override
            public void onPage(ResponseDocument document) {
                if (stopped) {
                    return;
                }
                if (pageIndex == 1) {
                    items.clear();
                }
                totalCount = readPage(BoutiqueNewsletter.this, document, items);
                loadedPage = pageIndex;
                loaded = true;
                refreshing = false;
                showItems();
                loadingDialog.dismiss();
            }

            @Override
            public void onPageFailed(String code) {
                if (stopped) {
                    return;
                }
                loadingDialog.dismiss();
                pageIndex = loadedPage > 0 ? loadedPage : 1;
                refreshing = false;
                if (!ErrorDialogHelper.isDialogShowing(BoutiqueNewsletter.this)) {
                    Toast.makeText(BoutiqueNewsletter.this, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
                }
                if (!loaded) {
                    finish();
                }
            }
        };
        loadingDialog = new PageLoader(this, new Runnable() {
            @Override
            public void run() {
                stopped = false;
                refreshing = loaded && pageIndex == 1;
                final int seq = ++requestSeq;
                PageHandler handler = new PageHandler(new PageResult() {
                    @Override
                    public void onPage(ResponseDocument document) {
                        if (seq == requestSeq) {
                            result.onPage(document);
                        }
                    }

                    @Override
                    public void onPageFailed(String code) {
                        if (seq == requestSeq) {
                            result.onPageFailed(code);
                        }
                    }
                });
                GetBlockContentPresenter presenter = new GetBlockContentPresenter(BoutiqueNewsletter.this, handler);
                Bundle bundle = new Bundle();
                bundle.putString("blockId", blockId);
                bundle.putInt("start", (pageIndex - 1) * 20 + 1);
                bundle.putInt("count", 20);
                presenter.sendRequest(bundle);
            }
        }, new NewsletterCancelCallback(this));
        loadingDialog.show();
    }

    private void showItems() {
        adapter.clear();
        for (int i = 0; i < items.size(); i++) {
            BookInfo item = (BookInfo) items.get(i);
            adapter.add(item.bookId != null ? item.bookId : "");
        }
        adapter.notifyDataSetChanged();
        // a list gives a hidden footer an empty row: the footer is taken off instead
        if (items.size() < totalCount) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(moreButton);
            }
        } else {
            listView.removeFooterView(moreButton);
        }
    }

    /**
     * Ends the load in flight: its answer is dropped and the dialog closes.
     */
    static void stopLoading(BoutiqueNewsletter newsletter) {
        newsletter.stopped = true;
        if (newsletter.loadingDialog.isShowing()) {
            newsletter.loadingDialog.dismiss();
        }
    }

    /**
     * Goes back to the list shown before a cancelled refresh.
     */
    static void restoreList(BoutiqueNewsletter newsletter) {
        newsletter.refreshing = false;
        newsletter.pageIndex = newsletter.loadedPage > 0 ? newsletter.loadedPage : 1;
    }

    @Override
    public void finish() {
        stopped = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        super.finish();
    }
}
