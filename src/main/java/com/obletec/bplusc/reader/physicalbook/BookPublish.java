/*
 * Shows a paper book's publisher details in label and value rows. onCreate builds a scroll column,
 * registers for skin switch broadcasts and sends the request for the book's contentId through a
 * presenter whose answer goes to the handler. showResult parses the answer into info, and
 * refreshView redraws the rows from info, so the rows change only when refreshView runs after it.
 * applySkin repaints the background and redraws, so a skin switch also rebuilds the rows.
 * onDestroy unregisters the receiver, drops the request and closes the dialog.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.PhysicalBookDescPresenter;
import com.obletec.bplusc.presenter.chapter.ChapterInfo;
import com.obletec.bplusc.presenter.content.PhysicalBookDescParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.LoadingDialog;

/**
 * Publisher info of a paper book (extra contentId), from request 41 (BookPublishHandler).
 */
public class BookPublish extends CMActivity {

    /** Set when the user cancelled the request; the late answer is then dropped once. */
    boolean cancelled = false;

    /**
     * Taken from the intent extra and sent unchanged as the request's contentId.
     */
    private String contentId;

    /** The parsed info (PhysicalBookDescParser): isbn in chapterId, publisher in content, author in prevChapterId, edition in nextChapterId, printDate in productId, printOrder in feeDescription, pageNum in fascicleId, format in price. */
    private ChapterInfo info;

    private ScrollView scrollView;

    private LinearLayout infoLayout;

    private LoadingDialog loadingDialog;

    private PhysicalBookDescPresenter presenter;

    /**
     * The handler holds this activity and receives the presenter's answer.
     */
    private final Handler handler = new BookPublishHandler(this);

    /**
     * Registered in onCreate and unregistered in onDestroy. Both calls must stay paired, or
     * unregistering fails.
     */
    private final SkinSwitchReceiver2 skinReceiver = new SkinSwitchReceiver2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentId = getIntent().getStringExtra("contentId");

        LinearLayout root = OrderViews.newColumn(this);
        scrollView = new ScrollView(this);
        infoLayout = OrderViews.newColumn(this);
        scrollView.addView(infoLayout);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1f));
        Button closeButton = new Button(this);
        closeButton.setText(R.string.paperbookprice_dialog_button);
        closeButton.setOnClickListener(new BookPublishFinishListener(this));
        root.addView(closeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        IntentFilter filter = new IntentFilter();
        filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        registerReceiver(skinReceiver, filter);
        // At this point info is still null, so refreshView only clears the column and returns.
        applySkin();

        loadingDialog = new LoadingDialog(this, false);
        loadingDialog.setMessage(getString(R.string.alert_connect_netwrok));
        loadingDialog.setOnCancelListener(new BookPublishCancelListener(this));
        // The loading dialog's cancel listener is set before the request is sent, so a cancel
        // during the request reaches BookPublishCancelListener.
        requestData(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(skinReceiver);
        // The presenter is released before the dialog is dismissed, so no answer is handled for a
        // closing screen.
        stopRequest(this);
        hideLoading(this);
        super.onDestroy();
    }

    void applySkin() {
        scrollView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        // Rows are rebuilt so that they pick up the current skin's colours as OrderViews draws
        // them.
        refreshView(this);
    }

    /** Requests the publisher info (request 41). */
    static void requestData(BookPublish activity) {
        // A new presenter replaces the field on each call. stopRequest releases only the one held
        // at that moment.
        activity.loadingDialog.show();
        Bundle bundle = new Bundle();
        bundle.putString("contentId", activity.contentId);
        activity.presenter = new PhysicalBookDescPresenter(activity, activity.handler);
        activity.presenter.sendRequest(bundle);
    }

    /** Drops the running request. */
    static void stopRequest(BookPublish activity) {
        if (activity.presenter != null) {
            activity.presenter.release();
            activity.presenter = null;
        }
    }

    static void hideLoading(BookPublish activity) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    static void showResult(BookPublish activity, ResponseDocument doc) {
        // Parsing happens before the document is released, because the parser reads doc and
        // nothing may read it afterwards. This method only stores info. The rows appear when
        // refreshView runs.
        activity.info = new PhysicalBookDescParser(doc).parse();
        doc.release();
    }

    /** Shows the parsed info. */
    static void refreshView(BookPublish activity) {
        // Clearing first means repeated refreshes, such as after each skin switch, never duplicate
        // rows.
        activity.infoLayout.removeAllViews();
        ChapterInfo info = activity.info;
        if (info == null) {
            return;
        }
        // The rows always appear in this fixed order: ISBN, publisher, author, edition, print
        // date, print order, page count and format, each read from the ChapterInfo slot noted on
        // info.
        OrderViews.addRow(activity, activity.infoLayout,
                activity.getString(R.string.bookabstract_isbn_prefix_2), info.getChapterId());
        OrderViews.addRow(activity, activity.infoLayout,
                activity.getString(R.string.bookabstract_publisher_2), info.getContent());
        OrderViews.addRow(activity, activity.infoLayout,
                activity.getString(R.string.author_name_msg), info.getPrevChapterId());
        OrderViews.addRow(activity, activity.infoLayout,
                activity.getString(R.string.bookabstract_edition_2), info.getNextChapterId());
        OrderViews.addRow(activity, activity.infoLayout,
                activity.getString(R.string.bookabstract_printdate_2), info.getProductId());
        OrderViews.addRow(activity, activity.infoLayout,
                activity.getString(R.string.bookabstract_printorder_2), info.getFeeDescription());
        OrderViews.addRow(activity, activity.infoLayout,
                activity.getString(R.string.bookabstract_pagenum_2), info.getFascicleId());
        OrderViews.addRow(activity, activity.infoLayout,
                activity.getString(R.string.bookabstract_format_2), info.getPrice());
    }
}
