/*
 * Drives downloads for one bookshelf entry: startDownload hands the chosen entry to DownloadUtils
 * and saves it in content for the later steps. On the fascicle path, requestFascicles sends one
 * subscribe request per item to handler, addFascicleEntry turns a response bundle into a queued
 * single-fascicle DownloadEntry in contentList, and startDownloads passes the queued entries to
 * DownloadContentController. reset zeroes batchId and pendingCount and empties contentList after
 * each hand-off and before pausing. addFascicleEntry and pauseDownloadedFascicles read content, so
 * startDownload must run first.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.downloadmanager.DownloadUtils;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.login.telecom.TelecomAccount;
import com.obletec.bplusc.presenter.SubscribeFasciclePresenter;
import com.obletec.bplusc.presenter.content.FascicleInfoParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ContentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载管理器的控制类
 */
public final class BookshelfDownloader
{
    /**
     * Used for database access, starting activities and every DownloadUtils call; openFascicleList
     * calls startActivityForResult only when it is a LocalMainActivity.
     */
    Context context;

    /**
     * 当前期刊的位置
     */
    int position;
    /**
     * 当前的下载内容
     */
    DownloadEntry content;
    
    /**
     * 查询数据库
     */
    DownloadDao database;
    
    /**
     * 下载批次
     */
    long batchId;
    
    /**
     * 下载内容列表
     */
    List contentList;
    
    /**
     * 已下载的内容列表
     */
    List finishedItems;
    
    /**
     * 未下载内容列表
     */
    List unfinishedItems;
    
    /**
     * 登录之前需要做的任务
     */
    public LoginTask loginCallback = new ContentDownloadTask(this);
    
    /**
     * 接收下载请求结果的Handler
     */
    Handler handler;
    
    SubscribeCallback callback;
    
    int pendingCount;
    
    /**
     * The handler is created first because requestFascicles gives it to every
     * SubscribeFasciclePresenter; contentList starts empty and the DAO is bound to the given
     * context.
     */
    public BookshelfDownloader(Context context)
    {
        this.handler = new SubscribeResultHandler(this);
        this.contentList = new ArrayList();
        this.context = context;
        
        database = new DownloadDao(context);
    }

    /**
     * 开始下载期刊
     * @param content
     * @param position
     */
    public final void startDownload(DownloadEntry content, int position)
    {
        // Saved so that addFascicleEntry and pauseDownloadedFascicles can later read this entry's
        // contentId, name and fascicles.
        this.content = content;
        this.position = position;
        
        // If the content has fascicles, no handler is passed, so no result comes back here. Mode 2
        // is used when status is 0 or 1, and mode 1 otherwise. If it has no fascicles, mode
        // 1 is used and the result goes to this.handler.
        if(content.fascicles != null && content.fascicles.size() > 0){
        	if (content.status == 1 || content.status == 0) {
				DownloadUtils.getInstance().startDownload(context, content,
						null, 2);
			} else {
				DownloadUtils.getInstance().startDownload(context, content,
						null, 1);
			}
        } else {
        	DownloadUtils.getInstance().startDownload(context, content,
					this.handler, 1);
        }
    }
    
    /**
     * 找到对应的content在全部内容中的位置
     * @param fascicle
     * @param fascicleList
     * @return
     */
    private static ContentItem findFascicle(FascicleItem fascicle, List fascicleList) {
    	// Linear search on fascicleId that returns the first match or null, e.g. item ids a, b, c
    	// and a fascicle with id b return the second item; item ids must be non-null because
    	// equals is called on them.
    	ContentItem result = null;
    	for(int i=0; i<fascicleList.size(); i++) {
    		ContentItem item = (ContentItem) fascicleList.get(i);
    		if((item.fascicleId).equals(fascicle.fascicleId)) {
    			result = item;
    			break;
    		}
    	}
    	return result;
    }
    
    
    /**
     * 清空数据
     */
    final void reset() {
        // Clears the batch so the next requestFascicles call starts from nothing; called after the
        // entries are handed over and before a pause.
        batchId = 0L;
        pendingCount = 0;
        contentList.clear();
    }

    /**
     * 保存分卷信息，并加入待下载的内容列表
     * @param bundle
     */
    void addFascicleEntry(Bundle bundle) {
        // Expects a Serializable ResponseDocument under "doc" and the id under "fascicleId"; the
        // fascicle is written to the database before the contentId check, so it is stored even
        // when no entry is queued.
        ResponseDocument doc = (ResponseDocument) bundle.getSerializable("doc");
        FascicleItem fascicle = new FascicleInfoParser(doc).parse();
        fascicle.fascicleId = bundle.getString("fascicleId");
        fascicle.contentId = content.contentId;
        database.insertFascicle(fascicle);
        if (content.contentId != null) {
            fascicle.contentId = content.contentId;
            // Parsing is finished at this point, so the document is released.
            doc.release();
            // Each response yields its own entry of type "a" that copies the saved content's
            // metadata, with imagePath taken from imageUri, so contentList ends up with one
            // single-fascicle entry per response.
            DownloadEntry entry = new DownloadEntry();
            entry.entryType = "a";
            entry.chargeMode = content.chargeMode;
            entry.contentId = content.contentId;
            entry.name = content.name;
            entry.imagePath = content.imageUri;
            entry.imageUri = content.imageUri;
            entry.contentType = content.contentType;
            entry.selected = false;
            entry.fascicles.add(fascicle);
            contentList.add(entry);
        }
    }

    /**
     * 为每个分卷发送下载请求
     * @param contentId
     * @param items
     */
    void requestFascicles(String contentId, List items) {
        // One timestamp per call tags the whole batch, e.g. three items give three requests that
        // share the same batch_id.
        batchId = System.currentTimeMillis();
        for (int i = 0; i < items.size(); i++) {
            String fascicleId = ((ContentItem) items.get(i)).fascicleId;
            DownloadUtils.getInstance();
            Bundle bundle = new Bundle();
            if (batchId != -1L) {
                bundle.putLong("batch_id", batchId);
            }
            bundle.putString("contentId", contentId);
            bundle.putString("fascicleId", fascicleId);
            bundle.putInt("counter", DownloadUtils.getDownloadTaskCount(context));
            // For login types 2 and 5 simsi is the cached hash from PhoneStateManager; for any
            // other type it is null.
            bundle.putString("simsi",
                    LoginModel.getInstance(context) != null && LoginModel.getInstance(context).getLoginType() == 2
                    ? PhoneStateManager.getInstance(context).getCachedImsiHash()
                    : LoginModel.getInstance(context).getLoginType() == 5 ? PhoneStateManager.getInstance(context).getCachedImsiHash() : null);
            String stoken;
            // stoken depends on login type: type 2 combines the decrypted stored value with the
            // task count, type 5 combines the telecom access token with it, and other types send
            // null.
            if (LoginModel.getInstance(context) != null && LoginModel.getInstance(context).getLoginType() == 2) {
                stoken = PhoneStateManager.getInstance(context).computeToken(
                        PhoneStateManager.getInstance(context).getStoredValueDecrypted(),
                        DownloadUtils.getDownloadTaskCount(context));
            } else if (LoginModel.getInstance(context).getLoginType() == 5) {
                stoken = PhoneStateManager.getInstance(context).computeToken(TelecomAccount.accessToken,
                        DownloadUtils.getDownloadTaskCount(context));
            } else {
                stoken = null;
            }
            bundle.putString("stoken", stoken);
            bundle.putString("verifyCode", null);
            HashMap headers = new HashMap();
            headers.put("x-obletec-msisdn", LoginModel.getInstance(context).getEncodedMsisdn());
            bundle.putSerializable("hesders", headers);
            // A new presenter per item posts its result to handler, so the responses of one batch
            // arrive on that handler one after another.
            new SubscribeFasciclePresenter(context, handler).sendRequest(bundle);
        }
    }

    /**
     * 把内容列表交给下载控制器
     * @param entries
     */
    void startDownloads(List entries) {
        // reset runs after the loop, so passing contentList itself works: it is emptied only once
        // every entry has been handed over.
        for (int i = 0; i < entries.size(); i++) {
            DownloadContentController.getInstance(context).download((DownloadEntry) entries.get(i));
        }
        reset();
    }

    /**
     * 打开分卷列表界面
     * @param fascicleInfos
     * @param entry
     */
    void openFascicleList(List fascicleInfos, DownloadEntry entry) {
        // The list is cast to Serializable, so the List passed in must really be serializable or
        // the cast throws.
        Intent intent = new Intent(context, LocalBookShelfFascicleList.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fascicleInfos", (Serializable) fascicleInfos);
        intent.putExtras(bundle);
        intent.putExtra("CONTENT_ID_TAG", entry.contentId);
        intent.putExtra("BOOKNAME_TAG", entry.name);
        intent.putExtra("CONTENT_TYPE_TAG", entry.contentType);
        intent.putExtra("NAME_TAG", entry.name);
        intent.putExtra("CHARGEMODE", entry.chargeMode);
        // Request code 16 lets LocalMainActivity receive a result; from any other context the list
        // opens without one.
        if (context instanceof LocalMainActivity) {
            ((LocalMainActivity) context).startActivityForResult(intent, 16);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 把分卷分为已下载和未下载两个列表
     * @param fascicles
     * @param items
     */
    void sortFascicles(List fascicles, List items) {
        // A null or empty fascicles list returns at once and leaves both earlier lists as they
        // were; otherwise both lists are reused and cleared.
        if (fascicles != null && fascicles.size() != 0) {
            if (unfinishedItems == null) {
                unfinishedItems = new ArrayList();
            } else {
                unfinishedItems.clear();
            }
            if (finishedItems == null) {
                finishedItems = new ArrayList();
            } else {
                finishedItems.clear();
            }
            for (FascicleItem fascicle : (List<FascicleItem>) fascicles) {
                // Fascicles without a matching item are dropped; a match goes to finishedItems
                // when isOrdered is set, else to unfinishedItems, e.g. three fascicles with one
                // unmatched and one ordered give one item in each list.
                ContentItem item = findFascicle(fascicle, items);
                if (item != null) {
                    if (item.isOrdered) {
                        finishedItems.add(item);
                        continue;
                    }
                    unfinishedItems.add(item);
                }
            }
        }
    }

    /**
     * 只保留有本地路径的分卷，并暂停下载
     */
    void pauseDownloadedFascicles() {
        // content must have been set by startDownload, and the DAO lookup must find an entry for
        // its contentId.
        reset();
        if (content.fascicles.size() > 0) {
            DownloadEntry entry = DownloadDao.queryDownloadByContentId(content.contentId);
            List downloaded = new ArrayList();
            // Keeps only fascicles whose path is non-null and non-empty, then replaces the entry's
            // list with them so the pause covers only those.
            for (int i = 0; i < entry.fascicles.size(); i++) {
                FascicleItem fascicle = entry.fascicles.get(i);
                if (fascicle.path != null && !"".equals(fascicle.path)) {
                    downloaded.add(fascicle);
                }
            }
            entry.fascicles.clear();
            entry.fascicles = downloaded;
            DownloadUtils.startDownloadWithCallback(context, entry, DownloadAction.DOWNLOAD_PAUSE);
        }
    }
}
