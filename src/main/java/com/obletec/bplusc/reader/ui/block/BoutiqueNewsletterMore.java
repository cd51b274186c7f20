package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginOption;
import com.obletec.bplusc.presenter.GetBlockContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.BookInfo;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.MenuConfig;
import com.melderio.client.dsxs.R;

/**
 * The newsletters of a catalog, one page of 20 at a time with first / previous / next / last
 * buttons (extras CATALOG_ID_TAG, CONTENT_ID_TAG = block id, TITLE_TAG, PAGE_ID_TAG, BLOCK_ID_TAG).
 * A tap on an entry opens BoutiqueNewsletterDetail.
 */
public class BoutiqueNewsletterMore extends CMActivity {

    /** True until the first page has arrived; a cancel then closes the screen. */
    boolean firstLoad = true;

    int currentPage = 1;

    int pageCount = 1;

    BoutiqueNewsletter.PageLoader loadingDialog;

    CenterMenuView promptDialog;

    Context context;

    private int shownPage = 1;

    private boolean stopped;

    private int requestSeq;

    private String catalogId;

    private String blockId;

    private final ArrayList items = new ArrayList();

    private ArrayAdapter adapter;

    private TextView pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        catalogId = getIntent().getStringExtra("CATALOG_ID_TAG");
        blockId = getIntent().getStringExtra("CONTENT_ID_TAG");
        String title = getIntent().getStringExtra("TITLE_TAG");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title != null ? title : getString(R.string.newsletter));
        root.addView(titleView);

        LinearLayout pager = new LinearLayout(this);
        pager.setOrientation(LinearLayout.HORIZONTAL);
        addPageButton(pager, "|<", new NewsletterMoreFirstPageListener(this));
        addPageButton(pager, "<", new NewsletterMorePrevListener(this));
        pageView = new TextView(this);
        titleView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        pageView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        pager.addView(pageView);
        addPageButton(pager, ">", new NewsletterMoreNextListener(this));
        addPageButton(pager, ">|", new NewsletterMoreLastPageListener(this));
        root.addView(pager);

        ListView listView = new ListView(this);
        adapter = new ArrayAdapter(this, R.layout.text_list_item, R.id.text_list_item, new ArrayList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                if (position >= items.size()) {
                    return;
                }
                BookInfo item = (BookInfo) items.get(position);
                Intent intent = new Intent(context, BoutiqueNewsletterDetail.class);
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

        final BoutiqueNewsletter.PageResult result = new BoutiqueNewsletter.PageResult() {
            @Override
            public void onPage(ResponseDocument document) {
                if (stopped) {
                    return;
                }
                items.clear();
                int total = BoutiqueNewsletter.readPage(context, document, items);
                pageCount = total > 0 ? (total + 19) / 20 : 1;
                shownPage = currentPage;
                firstLoad = false;
                showItems();
                loadingDialog.dismiss();
            }

            @Override
            public void onPageFailed(String code) {
                if (stopped) {
                    return;
                }
                loadingDialog.dismiss();
                Toast.makeText(context, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
                if (firstLoad) {
                    finish();
                } else {
                    restorePage(BoutiqueNewsletterMore.this);
                }
            }
        };
        loadingDialog = new BoutiqueNewsletter.PageLoader(this, new Runnable() {
            @Override
            public void run() {
                // The page buttons move currentPage before or after showing the dialog, so the
                // request is posted to run once the click has finished.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        requestPage(result);
                    }
                });
            }
        }, new NewsletterMoreCancelCallback(this));
        loadingDialog.show();
    }

    private void addPageButton(LinearLayout pager, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        pager.addView(button);
    }

    private void requestPage(final BoutiqueNewsletter.PageResult result) {
        if (currentPage < 1) {
            currentPage = 1;
        }
        if (currentPage > pageCount && !firstLoad) {
            currentPage = pageCount;
        }
        stopped = false;
        final int seq = ++requestSeq;
        BoutiqueNewsletter.PageHandler handler = new BoutiqueNewsletter.PageHandler(new BoutiqueNewsletter.PageResult() {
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
        GetBlockContentPresenter presenter = new GetBlockContentPresenter(this, handler);
        Bundle bundle = new Bundle();
        bundle.putString("blockId", blockId);
        bundle.putInt("start", (currentPage - 1) * 20 + 1);
        bundle.putInt("count", 20);
        presenter.sendRequest(bundle);
    }

    private void showItems() {
        adapter.clear();
        for (int i = 0; i < items.size(); i++) {
            BookInfo item = (BookInfo) items.get(i);
            adapter.add(item.bookId != null ? item.bookId : "");
        }
        adapter.notifyDataSetChanged();
        pageView.setText(currentPage + "/" + pageCount);
    }

    /**
     * Drops the page in flight and goes back to the page shown.
     */
    static void restorePage(BoutiqueNewsletterMore more) {
        more.stopped = true;
        more.currentPage = more.shownPage;
        more.pageView.setText(more.currentPage + "/" + more.pageCount);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            if (promptDialog != null) {
                promptDialog.dismiss();
            }
            MenuConfig menuConfig = new MenuConfig();
            menuConfig.loadMenu(LoginHelper.getLoginOption() == LoginOption.OPTION_LOGOUT ? 41 : 34);
            promptDialog = new CenterMenuView(this, menuConfig.getMenuIcons(),
                    menuConfig.getMenuTitles(), menuConfig.getMenuIds());
            promptDialog.setWindowManager(getWindowManager());
            promptDialog.setItemClickListener(new NewsletterMoreTagClickListener(this));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    CenterMenuView.getOrientedSize(this), WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                    WindowManager.LayoutParams.FIRST_SUB_WINDOW,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_DITHER,
                    PixelFormat.TRANSPARENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getWindowManager().addView(promptDialog, params);
            return true;
        }
        return super.dispatchKeyEvent(event);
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
