/*
 * Turns the result of a download-related network request into UI feedback and follow-up requests
 * on the shared DownloadContentController. handleMessage reads the result code from msg.arg2 and
 * the request kind from msg.what, and takes the parsed response and the original request out of
 * the message's Bundle. Codes that are handled the same way for every request kind (toast, error
 * dialog with a resend callback, or login prompt) are checked first, and all other codes are
 * dispatched on msg.what and then on the code. Follow-ups replace controller.presenter with a new
 * DownloadContentPresenter bound to controller.requestHandler, so their results come back through
 * this callback.
 */
package com.obletec.bplusc.httpservice.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.content.DownloadListProvider;
import com.obletec.bplusc.presenter.content.DownloadUrlResolver;
import com.obletec.bplusc.presenter.content.DownloadUrlResult;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.presenter.nativerequest.batchDownloadChapter;
import com.obletec.bplusc.presenter.nativerequest.batchDownloadFascicle;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DownloadResultHandler implements Handler.Callback {
	/**
	 * Shared with the other branches and callbacks: presenter, requestBundle, currentDownloadData,
	 * the batch counters and the loading state all live here and are read and overwritten by
	 * handleMessage.
	 */
	final DownloadContentController controller;

	DownloadResultHandler(final DownloadContentController controller)
	{
		super();
		this.controller = controller;
	}

	/**
	 * msg.getData() 获取到网络请求时序列化的请求参数信息和返回结果消息, msg.arg2是返回码
	 */
	@Override
	public final boolean handleMessage(Message msg)
	{
		// Returning true tells the Handler the message is consumed, and false lets the Handler's
		// own handleMessage run as well. It stays true unless the request kind is unknown, the
		// content is already downloading, a batch result lacks its lists, or handleFeeConfirm
		// returns false.
		boolean bResult = true;
		int code = msg.arg2;
		int what = msg.what;
		
		// Recorded before any branching, so the controller knows which request kind produced the
		// latest result even when a branch stops early.
		this.controller.currentWhat = what;
		DownloadEntry downloadData = null;
		Bundle bundle = msg.getData();
		// Both were serialized into the Bundle when the request was made; respDoc is passed as it
		// is to the URL resolvers and to fee confirmation.
		ResponseDocument respDoc = (ResponseDocument) bundle.getSerializable("doc");
		NativeRequest reqInfo = (NativeRequest) bundle.getSerializable("reqInfo");
		// batchDownloadChapter请求
		ArrayList<DownloadEntry> datas = null;
		// Only these three request types supply entry data: single and fascicle requests fill
		// downloadData and a chapter batch fills datas, while any other request leaves both null.
		if (reqInfo instanceof downloadContent) {
		    downloadData = ((downloadContent) reqInfo).getmDownloadData();
		}
		else if (reqInfo instanceof batchDownloadChapter) {
		    datas = ((batchDownloadChapter) reqInfo).getBatchDownloadDatas();
		    // A new chapter batch restarts its progress counters, which the kind-94 branch
		    // compares with the batch size to decide when to show its one summary toast.
		    this.controller.batchCheckedCount = 0;
		    this.controller.batchStartedCount = 0;
		}
		else if (reqInfo instanceof batchDownloadFascicle) {
		    batchDownloadFascicle batchReq = (batchDownloadFascicle) reqInfo;
		    downloadData = batchReq.getmDownloadData();
		}
		// Built for every result, but used only by the error dialog below, which receives it
		// together with the request kind so that kind can be replayed.
		LoginResendCallback callback = new ResendCallback(this, what);
		switch (code)
		{
		// Code -2 only shows its message, hides the loader and, for downloads not started by the
		// user, passes false to the listener.
		case -2:
			Toast.makeText(DownloadContentController.sContext, ErrorMessages.getMessage(String.valueOf(code)), Toast.LENGTH_SHORT).show();
			controller.dismissLoading();
			if (!controller.userDownload && controller.downloadListener != null)
			{
				controller.notifyDownloadListener(downloadData, false);
			}
			break;
		case -1:
		case 2005:
		case 7071:
		case 9002:
		case 9003:
			controller.dismissLoading();
			// Skipping when an error dialog is already visible stops a run of failing results from
			// stacking dialogs.
			if(!ErrorDialogHelper.isDialogShowing(DownloadContentController.sContext))
			{
				new ErrorDialogHelper(DownloadContentController.sContext).showError(String.valueOf(code), callback);
			}
			break;
		case 9004:
		case 9009:
			controller.dismissLoading();
			// These codes send the user to login, and controller.loginListener receives the
			// outcome.
			LoginHelper.showLogin(DownloadContentController.sContext, controller.loginListener);
			break;
		default:
			switch (what)
			{
			// Kinds 8 and 9 share their handling: the listed success codes send a follow-up
			// generic request for currentDownloadData, 2053 goes to fee confirmation, and 2049 and
			// the other codes only toast.
			case 8:
			case 9:
				switch (code)
				{
				case 0:
				case 2017:
				case 2022:
				case 2023:
					// Code 0 shows the plain success message, while 2017, 2022 and 2023 share
					// another message but take the same path.
					if (code == 0)
					{
						Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.boutique_reserve_success),
								Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.server_response_2023), Toast.LENGTH_SHORT).show();
					}
					controller.dismissLoading();
					// A new presenter replaces the previous one, and requestBundle is reused when
					// it exists, cleared first so keys from an earlier request are not sent again.
					controller.presenter = new DownloadContentPresenter(DownloadContentController.sContext, controller.requestHandler,
							DownloadAction.GENERALIZATION_HTTP);
					if (controller.requestBundle != null)
					{
						controller.requestBundle.clear();
					}
					else
					{
						controller.requestBundle = new Bundle();
					}
					// A description carried in the result Bundle overwrites the stored one before
					// currentDownloadData is sent again.
					String description = bundle.getString("description");
					if (description != null)
					{
						controller.currentDownloadData.desc = description;
					}
					controller.requestBundle.putSerializable("downloadData", controller.currentDownloadData);
					controller.presenter.sendRequest(controller.requestBundle);
					controller.dismissLoading();
					break;
				case 2049:
					Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.server_response_2049), Toast.LENGTH_LONG).show();
					controller.dismissLoading();
					break;
				case 2053:
					bResult = controller.handleFeeConfirm(what, respDoc);
					break;
				default:
					if (code != 0)
					{
						String sError = ErrorMessages.getMessage(String.valueOf(code));
						Toast.makeText(DownloadContentController.sContext, sError, Toast.LENGTH_SHORT).show();
					}
					controller.dismissLoading();
				}
				break;
			case 11:
			{
				// For kind 11, msg.arg1 picks the follow-up: 3 starts downloading the subscribed
				// content, and any other value sends currentDownloadData again as a generic
				// request.
				int requestType = msg.arg1;
				switch (code)
				{
				case 0:
				case 2017:
				case 2022:
				case 2023:
					Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.boutique_reserve_success1) + controller.contentName + DownloadContentController.sContext.getString(R.string.boutique_reserve_success2), Toast.LENGTH_SHORT).show();
					if (requestType == 3)
					{
						controller.downloadSubscribed();
					}
					else
					{
						controller.presenter = new DownloadContentPresenter(DownloadContentController.sContext, controller.requestHandler,
								DownloadAction.GENERALIZATION_HTTP);
						if (controller.requestBundle != null)
						{
							controller.requestBundle.clear();
						}
						else
						{
							controller.requestBundle = new Bundle();
						}
						controller.requestBundle.putSerializable("downloadData", controller.currentDownloadData);
						controller.presenter.sendRequest(controller.requestBundle);
					}
					break;
				case 2027:
					Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.subscribe_catalog_limit_non_cm_user), Toast.LENGTH_LONG).show();
					break;
				case 2049:
					Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.server_response_2049), Toast.LENGTH_LONG).show();
					break;
				case 7086:
					Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.subscribe_catalog_failed), Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.boutique_reserve_failed), Toast.LENGTH_SHORT).show();
					break;
				}
				// Placed after the inner switch, so every code of kind 11 ends with the loader
				// hidden.
				controller.dismissLoading();
				break;
			}
			case 20:
				// Any exception thrown while handling kind 20 is caught so the loader is still
				// dismissed; the stack trace is printed and bResult keeps its value.
				try {
					switch (code)
					{
					case 0:
					case 2017:
					case 2022:
					case 2023:
						if (!controller.userDownload && controller.downloadListener != null)
						{
							controller.notifyDownloadListener(downloadData, true);
						}
						// Parsed once, with -1 passed as the fallback, and used for the
						// in-progress check and its message, where 7 selects the newspaper
						// wording.
						int contentType = StringUtils.parseInt(downloadData.contentType, -1);
						DownloadEntry record = controller.downloadDao.queryDownloadByContentId(downloadData.contentId);
						// A null record or null fascicle list counts as zero fascicles; with at
						// least one, the record's state is written back using its current status.
						if ((record != null && record.fascicles != null ? record.fascicles.size() : 0) > 0)
						{
							String firstFascicleId = record.fascicles.get(0).fascicleId;
							controller.downloadDao.updateState(downloadData.contentId, record.status);
						}
						//资源名
						String fileName = null;
						// The file name is the text after the last slash, e.g. "/books/pre_1.zip"
						// gives "pre_1.zip"; with no slash, lastIndexOf is -1 and the whole path
						// is kept.
						if (controller.currentDownloadData.path != null)
						{
						    fileName = controller.currentDownloadData.path.substring(controller.currentDownloadData.path.lastIndexOf("/")+1);
						}
						// A name starting with "pre" shows the prompt dialog and processing
						// continues; otherwise, content that is already downloading stops here
						// with bResult false.
						if(fileName != null && fileName.startsWith("pre"))
						{
							controller.showPromitDialog();
						}
						else if (controller.isDownloading(controller.currentDownloadData.contentId, controller.currentDownloadData.chapterId, contentType))
						{
						    if(contentType == 7)
						    {
						       	Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.newspaper_downloading), Toast.LENGTH_SHORT).show();
						    }
						    else
						    {
                                Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.book_downloading), Toast.LENGTH_SHORT).show();
						    }
							controller.dismissLoading();
							bResult = false;
							break;
						}

						// The response supplies URL, local path, size, permission type and extra
						// info; a null result or a missing or invalid URL ends handling with only
						// the loader dismissed.
						DownloadUrlResolver resolver = new DownloadUrlResolver(respDoc);
						DownloadUrlResult result = resolver.resolve();
						if(result == null)
						{
						    controller.dismissLoading();
							break;
						}
						String sDownloadUrl = result.getDownloadUrl();
						String sFilePath = result.getFilePath();
						long fileSize = result.getFileSize();
						if (sDownloadUrl == null || !HttpUtils.isValidUrl(sDownloadUrl))
						{
							controller.dismissLoading();
							break;
						}
						// A size of 0 is reported as a resource error: a running download task is
						// cancelled and handlePreFileDownload takes over, otherwise the loader is
						// simply dismissed.
						if(fileSize == 0)
						{
							Toast.makeText(DownloadContentController.sContext, R.string.download_resources_error, Toast.LENGTH_LONG).show();
							if (controller.downloadTask != null&&controller.downloadTask.isRunning()) {
								controller.downloadTask.cancel();
								controller.handlePreFileDownload();
							}
							else
							{
								controller.dismissLoading();
							}
							break;
						}
						// The resolved values go into the request's own entry, not
						// currentDownloadData, and that entry is what the DOWNLOAD_START request
						// carries.
						downloadData.sendUrl = sDownloadUrl;
						downloadData.path = sFilePath;
						downloadData.size = String.valueOf(fileSize);
						downloadData.downloadInfo = result.getDownloadInfo();
						downloadData.userDownload = controller.userDownload;
						String pernissionType = result.getPermissionType();
						// Type "2" combined with permission type "2" is stored as type "6"; any
						// other combination keeps the type.
						if("2".equals(downloadData.contentType))
						{
						    if("2".equals(pernissionType))
						    {
						        downloadData.contentType = "6";
						    }
						}

						//保证有文件地址,可以下载
						controller.presenter = new DownloadContentPresenter(DownloadContentController.sContext, controller.requestHandler,
								DownloadAction.DOWNLOAD_START);
						// A fresh Bundle is used, so the shared requestBundle, which the resend
						// path reuses, is left as it was.
						Bundle bun = new Bundle();
						bun.putSerializable("downloadData", downloadData);
						controller.presenter.sendRequest(bun);

						if(controller.userDownload)
						{
						    // Parses the possibly updated type, so "7" picks the newspaper
						    // message; a non-numeric type throws into the catch below after the
						    // start request has already been sent.
						    if(7 == Integer.parseInt(downloadData.contentType))
						    {
						        Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.newspaper_downloading_start), Toast.LENGTH_SHORT).show();
						    }
						    else
						    {
                                Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.book_downloading_start), Toast.LENGTH_SHORT).show();
						    }
						}
						// The start time is taken after the start request is sent, and
						// saveDownloadSource runs only for entries whose source is nonzero.
						controller.downloadStartTime = System.currentTimeMillis();
						controller.dismissLoading();
						if(downloadData.source != 0)
						{
						    DownloadContentController.saveDownloadSource(downloadData.contentId, downloadData.chapterId, String.valueOf(downloadData.contentType));
						}
						break;
					case 2016:
						controller.dismissLoading();
						if (!controller.userDownload && controller.downloadListener != null)
						{
							controller.notifyDownloadListener(downloadData, true);
						}
						// Code 2016 tells the listener of success first, then passes msg.obj
						// rather than the parsed document to handleFeeConfirm.
						bResult = controller.handleFeeConfirm(what, msg.obj);
						break;
					case 6201:
						Toast.makeText(DownloadContentController.sContext, ErrorMessages.getMessage(String.valueOf(code)), Toast.LENGTH_LONG)
						.show();
					    controller.dismissLoading();
					    break;
					default:
						String message = ErrorMessages.getMessage(String.valueOf(code));
						// The message is shown only when the lookup returns non-empty text, and
						// the loader is dismissed either way.
						if (!"".equals(message) && message != null)
							Toast.makeText(DownloadContentController.sContext, message, Toast.LENGTH_LONG).show();
						controller.dismissLoading();
						break;
					}
				} catch (Exception e) {
					controller.dismissLoading();
					e.printStackTrace();
				}

				break;
			// Kind 77 carries the requested fascicles as a list in msg.obj; on code 0 they are
			// checked against the stored record before downLoadService is called.
			case 77:
				switch (code)
				{
				case 0:
				{
					controller.dismissLoading();
					//资源名
					String fileName = null;
					if (controller.currentDownloadData.path != null)
					{
					    fileName = controller.currentDownloadData.path.substring(controller.currentDownloadData.path.lastIndexOf("/")+1);
					}
					if(fileName != null && fileName.startsWith("pre"))
					{
	                    controller.showPromitDialog();
					}
					List sub = (List) msg.obj;
					DownloadEntry record = controller.downloadDao.queryDownloadByContentId(downloadData.contentId);
					// A stored record with status 0 means the content is already
					// downloading, so nothing new is started.
					if (record != null && record.status == 0)
					{
						Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.book_downloading), Toast.LENGTH_SHORT).show();
						bResult = false;
						break;
					}
					List fascicles = null;
					if (record != null)
					{
						fascicles = record.fascicles;
					}
					// 只以最后一个请求项的比对结果为准
					boolean isContinueNoTip = false;
					// Matching runs only for user downloads with a stored fascicle list. For a
					// matching id with status 3, an existing file sets isContinueNoTip and a
					// missing file has its fascicle row deleted.
					if(fascicles != null && controller.userDownload){
						for(FascicleItem item : (List<FascicleItem>) sub)
						{
							String curId = item.fascicleId;
							// Reset for each requested item: with items A then B, where only A is
							// stored with status 3 and its file present, the flag ends false and
							// downLoadService still runs.
							isContinueNoTip = false;
							for(FascicleItem subItem : (List<FascicleItem>) fascicles){
								String subId = subItem.fascicleId;
								if(curId != null && curId.equals(subId)){
									File file = new File(subItem.path);
	                                if ((file.exists()) && (subItem.status == 3))
	                                {
	                                	isContinueNoTip = true;
	                                }
	                                else if (!file.exists() && (subItem.status == 3))
	                                {
	                                	controller.downloadDao.deleteFascicleByIds(subItem.contentId, subItem.fascicleId);
	                                }
								}
							}
						}
					}
					// When the flag is set, only a toast is shown; bResult stays true and nothing
					// is started.
					if(isContinueNoTip){
						Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.book_downloading), Toast.LENGTH_SHORT).show();
						break;
					}
					// Otherwise the whole requested list is passed on, including items whose stale
					// rows were just deleted.
					controller.downLoadService(downloadData.contentId, sub, downloadData);
					break;
				}
				case 2016:
					controller.dismissLoading();
					bResult = controller.handleFeeConfirm(what, msg.obj);
					break;
				default:
					controller.dismissLoading();
					if(code != 0)
					{
					    String errMsg = ErrorMessages.getMessage(String.valueOf(code));
					    Toast.makeText(DownloadContentController.sContext, errMsg, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				break;
			case 82:
				// Kind 82 hides the loader before looking at the code, so every branch below
				// starts with it dismissed; success codes continue with downloadChecked.
				controller.dismissLoading();
				switch (code)
				{
				case 0:
					Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.boutique_reserve_success), Toast.LENGTH_SHORT).show();
					controller.downloadChecked();
					break;
				case 2017:
				case 2022:
				case 2023:
				    Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.server_response_2023), Toast.LENGTH_SHORT).show();
					controller.downloadChecked();
					break;
				case 2049:
				    Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.server_response_2049), Toast.LENGTH_LONG).show();
				    controller.dismissLoading();
				    break;
				case 2053:
					bResult = controller.handleFeeConfirm(what, respDoc);
					break;
				default:
					if(code != 0){
					    String errMsg = ErrorMessages.getMessage(String.valueOf(code));
					    Toast.makeText(DownloadContentController.sContext, errMsg, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				break;
			case 94:
			{
				// For kind 94, code 2016 returns straight after fee confirmation and skips the
				// batch processing below; every other code reaches it after a dismissal or a
				// toast.
				switch (code)
				{
				case 0:
					controller.dismissLoading();
					break;
				case 2016:
					controller.dismissLoading();
					Logger.error("jdoe_6", "batchDownloadChapter return 2016");
					bResult = controller.handleFeeConfirm(what, msg.obj);
					return bResult;
				default:
					if(code != 0){
					    String errMsg = ErrorMessages.getMessage(String.valueOf(code));
					    Toast.makeText(DownloadContentController.sContext, errMsg, Toast.LENGTH_SHORT).show();
					}
					break;
				}
				if (datas != null)
				{
					// Each user-download entry not already in progress increments both counters.
					// When the checked count reaches the batch size minus
					// controller.batchSkippedCount, one summary toast is shown: with 5 entries and
					// 1 skipped, it appears on the 4th counted entry and shows 4 for books. The
					// controller's contentType, not the entry's own, drives both the check and the
					// wording.
					for (int i = 0; i < datas.size(); i++)
					{
						if (controller.userDownload && !controller.isDownloading(datas.get(i).contentId, datas.get(i).chapterId,
								Integer.parseInt(controller.contentType)))
						{
							controller.batchCheckedCount = controller.batchCheckedCount + 1;
							controller.batchStartedCount = controller.batchStartedCount + 1;
							// 全部检查完后再统一提示
							if (controller.batchCheckedCount == datas.size() - controller.batchSkippedCount && controller.batchStartedCount > 0)
							{
								if (7 == Integer.parseInt(controller.contentType))
								{
									Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.newspaper_downloading_start), Toast.LENGTH_SHORT).show();
								}
								else
								{
									Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.add_book) + controller.batchStartedCount + DownloadContentController.sContext.getString(R.string.downloading_start), Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
				// Each entry takes the first response item whose valid URL contains both its
				// content id and its chapter id; an entry with no such item is not started.
				List<DownloadUrlResult> infos = DownloadListProvider.getDownloadList(respDoc);
				if (datas != null && infos != null)
				{
					for (DownloadEntry entry : datas)
					{
						String contentId = entry.contentId;
						String chapterId = entry.chapterId;
						for (DownloadUrlResult info : infos)
						{
							String url = info.getDownloadUrl();
							if (url != null && HttpUtils.isValidUrl(url) && url.contains(contentId) && url.contains(chapterId))
							{
								entry.sendUrl = url;
								entry.path = info.getFilePath();
								entry.downloadInfo = info.getDownloadInfo();
								entry.userDownload = controller.userDownload;
								String permissionType = info.getPermissionType();
								// A non-empty permission type rewrites the entry type: 1 gives
								// "2", 2 gives "6" and 5 gives "5", and any other number leaves it
								// as it is.
								if (permissionType != null && !"".equals(permissionType))
								{
									switch (Integer.parseInt(permissionType))
									{
									case 1:
										entry.contentType = "2";
										break;
									case 2:
										entry.contentType = "6";
										break;
									case 5:
										entry.contentType = "5";
										break;
									default:
										break;
									}
								}
								entry.size = String.valueOf(info.getFileSize());
								if (!controller.userDownload && controller.downloadListener != null)
								{
									controller.notifyDownloadListener(entry, true);
								}
								// Each matched entry gets its own presenter and Bundle, so one
								// DOWNLOAD_START request is sent per entry and
								// controller.presenter ends as the last one built.
								controller.presenter = new DownloadContentPresenter(DownloadContentController.sContext, controller.requestHandler,
										DownloadAction.DOWNLOAD_START);
								Bundle bun = new Bundle();
								bun.putSerializable("downloadData", entry);
								controller.presenter.sendRequest(bun);
								if (entry.source != 0)
								{
									DownloadContentController.saveDownloadSource(contentId, chapterId, entry.contentType);
								}
								break;
							}
						}
					}
					break;
				}
				// Reached only when datas or the parsed list is null, e.g. when the request was
				// not a chapter batch; the message is then reported as not handled.
				Logger.error("jdoe_8", "batchDownloadChapter datas is NULL");
				bResult = false;
				break;
			}
			// For kind 95, success codes go straight to downloadSubscribed without dismissing the
			// loader here, and 2016 goes to fee confirmation.
			case 95:
				switch (code)
				{
				case 0:
				case 2017:
				case 2022:
				case 2023:
				    if (code == 0)
				    {
				        Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.boutique_reserve_success), Toast.LENGTH_SHORT).show();
				    }
					else
					{
						Toast.makeText(DownloadContentController.sContext, DownloadContentController.sContext.getString(R.string.server_response_2023), Toast.LENGTH_SHORT).show();
					}
					controller.downloadSubscribed();
					break;
				case 2016:
					controller.dismissLoading();
					bResult = controller.handleFeeConfirm(what, msg.obj);
					break;
				default:
					if(code != 0){
					    String errMsg = ErrorMessages.getMessage(String.valueOf(code));
					    Toast.makeText(DownloadContentController.sContext, errMsg, Toast.LENGTH_SHORT).show();
					}
					controller.dismissLoading();
					break;
				}
				break;
			// Unknown request kinds return false, so the Handler's own handleMessage can process
			// them.
			default:
				bResult = false;
				break;
			}
			break;
		}
		return bResult;
	}
}
