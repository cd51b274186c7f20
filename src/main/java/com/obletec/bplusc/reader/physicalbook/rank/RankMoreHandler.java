/*
 * Handles result messages for the RankMore ranking screen and drives its load sequence. A message
 * is dropped unless isActive is set. Otherwise arg1 is read as a status code: retryable codes open
 * an error dialog with a resend callback, describable errors show a toast and clear the data, and
 * other failures just hide the loader and may show the failed view. The remaining messages
 * dispatch by what: 86 carries the rank catalog, which refills infos, rankItems and categories,
 * settles the first-entry selection and requests content page 1; 84 carries a content page, which
 * fills imageItems, starts logo downloads and refreshes the list; 20 only redraws.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * Keeps only a back-reference to RankMore; every field it reads or changes lives on that instance
 * or on the static RankMore.context, so it and the RankMore screen share all loading state.
 */
final class RankMoreHandler extends Handler {
	final RankMore rankMore;

	RankMoreHandler(final RankMore rankMore) {
		this.rankMore = rankMore;
	}

	@Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);

        // After the screen is cancelled (isActive false), each response is discarded;
        // isLoadingMore is still cleared so the load-more flag does not stay set.
        if (!this.rankMore.isActive) {
            this.rankMore.isLoadingMore = false;
            return;
        }

        // The status is the decimal text of arg1, e.g. arg1 = 7071 becomes "7071", and every
        // branch below compares it as a string.
        final String status = String.valueOf(message.arg1);

        // Status logging is skipped for what 20, the message that only redraws the adapter.
        if (status != null && message.what != 20) {
			Logger.info("RankMore", "status: " + status);
		}

        // Codes -1 and 7071 are the retryable case: the loader is hidden, the failed view appears
        // only in full-screen mode before any data has loaded, and an error dialog offers to
        // resend.
        if (status != null && (status.equalsIgnoreCase("-1") || status.equalsIgnoreCase("7071"))) {
            if (this.rankMore.loader.isShowing()) {
                this.rankMore.loader.dismiss();
            }
            if (!this.rankMore.dataLoaded && this.rankMore.fullScreen) {
                this.rankMore.showLoadFailedView();
            }
            // The dialog check keeps repeated failures from stacking dialogs; the callback gets
            // this message so it can tell from its what code which request to repeat.
            if (!ErrorDialogHelper.isDialogShowing(RankMore.context)) {
                new ErrorDialogHelper(RankMore.context).showError(status,
                    new ResendRequestCallback(this, message));
            }
        } else if (status != null && !status.equals("0") && !status.equals("3114")
                   && ErrorMessages.getMessage(status) != null) {
            // Any other status that ErrorMessages can describe, except 0 and 3114, is a hard
            // failure: besides hiding the loader, the current data is cleared and the mapped
            // message is shown in a toast.
            if (this.rankMore.loader.isShowing()) {
                this.rankMore.loader.dismiss();
            }
            if (!this.rankMore.dataLoaded && this.rankMore.fullScreen) {
                this.rankMore.showLoadFailedView();
            }
            this.rankMore.clearData();
            Toast.makeText(RankMore.context, ErrorMessages.getMessage(status), Toast.LENGTH_SHORT).show();
        } else if (status != null && (status.equals("3114") || ErrorMessages.getMessage(status) == null)) {
            if (this.rankMore.loader.isShowing()) {
                this.rankMore.loader.dismiss();
            }
            if (!this.rankMore.dataLoaded && this.rankMore.fullScreen) {
                this.rankMore.showLoadFailedView();
            }
        } else if (status == null && message.what != 20) {
            if (this.rankMore.loader.isShowing()) {
                this.rankMore.loader.dismiss();
            }
            if (!this.rankMore.dataLoaded && this.rankMore.fullScreen) {
                this.rankMore.showLoadFailedView();
            }
            Toast.makeText(RankMore.context, R.string.network_error_hint, Toast.LENGTH_LONG).show();
        } else {
            // Messages that match none of the status branches dispatch by what; codes other than
            // 20, 84 and 86 are ignored.
            switch (message.what) {
                case 20:
                    // Without an adapter there is nothing to redraw, so the call is skipped.
                    if (this.rankMore.adapter != null) {
                        this.rankMore.adapter.notifyDataSetChanged();
                    }
                    break;
                case 84:
                    if (status != null && status.equals("0")) {
                        // loadMoreData runs for every successful 84 response, before the document
                        // is checked and even when one of the early returns below follows; its
                        // result is kept in requestHandle.
                        this.rankMore.requestHandle =
                            RankMore.loadMoreData(this.rankMore, this.rankMore.leftValue,
                                this.rankMore.rightValue, this.rankMore.rankTimeId,
                                this.rankMore.rankPage, this.rankMore.rankType);
                        final ResponseDocument doc =
                            (ResponseDocument) message.obj;

                        // A null document is retried once: while dataLoaded is false, it is set to
                        // true and loadData reissues the same page, so a second null in a row, or
                        // a null after content is shown, takes the else path with a network hint.
                        if (doc == null) {
							Logger.info("RankMore", "doc == null");
							if (!this.rankMore.dataLoaded) {
                                this.rankMore.dataLoaded = true;
								this.rankMore.loadData(this.rankMore.leftValue,
										this.rankMore.rightValue,
										this.rankMore.rankTimeId,
                                        this.rankMore.categories,
                                        this.rankMore.infos,
                                        this.rankMore.rankCode,
                                        this.rankMore.rankPage);
							} else {
                                if (this.rankMore.loader.isShowing()) {
                                    this.rankMore.loader.dismiss();
                                }
                                if (this.rankMore.fullScreen) {
                                    this.rankMore.showLoadFailedView();
                                }
                                Toast.makeText(RankMore.context, R.string.network_error_hint, Toast.LENGTH_LONG)
            							.show();
							}

							return;
						}

                        this.rankMore.totalCount = RankMore
                            .getTotalCount(doc);

                        // An empty first response ends the refresh state through finishRefresh,
                        // clears dataLoaded and reissues the same request; isFirstIn is not
                        // changed here, so each further empty reply on first entry repeats this.
                        if (this.rankMore.totalCount == 0
                                && this.rankMore.isFirstIn) {
                            Logger.info("RankMore", "mTotalCount == 0");
                            RankMore
                                .finishRefresh(this.rankMore);
                            this.rankMore.dataLoaded = false;
                            this.rankMore.loadData(this.rankMore.leftValue,
									this.rankMore.rightValue,
									this.rankMore.rankTimeId,
                                    this.rankMore.categories,
                                    this.rankMore.infos,
                                    this.rankMore.rankCode,
                                    this.rankMore.rankPage);

                            return;
                        }

                        // Items are parsed for the current rankCode; a null result is handled like
                        // a network failure.
                        final RankContentParser parser =
                            new RankContentParser(doc,
                                this.rankMore.rankCode);// 请求到图书列表信息
                        final RankResult result = parser.parse();

                        if (result == null) {
                            if (this.rankMore.loader.isShowing()) {
                                this.rankMore.loader.dismiss();
                            }
                            if (!this.rankMore.dataLoaded
                                    && this.rankMore.fullScreen) {
                                this.rankMore.showLoadFailedView();
                            }
                            Toast.makeText(RankMore.context,
								RankMore.context.getString(R.string.network_error_hint), Toast.LENGTH_LONG)
									.show();
							return;
                        }

                        // A fresh load, as opposed to load-more, resets pageIndex to 1 and clears
                        // imageItems below, so the new page replaces the list instead of being
                        // appended to it.
                        if (!this.rankMore.isLoadingMore) {
                            this.rankMore.pageIndex = 1;
						}

                        if (result.getItems() != null
								&& result.getItems().size() > 0) {
                            if (this.rankMore.imageItems == null) {
                                this.rankMore.imageItems = new ArrayList<ImageItem>();
							}
                            if (this.rankMore.imageItems != null
                                    && !this.rankMore.isLoadingMore) {
                                this.rankMore.imageItems.clear();
							}

							imageDownload(result);

                            // pageIndex only grows during load-more and stops at 5: starting from
                            // 1, four appended pages take it to 5, and later pages leave it there.
                            if (this.rankMore.isLoadingMore
                                    && this.rankMore.pageIndex < 5) {
                                this.rankMore.pageIndex++;
                            }
                        }

                        // The adapter and list view are rebuilt only in full-screen mode; the
                        // spinners, header, footer and list refresh below run in both modes.
                        if (this.rankMore.fullScreen) {
                            RankMore
                                .buildAdapter(this.rankMore);
                            RankMore
                                .setupListView(this.rankMore);
						}

                        this.rankMore.updateSpinners();
                        this.rankMore.updateListHeader();
                        this.rankMore.updateFooter();
                        RankMore
                            .refreshListView(this.rankMore);
                        if (this.rankMore.loader.isShowing()) {
                            this.rankMore.loader.dismiss();
						}

                        // The selection that produced this page is stored as the last* values and
                        // saved, and dataLoaded is set, which later failures check before showing
                        // the failed view.
                        this.rankMore.lastLeftValue = this.rankMore.leftValue;
                        this.rankMore.lastRightValue = this.rankMore.rightValue;
                        this.rankMore.lastTimeId = this.rankMore.rankTimeId;
                        RankMore.saveSelection(this.rankMore);
                        RankMore
                            .finishRefresh(this.rankMore);
                        this.rankMore.dataLoaded = true;
					}
					break;
                case 86:
                    // A catalog response replaces infos, rankItems and categories: the old lists
                    // are emptied first, then the fields are pointed at the parser's new lists.
                    final ResponseDocument doc = (ResponseDocument) message.obj;
                    if (status != null && status.equals("0")) {
                        // Unlike case 84, a null catalog document is not retried; it fails
                        // straight away.
                        if (doc == null) {
                            if (this.rankMore.loader.isShowing()) {
                                this.rankMore.loader.dismiss();
							}
                            if (!this.rankMore.dataLoaded
                                    && this.rankMore.fullScreen) {
                                this.rankMore.showLoadFailedView();
							}
                            Toast.makeText(RankMore.context, R.string.network_error_hint, Toast.LENGTH_LONG)
									.show();
							return;
                        }

                        if (this.rankMore.infos != null) {
                            this.rankMore.infos.clear();
						}
                        if (this.rankMore.rankItems != null) {
                            this.rankMore.rankItems.clear();
						}
                        if (this.rankMore.categories != null) {
                            this.rankMore.categories.clear();
						}

						// The document must be set before parse, which takes the current rankCode.
						RankCatalogParser mRankcatalogParser = new RankCatalogParser();
						mRankcatalogParser.setDocument(doc);
                        this.rankMore.catalogResult =
                            mRankcatalogParser
                                .parse(this.rankMore.rankCode);
                        this.rankMore.infos =
                            this.rankMore.catalogResult.getItems();
                        this.rankMore.rankItems =
                            this.rankMore.catalogResult.getRankItems();
                        this.rankMore.categories =
                            this.rankMore.catalogResult.getCategories();

                        // An empty catalog stops before any selection or content request; getItems
                        // must return a list, not null, since size() is called without a check.
                        if (this.rankMore.infos.size() == 0) {
							Logger.info("RankMore", "mRankcatalogList.size() == 0");
							if (this.rankMore.loader.isShowing()) {
								this.rankMore.loader.dismiss();
							}
                            if (!this.rankMore.dataLoaded
                                    && this.rankMore.fullScreen) {
								this.rankMore.showLoadFailedView();
							}
							Toast.makeText(RankMore.context, R.string.network_error_hint, Toast.LENGTH_LONG)
                                .show();
							return;
						}

                        Logger.info("RankMore",
								"mRankcatalogList.get(0).getMRankcatalogID(): "
                                    + ((RankInfo) this.rankMore.infos.get(0)).getCode());
                        Logger.info("RankMore", "isFirstIn : " + this.rankMore.isFirstIn);
                        // On first entry, the initial leftValue is classified by getRankType,
                        // which must not return null: "2" moves it to the right value with
                        // Classification on the left, "1" reselects the matching info code,
                        // "RANKTYPE" reselects the matching category id, and anything else picks
                        // the first info whose description is "1".
                        if (this.rankMore.isFirstIn
                                && RankMore
                                    .getRankType(this.rankMore.leftValue,
                                        this.rankMore.infos,
                                        this.rankMore.categories)
                                        .equalsIgnoreCase("2")) {
                            this.rankMore.selectRightValue(this.rankMore.leftValue);
                            this.rankMore.selectLeftValue("Classification");
                        } else if (this.rankMore.isFirstIn
                                   && RankMore
                                       .getRankType(this.rankMore.leftValue,
                                           this.rankMore.infos,
                                           this.rankMore.categories)
                                           .equalsIgnoreCase("1")) {
                            if (this.rankMore.isFirstIn
                                    && this.rankMore.infos != null
                                    && this.rankMore.infos.size() > 0) {
								for (int i = 0; i < this.rankMore.infos.size(); i++) {
                                    if (this.rankMore.leftValue
                                        .equalsIgnoreCase(((RankInfo) this.rankMore.infos.get(i)).getCode())) {
                                        this.rankMore.selectLeftValue(((RankInfo) this.rankMore.infos.get(i)).getCode());
									}
								}
							}
                        } else if (this.rankMore.isFirstIn
                                   && RankMore
                                       .getRankType(this.rankMore.leftValue,
                                           this.rankMore.infos,
                                           this.rankMore.categories)
                                           .equalsIgnoreCase("RANKTYPE")) {
                            if (this.rankMore.isFirstIn
                                    && this.rankMore.categories != null
                                    && this.rankMore.categories.size() > 0) {
								for (int i = 0; i < this.rankMore.categories.size(); i++) {
                                    if (((RankCategory) this.rankMore.categories.get(i))
                                        .getId() != null
                                            && this.rankMore.leftValue
                                                .equalsIgnoreCase(((RankCategory) this.rankMore.categories
                                                    .get(i)).getId())) {
                                        this.rankMore.selectLeftValue(((RankCategory) this.rankMore.categories.get(i)).getId());
									}
								}
							}
                        } else {
                            if (this.rankMore.isFirstIn
                                    && this.rankMore.infos != null
                                    && this.rankMore.infos.size() > 0) {
								// Only the first info flagged with description "1" is chosen,
								// hence the break; the loops above do not stop at their match.
								for (int i = 0; i < this.rankMore.infos.size(); i++) {
                                    if (((RankInfo) this.rankMore.infos.get(i))
                                        .getDescription() != null
                                            && ((RankInfo) this.rankMore.infos.get(i))
                                                .getDescription()
                                                .equalsIgnoreCase("1")) {
                                        this.rankMore.selectLeftValue(((RankInfo) this.rankMore.infos.get(i)).getCode());
										break;
									}
								}
							}
                        }

                        // If leftValue is still empty on first entry, the first category id is
                        // selected or, with no categories, Classification goes on the left and the
                        // first info code on the right.
                        if (this.rankMore.isFirstIn
                                && this.rankMore.leftValue.equalsIgnoreCase("")) {
                            if (this.rankMore.categories != null
                                    && this.rankMore.categories.size() > 0) {
                                this.rankMore.selectLeftValue(((RankCategory) this.rankMore.categories.get(0)).getId());
                            } else if (this.rankMore.infos != null
                                       && this.rankMore.infos.size() > 0) {
                                this.rankMore.selectLeftValue("Classification");
                                this.rankMore.selectRightValue(((RankInfo) this.rankMore.infos.get(0)).getCode());
							}
						}

						// 设置时间维度编码
                        if (this.rankMore.rankTimeId.equalsIgnoreCase("")) {
                            // An empty rankTimeId is derived from the catalog for the newly
                            // selected leftValue; a non-empty one is kept as it is.
                            this.rankMore.setRankTimeId(RankMore
                                .getRankTimeId(this.rankMore.leftValue,
                                    this.rankMore.rankTimeId,
                                    this.rankMore.infos,
                                    this.rankMore.categories,
                                    this.rankMore.rankItems));
                        }
                        Logger.info("RankMore", 
							"mSpinnerLeftValue: " + this.rankMore.leftValue 
									+ " mSpinnerRightValue: " + this.rankMore.rightValue
                                    + " mRankTimeID: " + this.rankMore.rankTimeId);
                        // Each successful catalog load ends by requesting content page 1 for the
                        // settled selection, ignoring the current rankPage.
                        this.rankMore.loadData(this.rankMore.leftValue,
							this.rankMore.rightValue, this.rankMore.rankTimeId,
                            this.rankMore.categories, this.rankMore.infos,
                            this.rankMore.rankCode, 1);
					}

					break;
                default:
                    break;
			}
		}
	}

	/**
	 * Appends every item of the page to imageItems and starts one HTTP image download per item
	 * that has a logo, each through its own DownloadContentPresenter reporting to
	 * rankMore.downloadHandler; every item must be an ImageItem, or the cast throws
	 * ClassCastException.
	 */
	private void imageDownload(final RankResult result) {
		for (int i = 0; i < result.getItems().size(); i++) {
            if (this.rankMore.imageItems != null) {
                this.rankMore.imageItems.add((ImageItem) result.getItems().get(i));
            }

			if (result != null
					&& result.getItems().size() > 0
					&& ((ImageItem) result.getItems().get(i)).getLogo() != null) {

                final DownloadContentPresenter mImageDownloadHelper =
                    new DownloadContentPresenter(RankMore.context, this.rankMore.downloadHandler,
						DownloadAction.DOWNLOAD_IMAGE_HTTP);
				Bundle bundle = new Bundle();
				// The logo address reaches the presenter under the bundle key "url".
				bundle.putString("url", ((ImageItem) result.getItems().get(i)).getLogo());
				mImageDownloadHelper.sendRequest(bundle);
			}
		}
	}
}
