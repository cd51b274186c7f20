/*
 * Shows what a content or chapter costs and turns the user's choice into an order, reservation or
 * download request, then ends with a result the caller can act on. onCreate reads the ids from the
 * intent, then either draws the product at once from a passed ProductInfo or starts the login
 * path. showProductInfo rebuilds every button from productData each time new product data arrives.
 * Order answers come back through handler into handleResult, while product info, catalog and batch
 * download answers come through productHandler into onResult, which switches on the request
 * number. Session failures go through ErrorDialogHelper with a ChapterLoginCallback carrying a
 * request tag, so the matching request can be repeated after login.
 */
package com.obletec.bplusc.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.BatchDownloadFasciclePresenter;
import com.obletec.bplusc.presenter.ContentProductInfoPresenter;
import com.obletec.bplusc.presenter.SubscribeCatalogPresenter;
import com.obletec.bplusc.presenter.SubscribeContentPresenter;
import com.obletec.bplusc.presenter.SubscribeFasciclePresenter;
import com.obletec.bplusc.presenter.content.ProductInfoFactory;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.comic.ComicReader;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;
import com.obletec.bplusc.reader.mag.MagazineReader;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;

import java.util.HashMap;

/**
 * Product information and purchase screen of a content or chapter. It loads the product info
 * (getContentProductInfo) after login, or takes it from the CONTENT_PRODUCT_INFO extra, and
 * offers ordering (subscribeContent), boutique and sale reservation (subscribeCatalog), fascicle
 * subscription (subscribeFascicle), batch fascicle download (batchDownloadFascicle) and the
 * fascicle list.
 * <p>
 * Result codes: 1 login declined, 2 subscribed (with resultIntent), 3 offline.
 */
public class ChapterProductInfo extends CMActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to that instance, so
     * getInstance returns the most recently created screen, or null once that one is destroyed.
     */
    static ChapterProductInfo activity;

    /** Receives the order answers (subscribeContent, batchSubscribeChapter, subscribeFascicle). */
    public Handler handler = new ChapterProductHandler(this);

    /** Receives the product info, catalog and batch download answers. */
    private final Handler productHandler = new ProductInfoHandler(this);

    /**
     * Same object as this activity; the fascicle subscribe button passes it to LoginHelper.login.
     */
    Context context;
    String contentId;
    String chapterId;
    String contentType;
    String catalogId;
    /**
     * When non-null it is sent as the catalog product id in place of productData's id, and it
     * selects the prepay retry tag on failure.
     */
    String chargeId;
    String prepayChargeId;
    String reserveAlertText;
    /**
     * Sent by requestFascicleSubscribe exactly as held at call time, null included, together with
     * fascicleCatalogId.
     */
    String fascicleContentId;
    String fascicleCatalogId;
    String bookName;
    String pageId;
    String blockId;
    String bigLogo;
    /**
     * Built once in onCreate with the three ids; every path that ends with result 2 reuses it.
     */
    Intent resultIntent;
    /**
     * Shared by onCreate and retryRequest, so both start the same login step.
     */
    LoginTask loginTask = new ContentProductInfoLoginTask(this);
    LoginTask batchLoginTask = new BatchDownloadLoginTask(this);
    /**
     * The batch download in flight; batchDownloadFascicles and onDestroy stop it, and onResult
     * drops answer 77 while it is stopped.
     */
    BatchDownloader downloader;
    /**
     * Null until the intent extra, answer 12 or answer 2016 on request 77 supplies it;
     * requestProduct does nothing while it is null, and applySaleReserve needs it set.
     */
    ProductInfoFactory.ProductInfo productData;

    /**
     * Holds every generated view; showProductInfo and showRetry empty it before filling, so
     * repeated calls replace rows rather than stack them.
     */
    private LinearLayout contentLayout;
    private TextView retryText;

    /**
     * Sends the batch fascicle download and can drop its answer when stopped.
     */
    static final class BatchDownloader {
        /**
         * Set to null by stop, so a second stop call skips the release; stopped is never reset, so
         * each batch request gets a new BatchDownloader.
         */
        private BatchDownloadFasciclePresenter presenter;
        private boolean stopped;

        BatchDownloader(BatchDownloadFasciclePresenter presenter) {
            this.presenter = presenter;
        }

        final boolean isStopped() {
            return stopped;
        }

        final void stop() {
            stopped = true;
            if (presenter != null) {
                presenter.release();
                presenter = null;
            }
        }
    }

    /**
     * Returns null before any onCreate or after the latest instance is destroyed.
     */
    public static ChapterProductInfo getInstance() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;

        Intent intent = getIntent();
        contentId = intent.getStringExtra("CONTENT_ID_TAG");
        chapterId = intent.getStringExtra("CHAPTER_ID_TAG");
        contentType = intent.getStringExtra("CONTENT_TYPE_TAG");
        // A missing type becomes the empty string, so resultIntent and the batch download entry
        // carry a non-null value.
        if (contentType == null) {
            contentType = "";
        }
        catalogId = intent.getStringExtra("CATALOG_ID_TAG");
        bookName = intent.getStringExtra("BOOKNAME_TAG");
        pageId = intent.getStringExtra("PAGE_ID_TAG");
        blockId = intent.getStringExtra("BLOCK_ID_TAG");
        bigLogo = intent.getStringExtra("BIG_LOGO_TAG");

        // Built before any request, so every result-2 path, including onActivityResult's fallback,
        // returns the caller's ids.
        resultIntent = new Intent();
        resultIntent.putExtra("CONTENT_ID_TAG", contentId);
        resultIntent.putExtra("CHAPTER_ID_TAG", chapterId);
        resultIntent.putExtra("CONTENT_TYPE_TAG", contentType);

        ScrollView scrollView = new ScrollView(this);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(20, 20, 20, 20);
        scrollView.addView(contentLayout);
        setContentView(scrollView);

        // A ProductInfo passed by the caller skips login and the network; anything else, null or
        // another type included, takes the login path instead.
        Object extra = intent.getSerializableExtra("CONTENT_PRODUCT_INFO");
        if (extra instanceof ProductInfoFactory.ProductInfo) {
            productData = (ProductInfoFactory.ProductInfo) extra;
            showProductInfo();
        } else {
            LoginHelper.login(this, loginTask);
        }
    }

    /**
     * Full width and natural height; every row of contentLayout uses it.
     */
    private static LinearLayout.LayoutParams fillWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Appends in call order, so the order of addButton calls in showProductInfo is the on-screen
     * order.
     */
    private Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        contentLayout.addView(button, fillWidth());
        return button;
    }

    /**
     * Fills the screen from productData.
     */
    private void showProductInfo() {
        // Cleared first because this runs again on answer 12 or 2016 and must replace the earlier
        // rows.
        contentLayout.removeAllViews();
        TextView title = new TextView(this);
        // The caller's book name wins over the product's content name.
        title.setText(bookName != null ? bookName : productData.getContentName());
        contentLayout.addView(title, fillWidth());
        TextView description = new TextView(this);
        description.setText(productData.getDescription());
        contentLayout.addView(description, fillWidth());
        if (productData.getPrice() != null) {
            TextView price = new TextView(this);
            price.setText(productData.getPrice());
            contentLayout.addView(price, fillWidth());
        }
        // A catalog id from the intent is kept; only a missing one is taken from the product, and
        // requestCatalog and the order requests then use it.
        if (catalogId == null) {
            catalogId = productData.getCatalogId();
        }

        // Charge mode "2" with a chapter gets chapter panels instead of the single product button;
        // e.g. a product listing 5 chapter ids adds a second panel offering those 5 at the batch
        // price, while a list of 1 shows only the first panel.
        if ("2".equals(productData.getChargeMode()) && chapterId != null) {
            // by chapter: this chapter, or the chapters still to buy from it on together
            ChapterBuyPanel panel = new ChapterBuyPanel(this, contentId, catalogId, chapterId,
                    productData.getProductId(), productData.getDescription(), null, 1, contentId,
                    null);
            contentLayout.addView(panel.getView(), fillWidth());
            if (productData.getChapterIds().size() > 1) {
                ChapterBuyPanel batch = new ChapterBuyPanel(this, contentId, catalogId, chapterId,
                        productData.getProductId(), getString(R.string.product_batch_chapters,
                                productData.getChapterIds().size(), productData.getBatchPrice()),
                        null, 3, contentId, productData.getChapterIds());
                contentLayout.addView(batch.getView(), fillWidth());
            }
        } else {
            // Without a product name the button falls back to the platform ok label.
            addButton(productData.getProductName() != null ? productData.getProductName()
                    : getString(android.R.string.ok), new ProductClickListener(this));
        }
        // Reserve state "1" or "2" offers the boutique reservation; sale state 0 or 1 offers the
        // sale reservation, and both buttons can appear together.
        if ("1".equals(productData.getReserveState()) || "2".equals(productData.getReserveState())) {
            addButton(getString(R.string.product_reserve_boutique), new BoutiqueReserveClickListener(this));
        }
        if (productData.getSaleState() == 0 || productData.getSaleState() == 1) {
            addButton(getString(R.string.product_reserve_sale), new SaleReserveClickListener(this));
        }
        // A fascicle content id adds three fascicle buttons: subscribe after login, batch
        // download, and the list.
        if (productData.getFascicleContentId() != null) {
            addButton(getString(R.string.product_fascicle_order), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginHelper.login(context, new FascicleSubscribeTask(ChapterProductInfo.this));
                }
            });
            addButton(getString(R.string.btn_download_fascicle), new BatchLoginClickListener(this));
            addButton(getString(R.string.product_fascicle_list), new FascicleListClickListener(this));
        }
        // Checked at each rebuild, so the login button disappears on the next redraw after login.
        if (!LoginModel.isLoggedIn()) {
            addButton("登录", new ChapterLoginClickListener(this));
        }
    }

    /**
     * Shows the retry link after the product info could not be loaded.
     */
    private void showRetry() {
        // The retry text replaces everything, so no purchase buttons stay visible after a failed
        // load.
        contentLayout.removeAllViews();
        retryText = new TextView(this);
        retryText.setText(ErrorMessages.getMessage("-1"));
        retryText.setOnClickListener(new ChapterProductInfoClickListener(this));
        contentLayout.addView(retryText, fillWidth());
    }

    /**
     * Loads the product info with getContentProductInfo.
     */
    final void loadContentProductInfo() {
        // contentId is always put, even when null; chapterId and catalogId are left out when
        // absent. The answer arrives on productHandler as request 12.
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        if (chapterId != null) {
            bundle.putString("chapterId", chapterId);
        }
        if (catalogId != null) {
            bundle.putString("catalogId", catalogId);
        }
        new ContentProductInfoPresenter(this, productHandler).sendRequest(bundle);
    }

    /**
     * The retry link: logs in again and reloads the product info.
     */
    final void retryRequest() {
        LoginHelper.login(this, loginTask);
    }

    /**
     * Orders the product of the content or chapter with subscribeContent.
     */
    final void requestProduct() {
        // Before product info arrives there is no product id, so the tap is ignored.
        if (productData == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("productId", productData.getProductId());
        bundle.putString("contentId", contentId);
        bundle.putString("chapterId", chapterId);
        bundle.putString("fascicleId", null);
        bundle.putString("catalogId", catalogId);
        // Orders exactly this content or chapter: no fascicle, count 0 and no verify code. The
        // answer reaches handleResult as request 8.
        bundle.putInt("count", 0);
        bundle.putString("verifyCode", null);
        // The header map is stored under the key exactly as written here.
        bundle.putSerializable("hesders", msisdnHeaders());
        new SubscribeContentPresenter(this, handler).sendRequest(bundle);
    }

    /**
     * Reserves the catalog (subscribeCatalog); chargeId is the prepay charge id or null.
     */
    final void requestCatalog() {
        Bundle bundle = new Bundle();
        bundle.putString("catalogId", catalogId);
        // The product id falls back in order: chargeId, then the product's id, then null; e.g.
        // with chargeId set, the product's own id is not sent.
        bundle.putString("productId", chargeId != null ? chargeId
                : (productData != null ? productData.getProductId() : null));
        bundle.putString("verifyCode", null);
        // Answer 11 goes through onResult on productHandler.
        new SubscribeCatalogPresenter(this, productHandler).sendRequest(bundle);
    }

    /**
     * Subscribes the fascicle named by fascicleContentId and fascicleCatalogId.
     */
    final void requestFascicleSubscribe() {
        Bundle bundle = new Bundle();
        // The product id comes from productData if loaded, otherwise null; the answer reaches
        // handleResult as request 24.
        bundle.putString("productId", productData != null ? productData.getProductId() : null);
        bundle.putString("contentId", fascicleContentId);
        bundle.putString("fascicleId", fascicleCatalogId);
        bundle.putString("verifyCode", null);
        bundle.putSerializable("hesders", msisdnHeaders());
        new SubscribeFasciclePresenter(this, handler).sendRequest(bundle);
    }

    /**
     * Asks for the download of the fascicles of the content (batchDownloadFascicle).
     */
    final void batchDownloadFascicles() {
        // Stops any running download first, so only the newest downloader decides whether answer
        // 77 is handled.
        if (downloader != null && !downloader.isStopped()) {
            downloader.stop();
        }
        DownloadEntry entry = new DownloadEntry();
        entry.contentId = contentId;
        entry.contentName = bookName;
        entry.contentType = contentType;
        // Falls back to null when no product has loaded.
        entry.fascicleId = productData != null ? productData.getFascicleCatalogId() : null;
        Bundle bundle = new Bundle();
        bundle.putSerializable("downloadData", entry);
        BatchDownloadFasciclePresenter presenter = new BatchDownloadFasciclePresenter(this,
                productHandler);
        // Wrapped before sendRequest, so the downloader exists by the time an answer can arrive.
        downloader = new BatchDownloader(presenter);
        presenter.sendRequest(bundle);
    }

    private HashMap<String, Object> msisdnHeaders() {
        // A new map on each call, holding the one msisdn header read from the current login model.
        HashMap<String, Object> headers = new HashMap<String, Object>();
        headers.put("x-obletec-msisdn", LoginModel.getInstance(this).getEncodedMsisdn());
        return headers;
    }

    /**
     * The network does not match the login mode: login again, then repeat the request named by
     * the tag (see ChapterLoginCallback).
     */
    final void onRequestFailed(String requestTag) {
        // Shows nothing when an error dialog is already up, so repeated failures do not stack
        // dialogs; the tag travels with the callback.
        if (!ErrorDialogHelper.isDialogShowing(this)) {
            new ErrorDialogHelper(this).showError("6000", new ChapterLoginCallback(this, requestTag));
        }
    }

    /**
     * The sale reservation is already made: the readers get the reserve type and catalog id,
     * without a prepay charge id.
     */
    final void applySaleReserve() {
        // Needs productData loaded. The reserve type goes to all four readers, while the prepay
        // charge id and catalog id are set on the comic, magazine and listening readers only.
        String reserveType = productData.getReserveType();
        BookReader.setReserveType(reserveType);
        ComicReader.setReserveType(reserveType);
        MagazineReader.setReserveType(reserveType);
        ListeningBookActivity.setReserveType(reserveType);
        ComicReader.setPrepayChargeId(null);
        MagazineReader.setPrepayChargeId(null);
        ListeningBookActivity.setPrepayChargeId(null);
        ComicReader.setCatalogId(productData.getCatalogId());
        MagazineReader.setCatalogId(productData.getCatalogId());
        ListeningBookActivity.setCatalogId(productData.getCatalogId());
    }

    /**
     * The reservation is made: the screen ends as subscribed.
     */
    final void onReserved() {
        // Same result as handleDialogOk and a successful batch download.
        setResult(2, resultIntent);
        finish();
    }

    /**
     * The ok of the "subscribed" dialog.
     */
    final void handleDialogOk() {
        setResult(2, resultIntent);
        finish();
    }

    private void showSubscribed(String message) {
        // The negative button goes to ChapterDismissListener; handleResult has already set result
        // 2, so that result stands unless something sets another one later.
        CustomAlertDialog dialog = new CustomAlertDialog(this, 2);
        dialog.setMessage(message);
        dialog.setPositiveButton(null, new DialogOkClickListener(this, dialog));
        dialog.setNegativeButton(null, new ChapterDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * A session code logs in again and repeats the request named by the tag; any other code (the
     * order was refused or not paid) says so and the screen stays.
     */
    private void showError(String status, String requestTag) {
        // Session codes are 9002, 9003, 7071, 2005, 6000 and any code starting with "-", such as
        // "-1". E.g. "9002" with no error dialog shown opens the re-login dialog; "9002" while one
        // is already showing, or any other code, only shows a short toast.
        boolean session = "9002".equals(status) || "9003".equals(status) || "7071".equals(status)
                || "2005".equals(status) || "6000".equals(status) || status.startsWith("-");
        if (session && !ErrorDialogHelper.isDialogShowing(this)) {
            new ErrorDialogHelper(this).showError(status, new ChapterLoginCallback(this, requestTag));
        } else {
            Toast.makeText(this, ErrorMessages.getMessage(status), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Order answers: 8 subscribeContent and batchSubscribeChapter, 24 subscribeFascicle.
     */
    final void handleResult(String status, int request, Bundle data) {
        Logger.debug("ChapterProductInfo", "handleResult status = " + status + ", request = " + request);
        // Result 2 is set before the dialog is shown, so the caller sees subscribed even if the
        // user leaves without pressing ok.
        if ("0".equals(status)) {
            setResult(2, resultIntent);
            showSubscribed(ErrorMessages.getMessage(status));
        } else if (request == 24) {
            showError(status, "requestIsFromFascicleSubscribeContent");
        } else {
            showError(status, "requestIsFromProduct");
        }
    }

    /**
     * Answers with a payload: 12 product info, 11 subscribeCatalog, 77 batchDownloadFascicle.
     */
    final void onResult(String status, int request, Object payload) {
        Logger.debug("ChapterProductInfo", "onResult status = " + status + ", request = " + request);
        switch (request) {
            case 12:
                // Success needs both status "0" and a ProductInfo payload; otherwise the retry
                // link replaces the screen and, if no error dialog is up, one is shown with
                // ProductInfoResendListener.
                if ("0".equals(status) && payload instanceof ProductInfoFactory.ProductInfo) {
                    productData = (ProductInfoFactory.ProductInfo) payload;
                    showProductInfo();
                } else {
                    showRetry();
                    if (!ErrorDialogHelper.isDialogShowing(this)) {
                        new ErrorDialogHelper(this).showError(status,
                                new ProductInfoResendListener(this));
                    }
                }
                break;
            case 11:
                if ("0".equals(status)) {
                    onReserved();
                } else {
                    // The retry tag follows chargeId, so a prepay reservation is repeated as
                    // prepay.
                    showError(status, chargeId != null ? "requestIsFromPrepayCatalog"
                            : "requestIsFromCommonCatalog");
                }
                break;
            case 77:
                // Only the current downloader is checked; once it is stopped, its answer is
                // ignored entirely.
                if (downloader != null && downloader.isStopped()) {
                    break;
                }
                if ("0".equals(status)) {
                    setResult(2, resultIntent);
                    finish();
                } else if ("2016".equals(status) && payload instanceof ProductInfoFactory.ProductInfo) {
                    productData = (ProductInfoFactory.ProductInfo) payload;
                    showProductInfo();
                } else {
                    showError(status, "requestIsBatchFascicleDownload");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fascicle list (request 10) passes its result on.
        if (requestCode == 10 && resultCode != Activity.RESULT_CANCELED) {
            // The list's own data is passed through; with none, the caller still gets this
            // screen's ids. E.g. a result of 13 with no data is returned as 13 with resultIntent.
            setResult(resultCode, data != null ? data : resultIntent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped so a late answer 77 is dropped.
        if (downloader != null && !downloader.isStopped()) {
            downloader.stop();
        }
        // Cleared only if it still refers to this screen, so a newer instance is not wiped.
        if (activity == this) {
            activity = null;
        }
    }
}
