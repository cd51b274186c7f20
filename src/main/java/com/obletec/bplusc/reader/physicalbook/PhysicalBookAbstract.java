package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.presenter.PhysicalContentInfoPresenter;
import com.obletec.bplusc.presenter.chapter.BookDetail;
import com.obletec.bplusc.presenter.content.AddressIdParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.physicalbook.price.BookAbstractPage;
import com.obletec.bplusc.reader.physicalbook.price.PaymentInfoPage;
import com.obletec.bplusc.reader.physicalbook.price.PriceBlockView;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.CancelListener;
import com.obletec.bplusc.view.LoadingDialog;

/**
 * Paper-book detail screen: the book's summary and cover (BookAbstractPage), the price list of
 * its CPs (PriceBlockView) and the payment and publisher info (PaymentInfoPage). Opened with the
 * extras CONTENT_ID_TAG, PAGE_ID_TAG, BLOCK_ID_TAG and SpecialArea_ID. Results arrive through
 * PhysicalBookHandler: 40 content, 1 cover image, 42 add to cart, 43 user check.
 */
public class PhysicalBookAbstract extends CMActivity {

    /** Progress dialog shared by the whole screen; closed by dismissProgress(). */
    private static LoadingDialog progressDialog;

    /** True from onCreate until onDestroy; the handler ignores messages otherwise. */
    boolean isRunning = false;

    Context context;

    String contentId;

    /** The contentId the shown content belongs to. */
    String loadedContentId;

    boolean contentLoaded = false;

    /** True while the content request runs. */
    boolean requesting = false;

    /** Whether cancelling the progress dialog also closes it for good (a reload). */
    boolean notifyOnCancel = false;

    /** Closes the screen when a failed first load is not retried. */
    boolean finishOnCancel = true;

    BookDetail content;

    /** Recipient address id from the user check, "-1" when there is none. */
    String addressId = "-1";

    String pageId;

    String blockId;

    String specialAreaId;

    Handler requestHandler = new PhysicalBookHandler(this);

    BookAbstractPage priceView;

    PriceBlockView cpView;

    PaymentInfoPage paymentView;

    NetworkErrorView networkErrorView;

    private LinearLayout rootLayout;

    private ScrollView contentScroll;

    private LinearLayout contentLayout;

    private final PhysicalBookSkinReceiver skinReceiver = new PhysicalBookSkinReceiver(this);

    /**
     * The retry view shown when the content could not be loaded. Its button carries tag "0",
     * which PhysicalBookButtonListener takes as retry.
     */
    final class NetworkErrorView {
        final LinearLayout layout;

        NetworkErrorView() {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            TextView hint = new TextView(context);
            hint.setText(R.string.network_error_hint);
            hint.setGravity(Gravity.CENTER);
            layout.addView(hint);
            Button retry = new Button(context);
            retry.setText(R.string.button_retry);
            retry.setTag("0");
            retry.setOnClickListener(new PhysicalBookButtonListener(PhysicalBookAbstract.this));
            layout.addView(retry);
            rootLayout.addView(layout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }

        void hide() {
            layout.setVisibility(View.GONE);
            rootLayout.removeView(layout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        isRunning = true;

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // the title bar that CMActivity binds (mTitleButton, mTitleTextView): back and the book's name
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setId(R.id.secondary_title_layout);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        Button backButton = new Button(this);
        backButton.setId(R.id.secondary_title_back_button);
        backButton.setText(R.string.title_back);
        titleBar.addView(backButton);
        TextView titleText = new TextView(this);
        titleText.setId(R.id.secondary_title_text);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        titleBar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rootLayout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                (int) getResources().getDimension(R.dimen.top_title_height)));
        contentScroll = new ScrollView(this);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentScroll.addView(contentLayout);
        rootLayout.addView(contentScroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        contentScroll.setVisibility(View.GONE);
        setContentView(rootLayout);

        IntentFilter filter = new IntentFilter();
        filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        registerReceiver(skinReceiver, filter);
        applySkin();

        readExtras(getIntent());
        loadContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readExtras(intent);
        // Another book replaces the shown one; the same book is kept as it is.
        if (!contentLoaded || contentId == null || !contentId.equals(loadedContentId)) {
            contentLoaded = false;
            loadContent();
        }
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        dismissProgress();
        unregisterReceiver(skinReceiver);
        releasePages();
        super.onDestroy();
    }

    private void readExtras(Intent intent) {
        contentId = intent.getStringExtra("CONTENT_ID_TAG");
        pageId = intent.getStringExtra("PAGE_ID_TAG");
        blockId = intent.getStringExtra("BLOCK_ID_TAG");
        specialAreaId = intent.getStringExtra("SpecialArea_ID");
    }

    /**
     * Requests the book's details (request 40). Without a connection the retry view is shown.
     */
    void loadContent() {
        finishOnCancel = !contentLoaded;
        if (!NetworkMonitor.getInstance(this).isConnected()) {
            hideLoadingView();
            showContent(false);
            return;
        }
        // A first load that is cancelled closes the screen; a cancelled reload keeps it.
        notifyOnCancel = contentLoaded;
        showProgress(getString(R.string.alert_connect_netwrok), contentLoaded
                ? (CancelListener) new AbsBookAbstractCancelListener(this)
                : new AbsBookCancelListener(this));
        requesting = true;
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        new PhysicalContentInfoPresenter(this, requestHandler).sendRequest(bundle);
    }

    /**
     * Builds the three pages from the loaded content.
     */
    void fillContentInfo() {
        releasePages();
        contentLayout.removeAllViews();
        priceView = new BookAbstractPage(this, content.getAuthor(), content, pageId, blockId,
                requestHandler);
        cpView = new PriceBlockView(this, getString(R.string.bookabstract_once_purchase),
                content.getFascicles(), requestHandler);
        paymentView = new PaymentInfoPage(this, content, pageId, blockId);
        contentLayout.addView(priceView.getContainer());
        contentLayout.addView(cpView.getContainer());
        contentLayout.addView(paymentView.getContainer());
    }

    /**
     * Shows the book name in the title bar (PhysicalContentParser keeps contentName in the author
     * slot, contentId in the title), whose back button closes the screen.
     */
    void updateButtons() {
        if (mTitleTextView != null && content != null) {
            mTitleTextView.setText(content.getAuthor());
        }
        if (mTitleButton != null) {
            mTitleButton.setOnClickListener(new BookAbstractFinishClickListener(this));
        }
    }

    void hideLoadingView() {
        requesting = false;
        dismissProgress();
    }

    /**
     * Shows the content, or the retry view when there is none to show.
     */
    void showContent(boolean show) {
        if (show) {
            if (networkErrorView != null) {
                networkErrorView.hide();
                networkErrorView = null;
            }
            contentScroll.setVisibility(View.VISIBLE);
        } else if (!contentLoaded) {
            contentScroll.setVisibility(View.GONE);
            if (networkErrorView == null) {
                networkErrorView = new NetworkErrorView();
            }
        }
    }

    /**
     * Stores the recipient address id the user check returned.
     */
    void parseAddressId(ResponseDocument doc) {
        addressId = AddressIdParser.parseAddressId(doc);
    }

    /**
     * The dialog for result 20068, whose text holds a link (PhysicalBookLinkSpan).
     */
    void showAuthDialog(SpannableStringBuilder builder) {
        TextView textView = new TextView(this);
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CustomAlertDialog dialog = new CustomAlertDialog(this, 1);
        dialog.setDialogTitle(R.string.check_user_auth_message_title_20068).addContentView(textView)
                .setPositiveButton(R.string.paperbookprice_dialog_button,
                        new PhysicalBookDismissListener(this, dialog));
        dialog.setCancelable(true);
        dialog.show();
    }

    private void showProgress(String message, CancelListener cancelListener) {
        dismissProgress();
        progressDialog = new LoadingDialog(this, false);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    static void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Re-skins the screen and its pages.
     */
    void applySkin() {
        rootLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        mTitleLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.title_bar_bg));
        mTitleTextView.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
        if (priceView != null) {
            priceView.updateUIResource();
        }
        if (cpView != null) {
            cpView.updateUIResource();
        }
        if (paymentView != null) {
            paymentView.updateUIResource();
        }
    }

    private void releasePages() {
        if (priceView != null) {
            priceView.release();
            priceView = null;
        }
        if (cpView != null) {
            cpView.release();
            cpView = null;
        }
        if (paymentView != null) {
            paymentView.release();
            paymentView = null;
        }
    }
}
