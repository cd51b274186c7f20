/*
 * Singleton that plays listening-book chapters either from a downloaded file or by streaming, and
 * records progress and bookmarks. playContent copies the chapter's ids into fields; a local file
 * starts the local player at once, otherwise chapter and content requests go out through
 * presenters built by initialize, which must run first. Results return on resultHandler into
 * handleResult, which may open the product screen, resend a subscribe request, start login, or
 * call applyChapterInfo to pick a bitrate and start the online player. Later steps reread the
 * stored ids, and the application's current content is the record the saving methods read.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.obletec.bplusc.bookshelf.BookshelfManager;
import com.obletec.bplusc.config.ListeningBookPreferences;
import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.NetworkType;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.presenter.AddSystemBookmarkPresenter;
import com.obletec.bplusc.presenter.ChapterInfoPresenter;
import com.obletec.bplusc.presenter.ContentInfoPresenter;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.SubscribeContent2Presenter;
import com.obletec.bplusc.presenter.ReaderType;
import com.obletec.bplusc.presenter.content.ProductInfoFactory;
import com.obletec.bplusc.presenter.chapter.ChapterLabels;
import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.presenter.parser.BlockPresenter;
import com.obletec.bplusc.presenter.content.ChapterPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ChapterProductInfo;
import com.obletec.bplusc.reader.ui.block.CatalogBlockData;
import com.obletec.bplusc.util.FileUtils;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ListeningBookManager
{

    /**
     * Set by initialize and used for toasts, system services, resources and every presenter; null
     * before that.
     */
    private Context context = null;

    /**
     * Created lazily by getInstance.
     */
    private static ListeningBookManager instance;

    /**
     * Preferred kbps, set in applyChapterInfo: 128 on Wi-Fi, 32 on mobile; other network types
     * keep the last value, which starts at 32.
     */
    private int networkBitrate = 32;

    private ChapterInfoPresenter chapterInfoPresenter;

    private ContentInfoPresenter     contentPresenter;

    private AddSystemBookmarkPresenter listenPresenter;

    /**
     * Replaced with a new presenter on each addSystemBookmark call.
     */
    private AddSystemBookmarkPresenter bookmarkPresenter;

    /**
     * Working copy of the application's current content; refreshCurrentContent makes it the same
     * object again, so setters called on it change the shared record.
     */
    private ContentInfo currentContent;

    /**
     * Package-private so ListeningBookLoginCallback can resend the requests for it after login.
     */
    ContentInfo pendingContent;

    /**
     * lastPrice takes pendingPrice when a subscribe result has status 0; a later 2016 chapter
     * result whose price equals it, ignoring case, resends the subscribe request without showing
     * the product screen.
     */
    private String        lastPrice       = null;
    private String        pendingPrice    = null;

    private String                imagePath;

    /**
     * Block data parsed from a what-76 result; its summary becomes the catalog name.
     */
    private CatalogBlockData currentTrack;

    /**
     * True when the chapter must stream; applyChapterInfo starts the online player only when it is
     * set. savePlaybackRecord also rewrites it from the current content's free flag.
     */
    private boolean fromNetwork;

    /**
     * This id and the ones below are copied from the ContentInfo given to playContent, and
     * addSystemBookmark and savePlaybackRecord reload some of them from the current content; they
     * feed request bundles, intent extras and saved records.
     */
    private String contentId;

    private String bookName;

    private String catalogName;

    private String catalogId;

    private String pageId;

    private String blockId;

    private String fetchRemaining;
    
    /**
     * Carried in ContentInfo's coverUrl; its hashed name locates the cached cover image.
     */
    private String productType = null;

    /**
     * Read from the content's expireTime and written back to it for local playback.
     */
    private long offset = 0;

    /**
     * Player position from getCurrentPosition, carried in ContentInfo's type field.
     */
    private int progressSeconds = 0;

    /**
     * Package-private for the login callback; set by playContent.
     */
    String chapterId;

    /**
     * False until the first 2016 chapter result opens the product screen; later 2016 results
     * compare prices instead.
     */
    private boolean productInfoShown = false;

    /**
     * Last product info from a 2016 result, sent as the product screen's CONTENT_PRODUCT_INFO
     * extra.
     */
    ProductInfoFactory.ProductInfo productInfo = null;

    /**
     * Set when the subscribe request is sent automatically for a matching price, which mutes the
     * status-0 success toast; showProductInfo clears it.
     */
    private boolean isPurchasing = false;

    private SubscribeContent2Presenter purchasePresenter;

    /**
     * One ChapterLabels per bitrate: title is the kbps as decimal text, subtitle the stream URL.
     */
    private ArrayList sourceList                = null;

    /**
     * -1 until applyChapterInfo picks 32, 64 or 128.
     */
    private int  selectedBitrate             = -1;

    /**
     * Local file path for downloads, else the chosen stream URL; also the fallback URL when a
     * chapter result has no price list.
     */
    private String sourceUrl;

    /**
     * The download entry's extra text, with any '||' tail removed by playContent.
     */
    private String extraParams;

    private String extraKeyOne;
    private String extraKeyTwo;

    /**
     * The download's chapter name or the current content's filePath; the bookmark and preference
     * saves run only when it is non-null.
     */
    private String localFilePath;

    /**
     * One single-entry map, label to kbps, for each bitrate present in sourceList, in ascending
     * order.
     */
    private List rateOptions;

    /**
     * Position of selectedBitrate in rateOptions, or -1.
     */
    private int rateIndex;

    /**
     * Created with the no-argument Handler constructor, which binds to the calling thread's
     * Looper, so the first getInstance call must come from a thread that has one; every presenter
     * result is then handled on that thread.
     */
    private final Handler resultHandler = new ListeningBookHandler (this);

    private ListeningBookManager()
    {

    }

    /**
     * Scans rateOptions for the first map whose values contain bitrate and returns its position,
     * or -1; rateOptions must already be built. Example: options for 32 and 128 give
     * findRateIndex(128) = 1.
     */
    private int findRateIndex(final int bitrate)
    {
        int rateIndex = -1;
        for (int i = 0; i < rateOptions.size(); i++)
        {
            HashMap hashMap = (HashMap)rateOptions.get(i);
            Collection valueCollection = hashMap.values();
            if (valueCollection.contains(bitrate))
            {
                rateIndex = i;
                break;
            }
        }
        return rateIndex;
    }

    /**
     * Returns the position of the first source whose title parses to selectedBitrate, or -1 when
     * none matches or sourceList is unset. A title that is not a number makes parseInt throw.
     */
    private int findSourceIndex(final int selectedBitrate)
    {

        if (sourceList != null)
        {
            for (int i = 0; i < sourceList.size(); i++)
            {
                int sourceBitrate = Integer.parseInt(((ChapterLabels) sourceList.get(i)).title);
                if (sourceBitrate == selectedBitrate)
                {
                    return i;
                }
            }
        }

        return -1;

    }

    /**
     * Double-checked lazy creation; later calls return the same instance.
     */
    public static ListeningBookManager getInstance()
    {

        if (instance == null)
        {
            synchronized(ListeningBookManager.class)
            {
                if (instance == null)
                {
                    instance = new ListeningBookManager();
                }
            }
        }

        return instance;

    }

    /**
     * Stores the context and builds the content, chapter, subscribe and listen presenters, each
     * reporting to resultHandler; calling it again replaces them.
     */
    public final void initialize(final Context c)
    {
        context = c;
        contentPresenter = new ContentInfoPresenter(context, resultHandler);
        chapterInfoPresenter = new ChapterInfoPresenter(context, resultHandler);
        purchasePresenter = new SubscribeContent2Presenter(context, resultHandler);
        listenPresenter = new AddSystemBookmarkPresenter(context, resultHandler);
    }

    /**
     * ContentInfo fields are reused as carriers throughout this class: fileName holds the catalog
     * id, category the content id, publisher the block id and summary the page id. Nothing is sent
     * before initialize.
     */
    public final void requestContentInfo(final ContentInfo content)
    {

        Bundle bundle = new Bundle();
        bundle.putString("catalogId", content.getFileName());
        bundle.putString("contentId", content.getCategory());
        bundle.putString("blockId", content.getPublisher());
        bundle.putString("pageId", content.getSummary());
        if (contentPresenter != null)
        {
            contentPresenter.sendRequest(bundle);
        }

    }

    /**
     * Sends content, chapter, page and block ids; unlike requestContentInfo it does not check its
     * presenter, so initialize must have run.
     */
    final void requestChapterInfo(final ContentInfo info, final String chapterId)
    {
        Logger.info("ListeningBookPublicFunction", "sendGetChapterInfoRequest");

        Bundle bundle = new Bundle();
        bundle.putString("contentId", info.getCategory());
        bundle.putString("chapterId", chapterId);
        bundle.putString("pageId", info.getSummary());
        bundle.putString("blockId", info.getPublisher());
        chapterInfoPresenter.sendRequest(bundle);

    }

    /**
     * Opens ChapterProductInfo for the stored ids and the given chapter unless that screen is
     * already on top.
     */
    private void showProductInfo(final String chapterId)
    {

        String productInfoActivityName = ChapterProductInfo.class.getName();
        ActivityManager activityManager = (ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // getRunningTasks(1) returns at most the foreground task; its top activity's class name is
        // checked.
        List<RunningTaskInfo> tasks = activityManager.getRunningTasks(1);     
        ComponentName topActivity = tasks.get(0).topActivity;   
        String currentActivityName = topActivity.getClassName(); 		

        boolean alreadyOpen = false;
        // An empty top class name leaves alreadyOpen false, so the screen opens.
        if (! TextUtils.isEmpty(currentActivityName))
        {
            // Matches when ChapterProductInfo's class name contains the top activity's name, for
            // example when that same class is on top.
            alreadyOpen = productInfoActivityName.contains(currentActivityName);
        }

        if (! alreadyOpen)
        {
            // Clears the auto-purchase flag, so the next status-0 subscribe result shows the
            // success toast again.
            isPurchasing = false;
            Intent intent = new Intent(context, ChapterProductInfo.class);

            // Extras come from the ids stored by playContent; CONTENT_TYPE_TAG and CATALOG_ID_TAG
            // are fixed values, not taken from catalogId.
            intent.putExtra("CONTENT_ID_TAG", contentId);
            intent.putExtra("CHAPTER_ID_TAG", chapterId);
            intent.putExtra("CONTENT_TYPE_TAG", "5");
            intent.putExtra("REQUEST_TAG", 14);
            intent.putExtra("BOOKNAME_TAG", bookName);
            intent.putExtra("CHAPTER_FETCHREMAINING_TAG", fetchRemaining);
            intent.putExtra("PAGE_ID_TAG", pageId);
            intent.putExtra("BLOCK_ID_TAG", blockId);
            intent.putExtra("CATALOG_ID_TAG", "5");
            intent.putExtra("CONTENT_PRODUCT_INFO", productInfo);
            intent.putExtra("CHARGEMODE", "");

            // Needed because context need not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Turns a chapter result into playable content: parses it, refills the carrier fields from the
     * stored ids, builds the bitrate sources and options, picks a bitrate and its ratio, selects
     * that source URL and, for streamed chapters, hands the content to the player engine. Every
     * path returns true and its callers ignore the value.
     */
    private boolean applyChapterInfo(final ResponseDocument content)
    {
        ContentInfo chapterInfo = new ContentInfo();

        ChapterPresenter.getInstance();
        chapterInfo = ChapterPresenter.parseContentInfo(content);

        if (chapterInfo == null)
        {
            // A parse failure only shows a format-error toast; no field of this manager has
            // changed yet.
            Toast.makeText(context, R.string.format_error, Toast.LENGTH_SHORT).show();
            return true;
        }

        // Same carriers as requestContentInfo, plus tags for fetchRemaining, coverUrl for
        // productType, note for the source URL and type for the position.
        chapterInfo.setBookName(bookName);
        chapterInfo.setCategory(contentId);
        // the current content's readers take its chapter id from fileName, as a download's
        chapterInfo.setFileName(chapterInfo.getName());
        chapterInfo.setSummary(pageId);
        chapterInfo.setPublisher(blockId);
        chapterInfo.setTags(fetchRemaining);
        chapterInfo.setCoverUrl(productType); 
        chapterInfo.setNote(sourceUrl);
        chapterInfo.setType(progressSeconds);

        // The response's price list becomes the bitrate sources; without one, a single 32 source
        // is made from the current sourceUrl.
        if (chapterInfo.getPrices() != null)
        {
            sourceList = new ArrayList(chapterInfo.getPrices());
        }
        else
        {
            sourceList = new ArrayList();
            ChapterLabels chapterLabels = new ChapterLabels();
            chapterLabels.title = "32";
            chapterLabels.subtitle = sourceUrl;
            sourceList.add(chapterLabels);
        }

        // The network type only sets the preference; on other types networkBitrate keeps its last
        // value.
        if(NetworkMonitor.getInstance(context).getNetworkType()==NetworkType.WIFI) {
            networkBitrate = 128;
        }
        else if(NetworkMonitor.getInstance(context).getNetworkType()==NetworkType.MOBILE_NET||NetworkMonitor.getInstance(context).getNetworkType()==NetworkType.MOBILE_WAP)
        {
            networkBitrate = 32;
        }
        
        // Starts from the network preference; the fallback below may change it.
        selectedBitrate = networkBitrate;

        // Options are added only for bitrates that sourceList offers, always in the order 32, 64,
        // 128, so rateIndex can differ from the source index.
        List options = new ArrayList();

        if (findSourceIndex(32) != -1)
        {
            HashMap hashMap = new HashMap();
            hashMap.put(context.getResources().getString(R.string.listeningbook_rate_normal), 32);
            options.add(hashMap);
        }

        if (findSourceIndex(64) != -1)
        {
            HashMap hashMap = new HashMap();
            hashMap.put(context.getResources().getString(R.string.listeningbook_rate_clear), 64);
            options.add(hashMap);
        }

        if (findSourceIndex(128) != -1)
        {
            HashMap hashMap = new HashMap();
            hashMap.put(context.getResources().getString(R.string.listeningbook_rate_high), 128);
            options.add(hashMap);
        }     

        rateOptions = options;

        rateIndex = findRateIndex(selectedBitrate);

        if (rateIndex == -1)
        {
            // fall back to another available bitrate when the preferred one is missing

            if (selectedBitrate == 32)
            {

                rateIndex = findRateIndex(64);

                if (rateIndex != -1)
                {
                    selectedBitrate = 64;
                }
                else
                {
                    rateIndex = findRateIndex(128);
                    selectedBitrate = 128;
                }
 
            }
            else
            {
                rateIndex = findRateIndex(64);
                if (rateIndex != -1)
                {
                    selectedBitrate = 64;
                }
                else
                {
                    rateIndex = findRateIndex(32);
                    selectedBitrate = 32;
                }
            }
        }

        // Writes a shared static ratio equal to kbps / 8: 4.0, 8.0 or 16.0.
        switch (selectedBitrate)
        {
        case 32:
            ListeningBookConstants.ratio = 4.0;
            break;
        case 64:
            ListeningBookConstants.ratio = 8.0;
            break;
        case 128:
            ListeningBookConstants.ratio = 16.0;
            break;
        default:
            ListeningBookConstants.ratio = 4.0;
            break;
        }
             
        // Searched again in sourceList, whose order comes from the response rather than the
        // ascending options.
        int sourceIndex = findSourceIndex(selectedBitrate);
        if (sourceIndex == -1)
        {
            Toast.makeText(context, R.string.format_error, Toast.LENGTH_SHORT).show();
            return true;
        }

        ChapterLabels source = new ChapterLabels();

        source = (ChapterLabels) sourceList.get(sourceIndex); 
        // Remembered as the fallback URL for the next chapter result without a price list.
        sourceUrl = source.subtitle; 

        for (int i = 0; i < sourceList.size(); i++)
        {
            Logger.error("qxc", "duomalv listening source url " + ((ChapterLabels) sourceList.get(i)).subtitle);
        }

        // The free flag marks streamed content; addSystemBookmark and savePlaybackRecord use it to
        // read the online player.
        if (fromNetwork)
        {
            // versionCode carries the chosen stream URL.
            chapterInfo.setVersionCode(sourceUrl);
            chapterInfo.setFree(fromNetwork);
            chapterInfo.markFinished();

            // for multi-bitrate
            chapterInfo.setChildList(sourceList);
            // index carries the chosen kbps, not a list position.
            chapterInfo.setIndex(selectedBitrate);

            // the old chapter is reset (and its place kept) before the new one becomes current
            if (ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer() != null)
            {
                ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer().reset();
            }
            ListeningBookApplication.getInstance().setCurrentContent(chapterInfo);
            ListeningBookApplication.getInstance().getPlayerEngine().detach(context);
            ListeningBookApplication.getInstance().getPlayerEngine().play();
        }

        return true;

    }

    /**
     * Dispatches a presenter result: what picks the result kind (1, 9, 2 or 76; others are
     * ignored), status is parsed as an int with -1 on failure, and object is the parsed payload.
     */
    public final void handleResult(String status, int what, Object object)
    {
        Logger.info("ListeningBookPublicFunction", "handleResult = " + String.valueOf(what));

        switch (what)
        {



        case 1:
            // Builds the cover path from the hashed productType; when that file exists, the
            // current content's sourceUrl is set to it and a play-info update is broadcast.
            imagePath = StorageUtils.getImagesDir() + StorageUtils.hashFileName(productType);
            if(FileUtils.fileExists(imagePath))
            {

				// Resynced first so the change goes to the application's current content; with
				// none, nothing is updated.
				refreshCurrentContent();
                if (currentContent == null)
                {
                    break;
                }
                currentContent.setSourceUrl(imagePath);

                ListeningBookApplication.getInstance().setCurrentContent(currentContent);

                Intent intent = new Intent("action_update_playinfo_com.melderio.client.dsxs");
                context.sendBroadcast(intent);

            }

            break;

        case 9:
            ResponseDocument content = (ResponseDocument) object;

            Logger.info("ListeningBookPublicFunction",
                    "ListeningBookActivity.onResponseForSubscribeContent(status=" + status
                            + ") entered");

            // Status 0 toasts success unless the purchase was automatic, copies pendingPrice, then
            // applies the chapter; 2017 applies without a toast; 2053 opens the product screen;
            // others are ignored.
            switch (StringUtils.parseInt(status, -1))
            {
            case 0:

				if (!isPurchasing)
				{
					Toast.makeText(context, R.string.boutique_reserve_success, Toast.LENGTH_SHORT)
							.show();
				}

                lastPrice = pendingPrice;

				applyChapterInfo(content);

                break;
            case 2017:

                applyChapterInfo(content);

                break;
            case 2053:
				showProductInfo(chapterId);
                break;

            default:
                break;
            }     

            break;
        case 2:

            Logger.info("ListeningBookPublicFunction", "onResponseForGetChapterInfo = " + StringUtils.parseInt(status, -1));
            // Chapter result: 2016 carries product info, 0 a chapter document, 9009 starts login;
            // others are ignored.
            switch (StringUtils.parseInt(status, -1))
            {
            case 2016:

                // Stored even when the screen is not opened, so the next showProductInfo sends it.
                productInfo = (ProductInfoFactory.ProductInfo) object;

                // The first 2016 result only opens the product screen. Later ones with non-null
                // product info either resend the subscribe request at once when the price equals
                // lastPrice, or open the screen again and re-request content info; null product
                // info does nothing.
                if (productInfoShown)
                {
                    if (productInfo != null)
                    {

                        String price = productInfo.getPrice();
                        Logger.info("ListeningBookPublicFunction",
                                "ListeningBookActivity.onResponseForGetChapterInfo, price:" + price);

                        if ((lastPrice != null) && (lastPrice.equalsIgnoreCase(price)))
                        {
                            // Marks the automatic purchase so its status-0 result shows no success
                            // toast.
                            isPurchasing = true;
                            String chapterId = this.chapterId;
                            Bundle bundle = new Bundle();
                            bundle.putString("fetchRemaining", fetchRemaining);
                            bundle.putString("productId", productInfo.getProductId());
                            bundle.putString("contentId", contentId);
                            bundle.putString("chapterId", chapterId);
                            bundle.putString("catalogId", productInfo.getCatalogId());
                            bundle.putInt("pageOrder", 0);
                            bundle.putInt("counter", 0);
                            bundle.putString("simsi", null);
                            bundle.putString("stoken", null);
                            purchasePresenter.readerType = ReaderType.LISTENING_BOOK;
                            purchasePresenter.sendRequest(bundle);
                        }
                        else
                        {
                            showProductInfo(this.chapterId);

                            requestContentInfo(currentContent);


                        }
                    }
                }
                else
                {
                    Logger.info("ListeningBookPublicFunction", "show productinfo first");
                    showProductInfo(this.chapterId);
                    productInfoShown = true;
                }

                break;

            case 0:

				applyChapterInfo((ResponseDocument)object);
                break;
            case 9009:

            	// Retries through login; see ListeningBookLoginCallback.
            	LoginHelper.login(context, new ListeningBookLoginCallback(this));
                
                break;
            default:

                break;
            }     

            break;
            case 76:
            {
                BlockPresenter.getInstance();
                // A null parse result leaves everything unchanged.
                currentTrack = BlockPresenter.parse((ResponseDocument) object);
                if (currentTrack != null)
                {
          

					refreshCurrentContent();
                    catalogName = currentTrack.getSummary();
                    if (currentContent != null)
                    {
                        // The block summary goes into the language field, which savePlaybackRecord
                        // saves as the speaker.
                        currentContent.setLanguage(catalogName);
                        ListeningBookApplication.getInstance().setCurrentContent(currentContent);

                        Intent intent = new Intent("action_update_playinfo_com.melderio.client.dsxs");
                        context.sendBroadcast(intent);
                    }
                }
            }

            break;
       
        default:
            break;
            }
    }

    /**
     * Sets up a chapter for playback: copies its carrier fields, then either plays a local
     * download at once or sends the chapter and content requests whose results continue in
     * handleResult. Returns early when content has neither content id nor catalog id, or when
     * streaming is needed while offline. The ids stored here are read later by showProductInfo,
     * applyChapterInfo and the login callback.
     */
    public final void playContent(ContentInfo content, String chapterId)
    {
		// Resynced first so a local chapter's fields are written into the application's current
		// content object.
		refreshCurrentContent();

        if (content.getCategory() == null  && content.getFileName() == null)
        {
            return;
        }

        this.chapterId = chapterId;

        DownloadDao download = new DownloadDao(context);
        // Looks up the download by content id (category) and chapter id.
        DownloadEntry item = download.queryDownloadByContentAndChapter(content.getCategory(), chapterId);

        // Further carriers: tags hold fetchRemaining, expireTime the offset and type the position.
        bookName = content.getBookName();
        productType = content.getCoverUrl();
        catalogId = content.getFileName();
        contentId = content.getCategory();
        pageId = content.getSummary();
        blockId = content.getPublisher();
        fetchRemaining = content.getTags();
        offset = content.getExpireTime();
        progressSeconds = content.getType();
        // A new ContentInfo is made only when the application has none.
        if (currentContent == null)
        {
            currentContent = new ContentInfo();
        }

        // Empty block and page ids get fixed defaults before any request uses them.
        if (blockId == null || blockId.equals(""))
        {
            blockId = "-1";
        }

        if (pageId == null || pageId.equals(""))
        {
            pageId = "-99";
        }

        // Local playback needs an entry whose non-empty path exists on disk and whose status is 3;
        // anything else streams.
        if (item == null || StringUtils.isEmpty(item.path)
                || (! new File(item.path).exists()) || item.status != 3)
        {
            fromNetwork = true;
        }
        else
        {
            fromNetwork = false;
            sourceUrl = item.path;
            // a downloaded chapter's bookmark and shelf progress name its chapter, extras or not
            catalogId = item.chapterId;
            // A null chapterName keeps the previous localFilePath.
            if (item.chapterName != null)
            {
                localFilePath = item.chapterName;
            }
            // A null extra keeps extraParams and catalogName from earlier calls.
            if (item.extra != null)
            {
                extraParams = item.extra;

                // The extra text is parsed from its end. Example: 'abc|||x||k1,k2,t1,v1' gives
                // catalogName 'abc', extraParams 'abc|||x' and tail 'k1,k2,t1,v1' for md5,
                // updateTime, createTime and versionName. A marker at index 0 is ignored.
                int descIndex = extraParams.lastIndexOf("|||");
                if (descIndex > 0)
                {
                    catalogName = extraParams.substring(0, descIndex);
                }

                // With only '|||' present, lastIndexOf finds the '||' inside it, so the tail still
                // begins right after the marker; the tail must hold at least four comma-separated
                // values.
                int imgIndex = extraParams.lastIndexOf("||");
                if (imgIndex > 0)
                {
                    String path = extraParams.substring(imgIndex + 2); 
                    extraParams = extraParams.substring(0, imgIndex);
                    String[] paraArray = new String[2]; 
                    if (path != null)
                    {
                        paraArray = path.split(",");
                    }
                    if (paraArray != null)
                    {
                        extraKeyOne = paraArray[0];
                        extraKeyTwo = paraArray[1];
                        currentContent.setMd5(extraKeyOne);
                        currentContent.setUpdateTime(extraKeyTwo);
                    }
                    currentContent.setCreateTime(paraArray[2].trim());
                    currentContent.setVersionName(paraArray[3].trim());

                }
            }

            if (currentContent != null)
            {
                currentContent.setFileName(catalogId);
                currentContent.setExpireTime(offset);
                currentContent.setLanguage(catalogName);
                currentContent.setCoverUrl(productType);
                currentContent.setBookName(bookName);
			currentContent.setFilePath(catalogId);
                currentContent.setCategory(contentId);
                currentContent.setSummary(pageId);
                currentContent.setPublisher(blockId);
                currentContent.setTags(fetchRemaining);
                currentContent.setContent(extraParams);
			// filePath ends as the entry's chapterName, which the save methods read as
			// localFilePath.
			currentContent.setFilePath(item.chapterName);
			// Not free marks local content, so the save methods read the local player.
			currentContent.setFree(false);
                currentContent.setNote(sourceUrl);
                currentContent.setType(progressSeconds);
            }
        }

        if (fromNetwork)
        {
            // Offline streaming shows a network-error toast and returns before any request is
            // sent.
            if (! NetworkMonitor.getInstance(context)
                    .isConnected())
            {
                if (fromNetwork)
                {
                    Toast.makeText(context, R.string.network_error_hint, Toast.LENGTH_LONG).show();
                    return;
                }
            }

            requestChapterInfo(content, chapterId);
            requestContentInfo(content);

            // Kept for the login callback, which resends both requests with it.
            pendingContent = content;
        }
        else
        {
            // Local playback: any running local player is stopped before the engine is attached
            // and started.
            currentContent.markFinished();

            ListeningBookApplication.getInstance().setCurrentContent(currentContent);
            if (ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer() != null)
            {
                ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer().stopPlayback();
            }
            ListeningBookApplication.getInstance().getPlayerEngine().attach(context);
            ListeningBookApplication.getInstance().getPlayerEngine().play();
        }
    }

    /**
     * Looks for the image under path's hashed name, first in the images directory, then in a
     * backup folder in app data, and returns the full path when found. Otherwise, when connected,
     * it starts an HTTP image download reporting to resultHandler, and returns the bare hashed
     * name; a null hash returns null with no lookup.
     */
    public final String resolveImagePath(final String path)
    {
        Logger.info("ListeningBookPublicFunction", "checkImage");
        
        String hashedName = StorageUtils.hashFileName(path);

    	String imagePath = "";
    	
        if(hashedName != null)
        {
            imagePath = StorageUtils.getImagesDir()+ hashedName;
            if (FileUtils.fileExists(imagePath))
            {
                return imagePath;
            }

            boolean imageExistInBakFolder = false;
            if(hashedName!=null){
                File file = new File("/data/data/com.melderio.client.dsxs/bak_image/"+hashedName);
                imageExistInBakFolder =file.exists();
            }

            if(imageExistInBakFolder){
                return  "/data/data/com.melderio.client.dsxs/bak_image/"+hashedName;
            }

            if (NetworkMonitor.getInstance(context).isConnected())
            {
                final DownloadContentPresenter downloadContentPresenter = new DownloadContentPresenter(context, resultHandler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                Bundle bundle = new Bundle();
                bundle.putString("url", path);
                downloadContentPresenter.sendRequest(bundle);
            }
        }
        return hashedName;
    }

    /**
     * Only the local player reports progress. The percent is whole-number division, for example
     * position 4500 of 9000 gives 50.0. A result of 99 or more counts as finished: 100% with
     * position reset to 0.
     */
    public final void reportProgress()
    {
        float percent = 0.0f;

        if (ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer() != null)
        {
            ListeningBook player = ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer();
            // Stored in progressSeconds, the same field playContent and applyChapterInfo carry in
            // the type field.
            progressSeconds = player.getCurrentPosition();

            if (ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer().getDuration() > 0)
            {
                long scaledProgress = progressSeconds * 100;
                percent = scaledProgress / ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer().getDuration();
            }

            if ((int) percent >= 99)
            {
                percent = 100;
                progressSeconds = 0;
            }

            // Saved under type 5 with the current content's category as content id and fileName as
            // chapter id, the same ids addSystemBookmark sends.
            if (ListeningBookApplication.getInstance().getCurrentContent() != null)
            {
				BookshelfManager.getInstance(context).updateReadProgress(
						5,
						ListeningBookApplication.getInstance().getCurrentContent().getCategory(),
						ListeningBookApplication.getInstance().getCurrentContent().getFileName(), progressSeconds,
                        percent + "%");
            }
        }
    }

    /**
     * Adopts the application's current content when the reference differs; currentContent may
     * become null.
     */
    private void refreshCurrentContent()
    {
        if (ListeningBookApplication.getInstance().getCurrentContent() != currentContent)
        {
            currentContent = ListeningBookApplication.getInstance().getCurrentContent();
        }
    }

    /**
     * 添加系统书签
     */
    public final void addSystemBookmark()
    {
        // Each call makes a new presenter for the server bookmark request.
        bookmarkPresenter = new AddSystemBookmarkPresenter(context, resultHandler);

        int offset = 0;
        float percent = 0f;
        // Free content reads the online player, other content the local one; percent is
        // whole-number division, for example 300 of 1200 gives 25. With no player or a zero
        // duration the bookmark stays at position 0 and 0%.
        if (ListeningBookApplication.getInstance().getCurrentContent() != null)
        {
            if (ListeningBookApplication.getInstance().getCurrentContent().isFree())
            {
                if (ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer() != null)
                {
                    offset = (int) ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer().getCurrentPosition();
                    if (ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer().duration > 0)
                    {
                        percent = (offset * 100) / ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer().duration;
                    }
                }
            }
            else
            {
                if (ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer() != null)
                {
                    ListeningBook player = ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer();
                    offset = player.getCurrentPosition();

                    if (ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer().getDuration() > 0)
                    {
                        percent = (offset*100) / ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer().getDuration();
                    }
                }
            }
        }

        Logger.verbose("ListeningBookPublicFunction", "add to system bookmark, offset = " + offset);
        Logger.verbose("ListeningBookPublicFunction", "add to system bookmark, percent = " + percent);

        // Without current content, the ids from the last playContent or save stay in use.
        if (ListeningBookApplication.getInstance().getCurrentContent() != null)
        {
            contentId = ListeningBookApplication.getInstance().getCurrentContent().getCategory();
            bookName = ListeningBookApplication.getInstance().getCurrentContent().getBookName();
            catalogId = ListeningBookApplication.getInstance().getCurrentContent().getFileName();
            
            localFilePath = ListeningBookApplication.getInstance().getCurrentContent().getFilePath();
            productType = ListeningBookApplication.getInstance().getCurrentContent().getCoverUrl();
        }


        int type = 5;         

        // The local bookmark is saved only with a localFilePath; at 100% or more it is stored at
        // position 0 and 100%, while reportProgress already treats 99 as finished.
        if (localFilePath != null)
        {
            BookmarkDatabase db = BookmarkDatabase.getInstance(context);
            if ((int) percent >= 100)
            {
                offset = 0;
                percent = 100.0f;
            }

            db.saveBookmark(contentId, bookName, type, catalogId, localFilePath, null, productType,
                            offset, String.valueOf(percent) + "%");
        }

        // The server request goes out even without a local save, with catalogId as the chapter id.
        Bundle bundle = new Bundle();
        bundle.putString("contentID", contentId);
        bundle.putString("chapterID", catalogId);
        bundle.putInt("position", offset);
        bundle.putInt("isResponse", 0);
        bookmarkPresenter.sendRequest(bundle);

        BookmarkDatabase.getInstance(context).hasBookmark(contentId);

    }

    /**
     * Writes the current listening state to ListeningBookPreferences: online flag, ids, names,
     * cover, position, duration, percent and speaker. Returns early when there is no player at all
     * or no current content.
     */
    public final void savePlaybackRecord(Context context)
    {
        int offset = 0;
        float percent = 0;
        long total = 0;
        if (ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer() == null && ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer() == null)
        {
            return;
        }

        if (ListeningBookApplication.getInstance().getCurrentContent() == null)
        {
            return;
        }

        // Free content reads the online player and sets fromNetwork true; other content reads the
        // local player and sets it false. A missing player or a zero duration leaves position,
        // percent and total at 0.
        if (ListeningBookApplication.getInstance().getCurrentContent().isFree())
        {
            fromNetwork = true;
            if (ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer() == null)
            {
                offset = 0;
                percent = 0f;
            }
            else
            {
                offset = (int) ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer().getCurrentPosition();
                if (ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer().duration > 0)
                {
                    percent = (offset * 100) / ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer().duration;
                    total = ListeningBookApplication.getInstance().getPlayerEngine().getOnlinePlayer().duration;
                }
            }
        }
        else
        {
            fromNetwork = false;
            if (ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer() == null)
            {
                offset = 0;
                percent = 0;
            }
            else
            {
                ListeningBook player = ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer();
                offset = player.getCurrentPosition();

                if (ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer().getDuration() > 0)
                {
                    percent = (offset*100) / ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer().getDuration();
                    total = ListeningBookApplication.getInstance().getPlayerEngine().getLocalPlayer().getDuration();
                }
            }
        }

        // Reloaded from the current content, overwriting the values set by playContent.
        contentId = ListeningBookApplication.getInstance().getCurrentContent().getCategory();
        bookName = ListeningBookApplication.getInstance().getCurrentContent().getBookName();
        catalogId = ListeningBookApplication.getInstance().getCurrentContent().getFileName();
        
        localFilePath = ListeningBookApplication.getInstance().getCurrentContent().getFilePath();
        productType = ListeningBookApplication.getInstance().getCurrentContent().getCoverUrl();

        // The language field holds the speaker, filled from block data in handleResult.
        catalogName = ListeningBookApplication.getInstance().getCurrentContent().getLanguage();

        // Percent outside 0 to 100 is clamped and its position reset; exactly 100 keeps its
        // position here.
        if (percent > 100)
        {
            percent = 100;
            offset = 0;
        }
        else if (percent < 0)
        {
            percent = 0;
            offset = 0;
        }

        // Nothing is saved without a localFilePath, that is, the current content's filePath.
        if (localFilePath != null)
        {
            // init uses the context passed in, not the stored field.
            ListeningBookPreferences.init(context);

            ListeningBookPreferences.setOnline(fromNetwork);

            ListeningBookPreferences.setContentId(contentId);
            ListeningBookPreferences.setContentName(bookName);            
            ListeningBookPreferences.setChapterId(catalogId);   

            // The chapter-name slot gets localFilePath, which for local content is the download's
            // chapterName.
            ListeningBookPreferences.setChapterName(localFilePath); 

            // 封面
            ListeningBookPreferences.clearSmallLogo();
            ListeningBookPreferences.setBigLogo(productType);

            // 当前偏移,全部时长,偏移百分比,主播
            ListeningBookPreferences.setPosition(offset);
            ListeningBookPreferences.setTotalTime(total);
            ListeningBookPreferences.setReadProgress(String.valueOf(percent) + "%");
            ListeningBookPreferences.setSpeaker(catalogName);

            ListeningBookPreferences.commit();
        }

    }
}
