/*
 * Processes the replies that presenters post to the ranking view's handler. A what 0 message
 * (while refreshing) or a -99 message first triggers UI housekeeping. After that, and only while a
 * request is marked as outstanding, arg1 is read as a status code and routed to error handling or,
 * past those checks, to the reply type held in what. Type 1 caches a downloaded image, 35 fills
 * dataList with a ranking page, and 36 loads the CP rank groups and then chains the first page
 * request. Status -1 and 7071 offer a retry through ResendCallback.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.CpSpecifiedRankPresenter;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;

import java.util.ArrayList;

final class RankMessageHandler extends Handler {
	final RankMainView owner;

	RankMessageHandler(RankMainView ac) {
		owner = ac;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		String statusCode = null;
		ResponseDocument doc = null;
		// A what 0 message while refreshing re-attaches mainLayout, reapplies the theme, redraws
		// the list when there is data and clears the loading state. The status routing below still
		// runs afterwards.
		if (msg.what == 0 && owner.refreshing) {
			if (owner.mainLayout != null) {
				owner.addView(owner.mainLayout);
				owner.applyTheme();
			}

			if (owner.listAdapter != null && owner.totalCount != 0) {
				owner.listAdapter.notifyDataSetChanged();
			}

			owner.hideLoadingHint();
			owner.hideLogionLoadingHintView();
			owner.setLoading(false);
		} else if (msg.what == -99) {
			owner.releaseImages();
		}
		// With no request outstanding, nothing more is processed and any pending append is
		// cancelled, so late replies are ignored.
		if (owner.requesting == false) {
			owner.appending = false;
		} else {
			// arg1 carries the status; for example, String.valueOf turns 7071 into "7071".
			statusCode = String.valueOf(msg.arg1);

			if (statusCode != null && msg.what != 20) {
				Logger.info("RankMainCp", "status: " + statusCode);
			}
			// -1 and 7071 open an error dialog with a retry option unless one is already showing;
			// the message passed along tells ResendCallback which request to repeat.
			if (statusCode != null && (statusCode.equalsIgnoreCase("-1") ||
					statusCode.equalsIgnoreCase("7071"))) {
				owner.hideLoadingHint();
				owner.hideLogionLoadingHintView();
				owner.setLoading(false);
				if (owner.appending) {
					owner.appending = false;
				}
				// The page is replaced by the cancel view only when nothing has been shown yet,
				// meaning there is no cached load and the view still needs its first request.
				if (!owner.loadedFromCache && owner.needsRequest) {
					owner.rootView.removeAllViews();
					owner.showCancelView();
				}
				// 是否已显示弹出框
				if (!ErrorDialogHelper.isDialogShowing(owner.activity)) {
					new ErrorDialogHelper(owner.getContext()).showError(statusCode, new ResendCallback(this, msg));
				}
			} else if (statusCode != null && !statusCode.equals("0") && !statusCode.equals("3114")
					&& (ErrorMessages.getMessage(statusCode) != null)) {
				owner.hideLoadingHint();
				owner.hideLogionLoadingHintView();
				owner.setLoading(false);
				if (!owner.loadedFromCache && owner.needsRequest) {
					owner.rootView.removeAllViews();
					owner.showCancelView();
				} else {
					owner.restoreSelections();
					owner.appending = false;
					Toast.makeText(owner.activity, ErrorMessages.getMessage(statusCode),
							Toast.LENGTH_SHORT).show();
				}
			} else if (statusCode != null
					&& (statusCode.equals("3114") || (ErrorMessages.getMessage(statusCode) == null))) {
				owner.hideLoadingHint();
				owner.hideLogionLoadingHintView();
				owner.setLoading(false);
				if (!owner.loadedFromCache && owner.needsRequest) {
					owner.rootView.removeAllViews();
					owner.showCancelView();
				}
			} else if (statusCode == null && msg.what != 20) {
				// 连接出现问题
				owner.hideLoadingHint();
				owner.hideLogionLoadingHintView();
				owner.setLoading(false);
				if (!owner.loadedFromCache && owner.needsRequest) {
					owner.rootView.removeAllViews();
					owner.showCancelView();
				}
				Toast.makeText(owner.activity, R.string.network_error_hint, Toast.LENGTH_LONG)
						.show();
			} else {
				// The status has passed every check above, so the case is chosen by reply type.
				switch (msg.what) {
				case 1: // 返回图片
				{
					Bundle bundle = msg.getData();
					// Maps the image URL to its local file path in RankMainView's static cache,
					// then redraws the list so rows can pick up the picture.
					RankMainView.cacheUri(bundle.getString("image_uri"),
							Uri.parse(bundle.getString("image_path")));
					if (owner.listAdapter != null) {
						owner.listAdapter.notifyDataSetChanged();
					}
				}
				break;
				case 35: { // 获取书目信息
					if (statusCode != null && statusCode.equals("0")) {
						// 收到排行榜数据以后
						RankMainView.clearCacheCleared(owner);
						doc = (ResponseDocument) msg.obj;
						// A null document is retried once, with loadedFromCache acting as a
						// one-shot flag; a second null reply shows the network error instead of
						// looping.
						if (doc == null) {
							if (!owner.loadedFromCache) {
								owner.loadedFromCache = true;
								CpSpecifiedRankPresenter catalogPresenter = new CpSpecifiedRankPresenter(
										owner.activity, owner.handler);
								Bundle catalogBundle = new Bundle();
								catalogBundle.putString("cpId", owner.cpId);
								catalogBundle.putString("rankStandardId", owner.rankStandardId);
								catalogBundle.putString("rankType", owner.rankType);
								catalogBundle.putString("start", Integer.toString(owner.startIndex));
								catalogBundle.putString("count", "20");
								catalogPresenter.sendRequest(catalogBundle);
							} else {
								owner.hideLoadingHint();
								owner.hideLogionLoadingHintView();
								owner.setLoading(false);
								if (owner.needsRequest) {
									owner.rootView.removeAllViews();
									owner.showCancelView();
								}
								Toast.makeText(owner.activity, R.string.network_error_hint,
										Toast.LENGTH_LONG).show();
							}
							break;
						} else {
							owner.totalCount = RankMainView.parseTotalCount(doc);
							// An empty ranking on the first load is requested once more, after
							// clearFirstLoad and with loadedFromCache reset.
							if (owner.totalCount == 0 && owner.firstLoad) {
								RankMainView.clearFirstLoad(owner);
								owner.loadedFromCache = false;
								CpSpecifiedRankPresenter catalogPresenter = new CpSpecifiedRankPresenter(
										owner.activity, owner.handler);
								Bundle catalogBundle = new Bundle();
								catalogBundle.putString("cpId", owner.cpId);
								catalogBundle.putString("rankStandardId", owner.rankStandardId);
								catalogBundle.putString("rankType", owner.rankType);
								catalogBundle.putString("start", Integer.toString(owner.startIndex));
								catalogBundle.putString("count", "20");
								catalogPresenter.sendRequest(catalogBundle);
								break;
							}
							RankListParser parser = new RankListParser(doc);
							RankItemList rankItemList = parser.parse();
							// A fresh (non-append) page resets pageNumber to 1. Appends count it
							// up below, capped at 5, so load-more starts never go past 5 * 20 + 1
							// = 101.
							if (!owner.appending) {
								owner.pageNumber = 1;
							}
							if (rankItemList != null && rankItemList.getItems().size() > 0) {
								if (owner.dataList == null) {
									owner.dataList = new ArrayList<RankItem>();
								}

								// A replacing load empties the list first; an empty reply skips
								// this block and leaves the old dataList untouched.
								if (owner.dataList != null && !owner.appending) {
									owner.dataList.clear();
								}
								for (int i = 0; i < rankItemList.getItems().size(); i++) {
									// Each item with an image URL starts its own download, whose
									// reply is handled by case 1 above.
									if (rankItemList.getItems().get(i).getImageUrl() != null) {
										DownloadContentPresenter catalogDownloadPresenter = new DownloadContentPresenter(
												owner.activity, owner.handler,
												DownloadAction.DOWNLOAD_IMAGE_HTTP);
										Bundle catalogDownloadBundle = new Bundle();
										catalogDownloadBundle.putString("url", rankItemList.getItems()
												.get(i).getImageUrl());
										catalogDownloadPresenter.sendRequest(catalogDownloadBundle);
									}

									owner.dataList.add(rankItemList.getItems().get(i));

								}
								if (owner.appending && owner.pageNumber < 5) {
									owner.pageNumber += 1;
								}
							}

							// The first successful page builds the layout once and swaps it into
							// the view.
							if (owner.needsRequest) {
								RankMainView.initLayout(owner);
								RankMainView.clearNeedsRequest(owner);
								owner.removeAllViews();
								if (owner.mainLayout != null) {
									owner.addView(owner.mainLayout);
								}
							}
							owner.setupCpSpinner();
							owner.setupTypeSpinner();
							owner.setupTimeSpinner();
							// 底部footview 更新
							RankMainView.updateListView(owner);

							owner.hideLoadingHint();
							owner.hideLogionLoadingHintView();
							owner.setLoading(true);
							// The cp, standard and type that produced this page become the saved
							// selection. loadedFromCache turns true, so later failures keep the
							// list on screen rather than showing the cancel view.
							owner.savedCpId = owner.cpId;
							owner.savedRankStandardId = owner.rankStandardId;
							owner.savedRankType = owner.rankType;
							RankMainView.updateCacheKey(owner);
							RankMainView.clearFirstLoad(owner);
							owner.loadedFromCache = true;
						}
					}
				}
				break;

				case 36: {
					if (statusCode != null && statusCode.equals("0")) {
						doc = (ResponseDocument) msg.obj;
						if (doc == null) {
							Logger.info("RankMainCp", "doc == null");
							owner.hideLoadingHint();
							owner.hideLogionLoadingHintView();
							owner.setLoading(false);
							if (!owner.loadedFromCache && owner.needsRequest) {
								owner.rootView.removeAllViews();
								owner.showCancelView();
							}
							Toast.makeText(owner.activity, R.string.network_error_hint,
									Toast.LENGTH_LONG).show();
						} else {
							// Old groups are dropped before parsing, so an empty parse result
							// leaves rankGroups empty.
							if (owner.rankGroups != null) {
								owner.rankGroups.clear();
							}
							CpRankParser cpRankParser = new CpRankParser();
							cpRankParser.setSource(doc);
							// parse() is called again on the same source at each use; groups are
							// taken only when it returns a non-empty list.
							if (cpRankParser.parse() != null && (cpRankParser.parse()).size() > 0) {
								owner.rankGroups = cpRankParser.parse();
							} else if (cpRankParser.parse().size() == 0) {
								Logger.info("RankMainCp", "CpRankInfoList().size()  == 0");
								owner.hideLoadingHint();
								owner.hideLogionLoadingHintView();
								owner.setLoading(false);
								if (!owner.loadedFromCache && owner.needsRequest) {
									owner.rootView.removeAllViews();
									owner.showCancelView();
								}
								Toast.makeText(owner.activity, R.string.network_error_hint,
										Toast.LENGTH_LONG).show();
								break;
							}

							// With no CP chosen yet, the first group's CP, its first standard and
							// its first type become the defaults.
							if (owner.cpId.equalsIgnoreCase("")) {
								RankMainView.updateCpId(owner, owner.rankGroups.get(0).getCp().getName());
								// 从0开始
								owner.setRankStandardId((owner.rankGroups.get(0).getRankStandards().get(0))
										.getId());
								owner.setRankType((owner.rankGroups.get(0).getRankTypes().get(0))
										.getId());
							}

							// The group reply always ends by requesting the first page for the
							// current selection.
							owner.startIndex = 1;
							CpSpecifiedRankPresenter catalogPresenter = new CpSpecifiedRankPresenter(
									owner.activity, owner.handler);
							Bundle catalogBundle = new Bundle();
							catalogBundle.putString("cpId", owner.cpId);
							catalogBundle.putString("rankStandardId", owner.rankStandardId);
							catalogBundle.putString("rankType", owner.rankType);
							catalogBundle.putString("start", Integer.toString(owner.startIndex));
							catalogBundle.putString("count", "20");
							catalogPresenter.sendRequest(catalogBundle);
						}

					}
				}
					break;
				}

			}
		}
	}
}
