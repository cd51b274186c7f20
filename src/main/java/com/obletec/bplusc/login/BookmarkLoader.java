/*
 * Turns a bookmark XML response into a BookmarkList and makes sure each bookmark's cover image is
 * either found on disk or requested for download. The constructor first reads the total record
 * count, then sets the three image directories, then parses each ContentInfo node into a
 * BookmarkItem appended to bookmarkData. For every logo URL, resolveImagePath checks the three
 * local directories in order. A hit sends a refresh message to the handler, and a miss starts an
 * HTTP image download. Callers read the result through getBookmarkData.
 */
package com.obletec.bplusc.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.database.model.BookmarkItem;
import com.obletec.bplusc.database.model.BookmarkList;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.util.FileUtils;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtils;

import java.util.ArrayList;

/**
 * 用来处理书签的解析、图片加载等
 */
public final class BookmarkLoader {

	/**
	 * Built by the constructor and returned by getBookmarkData; after clearBookmarkData sets it to
	 * null, getBookmarkData returns null.
	 */
	private BookmarkList bookmarkData;

	/**
	 * Cap on how many ContentInfo nodes parseBookmarks turns into items; only a positive value
	 * limits the count.
	 */
	private int maxCount;

	private Context context;

	private BookmarkRequestType requestType;
	
	/**
	 * Receives the image-ready messages and is passed to image downloads; when null, logo URLs are
	 * still recorded but no local lookup or download happens.
	 */
	private Handler handler;
	
	/**
	 * Searched in this order by resolveImagePath; the first directory that holds the hashed file
	 * name wins.
	 */
	private String sdcardImageDir;
	private String dataImageDir;
	private String backupImageDir;

	/**
	 * 创建新的书签列表
	 */
	public BookmarkLoader(final ResponseDocument domTree, BookmarkRequestType type, Context mCtx , Handler handler) {
		context = mCtx;
		this.handler = handler;
		maxCount = -1;
		requestType = type;
		bookmarkData = new BookmarkList();
		// Tags the list with the user id currently held by LoginModel.
		bookmarkData.userId = LoginModel.getInstance(context).getUserId();
		BookmarkList data = null;
		data = bookmarkData;
		ResponseNode totalNode = null;

		// Only Authenticate4Rsp checks whether the count node exists; the other three types read
		// it with get(0) unchecked, so the node is expected to be present.
		switch (requestType) {
		case GetSystemBookmark:
			totalNode = domTree.getNodes(
					"Response.GetSystemBookmarkRsp.totalRecordCount").get(0);
			break;
		case GetNewBookmark:
			totalNode = domTree.getNodes(
					"Response.GetNewBookmarkRsp.GetSystemBookmarkRsp.totalRecordCount").get(0);
			break;
		case UploadBookmark:
			totalNode = domTree.getNodes(
					"Response.UploadBookmarkRsp.totalBookMarkRecordCount").get(0);
			break;
		case Authenticate4Rsp:
			ArrayList nodes = domTree.getNodes(
					"Response.Authenticate4Rsp.GetSystemBookmarkRsp.totalRecordCount");
			if(nodes != null && nodes.size() > 0){
				totalNode = (ResponseNode) nodes.get(0);
			}
			break;

		}

		// Example: count text "25" gives totalCount 25, and a missing Authenticate4Rsp count gives
		// 0; non-numeric text makes parseInt throw out of the constructor.
		data.totalCount = (totalNode != null) ? Integer
				.parseInt(totalNode.getText()) : 0;

        sdcardImageDir = "/sdcard/com.melderio.client.dsxs/Images/"; 
        dataImageDir = "/data/data/com.melderio.client.dsxs" + "/com.melderio.client.dsxs/Images/";
        backupImageDir = "/data/data/com.melderio.client.dsxs/bak_image/";

		// Runs last because resolveImagePath needs the directory fields assigned just above.
		parseBookmarks(domTree);
	}
	
	/**
	 * 根据url获取当前的图片所在路径
	 */
	private String resolveImagePath(String path , String url){
        // The same hashed file name is used in each directory, so one URL maps to exactly one
        // candidate file per location.
        String sdcardImagePath = sdcardImageDir + StorageUtils.hashFileName(url);
        String dataImagePath = dataImageDir + StorageUtils.hashFileName(url);
        String backImagePath = backupImageDir + StorageUtils.hashFileName(url);
         
        if (FileUtils.fileExists(sdcardImagePath)) {
        	path = sdcardImagePath;
          } else if (FileUtils.fileExists(dataImagePath)){
        	  path = dataImagePath;
          } else if(FileUtils.fileExists(backImagePath)){
        	  path = backImagePath;
          }
          
        // Returns the caller's path unchanged when none of the three candidate files exists.
        return path;
	}
	
	/**
	 * 解析书签列表图标
	 */
	private void parseBookmarks(final ResponseDocument domTree) {
		// Any exception, such as a missing required child or a non-numeric position, contentType
		// or isUpdate, ends parsing; items already added stay in bookmarkData.
		try {
			ArrayList rawBookmarks = null;
			switch (requestType) {
			case GetSystemBookmark:
				rawBookmarks = domTree
						.getNodes("Response.GetSystemBookmarkRsp.ContentInfoList.ContentInfo");
				break;
			case GetNewBookmark:
				rawBookmarks = domTree
						.getNodes("Response.GetNewBookmarkRsp.GetSystemBookmarkRsp.ContentInfoList.ContentInfo");
				break;
			case UploadBookmark:
				rawBookmarks = domTree
						.getNodes("Response.UploadBookmarkRsp.ContentInfoList.ContentInfo");
				break;
			case Authenticate4Rsp:
				rawBookmarks = domTree
						.getNodes("Response.Authenticate4Rsp.GetSystemBookmarkRsp.ContentInfoList.ContentInfo");
				break;

			}

			if (rawBookmarks != null && rawBookmarks.size() > 0) {
				int bookmarkCount = rawBookmarks.size();
				Logger.info("zhl", "bookmarks size is " + bookmarkCount);
				// Example: 30 nodes with maxCount 20 yield 20 items; when maxCount is not
				// positive, all 30 are parsed.
				if (maxCount > 0) {
					bookmarkCount = (bookmarkCount > maxCount) ? maxCount
							: bookmarkCount;
				}
				for (int i = 0; i < bookmarkCount; i++) {
					ResponseNode bookmark = (ResponseNode) rawBookmarks
							.get(i);

					// contentID, contentName, bookmarkID, position and contentType are read
					// without checks, so each must be present.
					BookmarkItem item = new BookmarkItem();
					item.contentId = bookmark
							.getChildren("contentID").get(0).getText();
					item.contentName = bookmark
							.getChildren("contentName").get(0).getText();
					item.mark.bookmarkId = bookmark
							.getChildren("bookmarkID").get(0).getText();
					item.mark.position = Integer.parseInt(bookmark
									.getChildren("position").get(0)
									.getText());
					// time is optional; when it is absent, updateOrder keeps whatever value
					// BookmarkItem gives it.
					if(bookmark.getChildren("time") != null
							&& bookmark.getChildren("time").get(0) != null) {
						item.mark.updateOrder = bookmark
								.getChildren("time").get(0).getText();
					}
					ArrayList chapterNode = bookmark
							.getChildren("chapterName");
					if (chapterNode != null && chapterNode.size() > 0) {
						item.mark.chapterName = bookmark
								.getChildren("chapterName").get(0).getText();
					}
					chapterNode = bookmark.getChildren("chapterID");
					if (chapterNode != null && chapterNode.size() > 0) {
						item.mark.chapterId = bookmark
								.getChildren("chapterID").get(0).getText();
					}
					item.contentType = Integer.parseInt(bookmark
							.getChildren("contentType").get(0).getText());

					ArrayList bigLogoNode = bookmark
							.getChildren("bigLogo");
					if (bigLogoNode != null && bigLogoNode.size() > 0) {
						String bigLogoUrl = bookmark
								.getChildren("bigLogo").get(0).getText();
						Message msg = new Message();
						if (bigLogoUrl != null) {
							if(handler != null) {
							item.imagePath = resolveImagePath(item.imagePath, bigLogoUrl);

							// Sends one what=1, arg1=0 message for each item whose image is
							// already present locally.
							if (item.imagePath != null
									&& !"".equals(item.imagePath)) {
								// 本地已有图片，通知刷新
								msg.arg1 = 0;
								msg.what = 1;
								handler.sendMessage(msg);
							} else {
								// When the image is not found locally, a download of the URL is
								// requested with the same handler, and imagePath holds the URL
								// instead of a file path.
								DownloadContentPresenter presenter = new DownloadContentPresenter(context,
										handler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
								Bundle bData = new Bundle();
								bData.putString("url", bigLogoUrl);
								presenter.sendRequest(bData);
								item.imagePath = bigLogoUrl;
							}
						}
						
						item.bigLogo = bigLogoUrl;
					}
					}

					ArrayList smallLogoNode = bookmark
							.getChildren("smallLogo");
					if (smallLogoNode != null && smallLogoNode.size() > 0) {
						String smallLogoUrl = bookmark
								.getChildren("smallLogo").get(0).getText();
						Message msg = new Message();
						// The small logo drives the image only when no big logo URL was recorded,
						// so a big logo takes priority.
						if (smallLogoUrl != null
								&& item.bigLogo == null) {
							if(handler != null) {
								item.imagePath = resolveImagePath(item.imagePath, smallLogoUrl);

								if (item.imagePath != null
										&& !"" .equals(item.imagePath)) {
									msg.arg1 = 0;
									msg.what = 1;
									handler.sendMessage(msg);
								} else {
									DownloadContentPresenter presenter = new DownloadContentPresenter(context,
											handler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
									Bundle bData = new Bundle();
									bData.putString("url", smallLogoUrl);
									presenter.sendRequest(bData);
									item.imagePath = smallLogoUrl;
								}
							}
						}
						// Recorded even when no image lookup was done for it.
						item.smallLogo = smallLogoUrl;
					}
					// 是否有更新
					if(bookmark
							.getChildren("isUpdate") != null){
					item.isUpdate = Integer.parseInt(bookmark
							.getChildren("isUpdate").get(0).getText());
					}
					bookmarkData.add(item);
				}
				rawBookmarks.clear();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取书签列表
	 */
	public final BookmarkList getBookmarkData() {
		return bookmarkData;
	}
	
	/**
	 * 清空当前书签列表缓存
	 */
	public final void clearBookmarkData() {
		bookmarkData = null;
	}
}
