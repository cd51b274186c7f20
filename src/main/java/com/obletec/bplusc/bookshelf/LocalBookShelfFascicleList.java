/*
 * Shows the fascicles of one book and lets the user order and download those not yet ordered.
 * onCreate reads the intent extras and builds a title over a list. It fetches the list from the
 * server only when no fascicles came with the intent. handleResponse takes each answer's code,
 * what and data, and matches it to primaryRequest for what 23 or to secondaryRequest otherwise. A
 * login error leaves that request pending and opens an error dialog with a callback. Success
 * clears the pending flag and then either replaces the list or marks the selected fascicle
 * ordered.
 */
package com.obletec.bplusc.bookshelf;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.presenter.FascicleListPresenter;
import com.obletec.bplusc.presenter.SubscribeContentPresenter;
import com.obletec.bplusc.presenter.SubscribeFasciclePresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.downloadmanager.DownloadUtils;
import com.obletec.bplusc.reader.ContentItem;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.melderio.client.dsxs.R;

/**
 * The fascicles (volumes) of a book on the shelf (extras fascicleInfos, CONTENT_ID_TAG,
 * BOOKNAME_TAG, CONTENT_TYPE_TAG, NAME_TAG, CHARGEMODE). The list is read again through
 * getFascicleList (what 23); a fascicle not yet ordered is offered for ordering and download in a
 * FascicleDownloadDialog, which sends its requests through this screen's presenters (what 8 and
 * 24).
 */
public class LocalBookShelfFascicleList extends CMActivity implements UiResourceUpdatable {

    /**
     * A request that can be sent again after a login: it remembers its presenter and parameters
     * until its answer has arrived.
     */
    static final class PendingRequest {
        private final AbsPresenter presenter;
        private final Bundle params;
        /**
         * Starts false. send sets it, and only reset clears it, so a request whose answer came
         * back with a login code stays pending.
         */
        private boolean pending;

        /**
         * The params bundle is stored as the same object, so later changes to it also change what
         * resend sends.
         */
        PendingRequest(AbsPresenter presenter, Bundle params) {
            this.presenter = presenter;
            this.params = params;
        }

        final void send() {
            pending = true;
            presenter.sendRequest(params);
        }

        /** Sends the same request again. */
        final void resend() {
            // Repeats the original request: the same presenter and the same params go out again.
            send();
        }

        /** True while the answer has not arrived. */
        final boolean isPending() {
            return pending;
        }

        /** The answer has arrived (or is no longer wanted). */
        final void reset() {
            pending = false;
        }
    }

    SubscribeContentPresenter fascicleListPresenter;

    /**
     * Wrapped by secondaryRequest in confirmDownload.
     */
    SubscribeFasciclePresenter downloadPresenter;

    /** True while the list request waits for a login. */
    boolean waitingForLogin;

    /** The list request (getFascicleList). */
    PendingRequest primaryRequest;

    /** The last ordering or download request. */
    PendingRequest secondaryRequest;

    private Handler handler;

    private String contentId;

    private String bookName;

    /**
     * Starts empty and is replaced whole, either by the intent's fascicleInfos or by a parsed
     * server list. The adapter reads it directly, so each replacement must be followed by
     * notifyDataSetChanged.
     */
    private List fascicles = new ArrayList();

    /**
     * The unordered fascicle whose dialog was opened last. Both confirmDownload and a successful
     * non-list answer act on it.
     */
    private ContentItem selectedItem;

    private ListView listView;

    private FascicleRowAdapter adapter;

    private LinearLayout rootLayout;

    private SkinSwitchReceiver skinReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenters created here and the list presenter created in requestData all share this
        // handler.
        handler = new BookshelfMessageHandler(this);
        fascicleListPresenter = new SubscribeContentPresenter(this, handler);
        downloadPresenter = new SubscribeFasciclePresenter(this, handler);
        contentId = getIntent().getStringExtra("CONTENT_ID_TAG");
        bookName = getIntent().getStringExtra("BOOKNAME_TAG");
        // A missing extra, or one that is not a List, leaves fascicles empty, and that triggers
        // the network request at the end of onCreate.
        Object infos = getIntent().getSerializableExtra("fascicleInfos");
        if (infos instanceof List) {
            fascicles = (List) infos;
        }

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(bookName);
        rootLayout.addView(title);
        listView = new ListView(this);
        adapter = new FascicleRowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Assumes every element is a ContentItem, whether it came from the intent or from
                // parseFascicleList.
                ContentItem item = (ContentItem) fascicles.get(position);
                if (item.isOrdered) {
                    return;
                }
                selectedItem = item;
                CustomAlertDialog dialog = new CustomAlertDialog(LocalBookShelfFascicleList.this, 2);
                // A null name or fee becomes empty text. For example, name null with fee "x" gives
                // a message that starts with a newline followed by "x".
                dialog.setMessage((item.fascicleName != null ? item.fascicleName : "")
                        + (item.feeDescription != null ? "\n" + item.feeDescription : ""))
                        .setPositiveButton(R.string.btn_download_fascicle,
                                new LocalBookShelfDialogConfirmListener(LocalBookShelfFascicleList.this, dialog))
                        .setNegativeButton(R.string.button_cancel,
                                new LocalBookShelfDialogCancelListener(LocalBookShelfFascicleList.this, dialog));
                dialog.show();
            }
        });
        rootLayout.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
        updateUIResource();

        skinReceiver = new SkinSwitchReceiver(this);
        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));

        if (fascicles.isEmpty()) {
            requestData();
        }
    }

    /**
     * Reads the fascicle list again.
     */
    final void requestData() {
        Bundle params = new Bundle();
        params.putString("contentId", contentId);
        // Asks for at most 100 entries, starting at position 1.
        params.putInt("start", 1);
        params.putInt("count", 100);
        // Each call replaces primaryRequest, so only the latest list request is tracked.
        primaryRequest = new PendingRequest(new FascicleListPresenter(this, handler), params);
        primaryRequest.send();
    }

    /**
     * Orders and downloads the fascicle the user confirmed.
     */
    static void confirmDownload(LocalBookShelfFascicleList list) {
        ContentItem item = list.selectedItem;
        // selectedItem is set only by tapping an unordered row; if no row was tapped, the confirm
        // does nothing.
        if (item == null) {
            return;
        }
        FascicleDownloadDialog dialog = new FascicleDownloadDialog(list, null, list.contentId,
                list.bookName, item.fascicleId, item.fascicleName, item.productId, true, list.fascicles);
        Bundle params = new Bundle();
        params.putString("productId", item.productId);
        params.putString("contentId", list.contentId);
        params.putString("fascicleId", item.fascicleId);
        list.secondaryRequest = new PendingRequest(list.downloadPresenter, params);
        // pending is set directly instead of through send(), so downloadPresenter sends nothing
        // here; the request is started by the dialog's requestFascicleDownload.
        list.secondaryRequest.pending = true;
        dialog.requestFascicleDownload();
    }

    /**
     * Answers of the three requests: 23 the fascicle list, 8 and 24 ordering and download.
     */
    final void handleResponse(String code, int what, Bundle data) {
        // Any what other than 23, such as 8 or 24, maps to secondaryRequest, which is still null
        // if no download was ever confirmed.
        PendingRequest request = what == 23 ? primaryRequest : secondaryRequest;
        // Codes -1 and 7071 mean a login is needed. The request keeps its pending flag, and a new
        // error dialog opens only if none is already showing. The list request gets a login
        // callback tagged 23; others get a refresh callback.
        if ("-1".equals(code) || "7071".equals(code)) {
            // True only for the list request, so an ordering error that needs a login clears any
            // earlier waiting state.
            waitingForLogin = what == 23;
            if (!ErrorDialogHelper.isDialogShowing(this)) {
                new ErrorDialogHelper(this).showError(code,
                        what == 23 ? new LocalBookShelfLoginCallback(this, 23) : new LocalBookShelfRefreshCallback(this));
            }
            return;
        }
        if (request != null) {
            request.reset();
        }
        waitingForLogin = false;
        // Any other non-zero code is shown as a toast. The request has already been reset, so it
        // no longer counts as pending.
        if (!"0".equals(code)) {
            Toast.makeText(this, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
            return;
        }
        if (what == 23) {
            // When data or its "doc" entry is missing, or parsing gives null, the current list
            // stays as it was.
            ResponseDocument document = data != null ? (ResponseDocument) data.getSerializable("doc") : null;
            if (document != null) {
                List parsed = DownloadUtils.getInstance().parseFascicleList(document);
                if (parsed != null) {
                    fascicles = parsed;
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (selectedItem != null) {
            // Any successful non-list answer marks the selected fascicle ordered, redraws so its
            // fee disappears, and sets RESULT_OK for the calling activity.
            selectedItem.isOrdered = true;
            adapter.notifyDataSetChanged();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void updateUIResource() {
        rootLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        // In onCreate this runs after the adapter is created; the null check covers any call made
        // before that.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (skinReceiver != null) {
            unregisterReceiver(skinReceiver);
            // Nulled once unregistered, so the receiver is unregistered at most once.
            skinReceiver = null;
        }
        super.onDestroy();
    }

    /** One row per fascicle: its name, and its fee while not ordered. */
    private final class FascicleRowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fascicles.size();
        }

        @Override
        public Object getItem(int position) {
            return fascicles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = LocalBookShelfFascicleList.this;
            // Reuses the recycled row only when it is a TextView; otherwise a new one is created.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            row.setPadding(20, 20, 20, 20);
            ContentItem item = (ContentItem) fascicles.get(position);
            // A fascicle with no name is labelled by its 1-based position; for example, position 0
            // shows "1".
            String name = item.fascicleName != null ? item.fascicleName : String.valueOf(position + 1);
            // The fee is added after two spaces only while the fascicle is unordered, so it
            // disappears once handleResponse marks the item ordered.
            if (!item.isOrdered && item.feeDescription != null) {
                name = name + "  " + item.feeDescription;
            }
            row.setText(name);
            row.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            return row;
        }
    }
}
