/*
 * Updates the physical-book search activity from background messages. It first drops everything
 * once refreshing is set, then branches on msg.arg1 as an error code. -1 and 7071 roll back the
 * load and offer a retry through SearchResendCallback. -2 shows a message and closes the screen if
 * no data was loaded. 20001 shows a message but falls through. Messages with what 1 record a
 * downloaded image file for its URL and redraw the list. Messages with what 78 carry a
 * ResponseDocument that is parsed into a SearchDataSource; its counts and items then drive paging,
 * filter and list visibility, item merging and spinner rebuilding.
 */
package com.obletec.bplusc.reader.ui.block;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 搜索结果事件处理类
 */
final class SearchResultHandler extends Handler
{
    final PhySearchResult result;

    /**
     * Instantiates a new search result handler.
     * @param result the search result activity
     */
    SearchResultHandler(PhySearchResult result)
    {
        this.result = result;
    }

    /**
     * Handle message.
     * @param msg the msg
     */
    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // 已取消加载，直接退出
        if (result.refreshing)
        {
            // SearchCancelListener sets refreshing on cancel, so responses for a cancelled load
            // end here.
            return;
        }

        // String.valueOf of an int never returns null, so code is always a decimal string such as
        // "-1" or "0".
        String code = String.valueOf(msg.arg1);
        // code=-1或code=7071，表示无网络
        if (code != null && (code.equalsIgnoreCase("-1") || code.equalsIgnoreCase("7071")))
        {
            // 加载失败
            result.loadingHelper.dismiss();

            // 重置加载标识
            result.resetLoadingState();
            if (result.isLoadingMore)
            {
                // A failed load-more steps currentPage back, so the next attempt asks for the same
                // page again.
                result.currentPage--;
            }

            // 显示重试对话框
            if (!ErrorDialogHelper.isDialogShowing(result.context))
            {
                // The isDialogShowing check above keeps repeated failures from stacking several
                // retry dialogs.
                ErrorDialogHelper dialogHelper = new ErrorDialogHelper(result.context);
                dialogHelper.showError(code, new SearchResendCallback(this));
            }
        }
        // code=-2
        else if (code != null && code.equals("-2"))
        {
            String codeString = ErrorMessages.getMessage("-2");
            Toast toast = Toast.makeText(result.context, codeString, Toast.LENGTH_LONG);
            toast.show();
            // For -2 the loading dialog is dismissed, but the loading state and currentPage are
            // left as they are.
            result.loadingHelper.dismiss();

            if (!result.dataLoaded)
            {
                // The activity is finished only while dataLoaded is false; otherwise it stays
                // open.
                result.finish();
            }
        }
        else
        {
            // code=20001
            if (code != null && code.equals("20001"))
            {
                // 20001 only shows a message. Processing then falls through to the what checks
                // below, so a message carrying this code can still update the screen.
                if (result.loadingHelper.isShowing())
                {
                    result.loadingHelper.dismiss();
                }
                String codeString = ErrorMessages.getMessage(code);
                Toast toast = Toast.makeText(result.context, codeString, Toast.LENGTH_LONG);
                toast.show();
            }

            if (msg.what == 1)
            {
                if (result.resultAdapter != null)
                {
                    Bundle bundle = msg.getData();
                    String imgUrl = bundle.getString("image_uri");
                    String filePath = bundle.getString("image_path");

                    // Maps the image URL to the local file URI before the adapter is told to
                    // redraw. This is skipped when no adapter exists yet, but the list view is
                    // still invalidated.
                    PhySearchResult.putPendingUri(imgUrl, Uri.parse(filePath));
                    result.resultAdapter.notifyDataSetChanged();
                }

                if (null != result.resultListView)
                {
                    result.resultListView.postInvalidate();
                }
            }
            // what=78表示加载搜索结果
            else if (msg.what == 78)
            {
                if (code != null)
                {
                    try
                    {
                        // Loading state is reset before parsing, so it is cleared even if parsing
                        // throws below.
                        result.resetLoadingState();

                        ResponseDocument responseDoc = (ResponseDocument) msg.obj;
                        if (responseDoc == null)
                        {
                            // A response without a document makes the activity send its request
                            // again, without updating the screen.
                            result.requestData();
                            return;
                        }

                        ContextHandlerHolder contextHandlerHolder = new ContextHandlerHolder(result.context, result.handler);

                        // 解析响应数据
                        SearchDataSource dataSource = new SearchDataSource();
                        if (responseDoc != null)
                        {
                            // 结果总数
                            ArrayList totalList = responseDoc.getNodes("Response.SearchContentRsp.totalRecordCount");
                            // Without a totalRecordCount node the count is left unset. A
                            // non-numeric value makes Integer.valueOf throw, and the catch below
                            // dismisses the loading dialog and skips all remaining updates.
                            if (totalList != null && totalList.size() > 0)
                            {
                                dataSource.setTotalRecordCount(
                                        Integer.valueOf(((ResponseNode) totalList.get(0)).getText()).intValue());
                            }
                            if (totalList != null)
                            {
                                totalList.clear();
                            }

                            // 供应商列表
                            ArrayList cpNodes = responseDoc.getNodes("Response.SearchContentRsp.CpList.CpNode");
                            if (cpNodes != null)
                            {
                                int size = cpNodes.size();
                                for (int i = 0; i < size; i++)
                                {
                                    ResponseNode node = (ResponseNode) cpNodes.get(i);
                                    // Each CpNode becomes a pair from cpID to cpName. A missing
                                    // child leaves that side unset, and the pair is added to the
                                    // data source anyway.
                                    KeyValueInfo cpInfo = new KeyValueInfo();
                                    ArrayList idList = node.getChildren("cpID");
                                    if (idList != null && idList.size() > 0)
                                    {
                                        cpInfo.setKey(((ResponseNode) idList.get(0)).getText());
                                    }
                                    ArrayList nameList = node.getChildren("cpName");
                                    if (nameList != null && nameList.size() > 0)
                                    {
                                        cpInfo.setValue(((ResponseNode) nameList.get(0)).getText());
                                    }
                                    dataSource.addCpInfo(cpInfo);
                                }
                                cpNodes.clear();
                            }

                            // 类别列表
                            ArrayList categoryNodes = responseDoc.getNodes("Response.SearchContentRsp.CategoryCntList.CategoryCnt");
                            if (categoryNodes != null)
                            {
                                int size = categoryNodes.size();
                                for (int i = 0; i < size; i++)
                                {
                                    ResponseNode node = (ResponseNode) categoryNodes.get(i);
                                    ContentEntry categoryInfo = new ContentEntry();
                                    ArrayList idList = node.getChildren("catID");
                                    if (idList != null && idList.size() > 0)
                                    {
                                        // catID goes into the entry's name and catName into its
                                        // code. CategorySelectListener uses getCode() as the label
                                        // for a chosen category.
                                        categoryInfo.setName(((ResponseNode) idList.get(0)).getText());
                                    }
                                    ArrayList nameList = node.getChildren("catName");
                                    if (nameList != null && nameList.size() > 0)
                                    {
                                        categoryInfo.setCode(((ResponseNode) nameList.get(0)).getText());
                                    }
                                    ArrayList countList = node.getChildren("cnt");
                                    if (countList != null && countList.size() > 0)
                                    {
                                        // cnt is stored as the rank. A non-numeric count throws
                                        // and aborts the whole parse through the catch below.
                                        categoryInfo.setRank(Integer.valueOf(((ResponseNode) countList.get(0)).getText())
                                                .intValue());
                                    }
                                    dataSource.addCategoryInfo(categoryInfo);
                                }
                                categoryNodes.clear();
                            }

                            // 内容列表
                            ArrayList contentNodes = responseDoc.getNodes("Response.SearchContentRsp.ContentInfoList.ContentInfo");
                            if (contentNodes != null)
                            {
                                int size = contentNodes.size();
                                for (int i = 0; i < size; i++)
                                {
                                    ResponseNode node = (ResponseNode) contentNodes.get(i);
                                    PhySearchContentInfo contentInfo = new PhySearchContentInfo();
                                    ArrayList idList = node.getChildren("contentID");
                                    if (idList != null && idList.size() > 0)
                                    {
                                        contentInfo.setContentId(((ResponseNode) idList.get(0)).getText());
                                    }
                                    ArrayList nameList = node.getChildren("name");
                                    if (nameList != null && nameList.size() > 0)
                                    {
                                        contentInfo.setContentName(((ResponseNode) nameList.get(0)).getText());
                                    }
                                    ArrayList authorList = node.getChildren("author");
                                    if (authorList != null && authorList.size() > 0)
                                    {
                                        contentInfo.setAuthorName(((ResponseNode) authorList.get(0)).getText());
                                    }
                                    ArrayList descriptionList = node.getChildren("description");
                                    if (descriptionList != null && descriptionList.size() > 0)
                                    {
                                        contentInfo.setDescription(((ResponseNode) descriptionList.get(0)).getText());
                                    }
                                    ArrayList lowestPriceList = node.getChildren("lowestPrice");
                                    if (lowestPriceList != null && lowestPriceList.size() > 0)
                                    {
                                        contentInfo.setLowestPrice(((ResponseNode) lowestPriceList.get(0)).getText());
                                    }
                                    ArrayList discountList = node.getChildren("discount");
                                    if (discountList != null && discountList.size() > 0)
                                    {
                                        contentInfo.setDiscount(((ResponseNode) discountList.get(0)).getText());
                                    }
                                    ArrayList starRankList = node.getChildren("starRank");
                                    if (starRankList != null && starRankList.size() > 0)
                                    {
                                        contentInfo.setStarRank(((ResponseNode) starRankList.get(0)).getText());
                                    }
                                    ArrayList availableList = node.getChildren("available");
                                    if (availableList != null && availableList.size() > 0)
                                    {
                                        contentInfo.setAvailable(((ResponseNode) availableList.get(0)).getText());
                                    }
                                    ArrayList priceList = node.getChildren("price");
                                    if (priceList != null && priceList.size() > 0)
                                    {
                                        contentInfo.setOriginalPrice(((ResponseNode) priceList.get(0)).getText());
                                    }
                                    ArrayList bigLogoList = node.getChildren("bigLogoUrl");
                                    if (bigLogoList != null && bigLogoList.size() > 0)
                                    {
                                        String url = ((ResponseNode) bigLogoList.get(0)).getText();
                                        if (url != null)
                                        {
                                            // 下载大图
                                            DownloadContentPresenter presenter = new DownloadContentPresenter(
                                                    contextHandlerHolder.context, contextHandlerHolder.handler,
                                                    DownloadAction.DOWNLOAD_IMAGE_HTTP);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", url);
                                            presenter.sendRequest(bundle);
                                            contentInfo.setBigLogo(url);
                                        }
                                    }
                                    ArrayList smallLogoList = node.getChildren("smallLogoUrl");
                                    if (smallLogoList != null && smallLogoList.size() > 0)
                                    {
                                        String url = ((ResponseNode) smallLogoList.get(0)).getText();
                                        if (url != null)
                                        {
                                            // 下载小图
                                            DownloadContentPresenter presenter = new DownloadContentPresenter(
                                                    contextHandlerHolder.context, contextHandlerHolder.handler,
                                                    DownloadAction.DOWNLOAD_IMAGE_HTTP);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", url);
                                            presenter.sendRequest(bundle);
                                            contentInfo.setSmallLogo(url);
                                        }
                                    }
                                    dataSource.addContentInfo(contentInfo);
                                }
                                contentNodes.clear();
                            }
                            responseDoc.release();
                        }
                        else
                        {
                            dataSource = null;
                        }

                        // 为对应的类赋值
                        result.dataSource = dataSource;

                        // 检查数据
                        if (result.dataSource == null)
                        {
                            result.requestData();
                            return;
                        }

                        // 设置界面中一些数据项
                        result.totalResults = result.dataSource.getTotalRecordCount();
                        // queryCount is the number of 20-item pages, rounded up. For 45 results,
                        // 45/20 gives 2 and 45 > 40 raises it to 3. For 40 results it stays 2, and
                        // for 0 it is 0.
                        result.queryCount = result.totalResults / 20;
                        if (result.totalResults > result.queryCount * 20)
                        {
                            result.queryCount++;
                        }

                        // totalResultCount and totalResults hold the same record count from here
                        // on.
                        result.totalResultCount = result.dataSource.getTotalRecordCount();

                        // 设置皮肤相关内容
                        result.refreshSkin();

                        // 执行视图刷新
                        if (result.dataSource != null)
                        {
                            result.pendingItems = result.dataSource.getContentInfoList();

                            // 没有结果
                            if (result.totalResultCount == 0)
                            {
                                result.needsReload = false;
                                // With keepKeyword set, an empty result also hides both spinners,
                                // both range layouts and the three sort labels. Without it, they
                                // keep their current visibility.
                                if (result.keepKeyword)
                                {
                                    // 隐藏筛选
                                    result.catalogSpinner.setVisibility(View.GONE);
                                    result.cpSpinner.setVisibility(View.GONE);
                                    result.rangeFirstLayout.setVisibility(View.GONE);
                                    result.sortByHotTextView.setVisibility(View.GONE);
                                    result.sortByDateTextView.setVisibility(View.GONE);
                                    result.sortByVolumeTextView.setVisibility(View.GONE);
                                    result.rangeSecondLayout.setVisibility(View.GONE);
                                }
                                // 隐藏主界面
                                result.resultListView.setVisibility(View.GONE);
                                result.emptyResultTextView.setVisibility(View.VISIBLE);

                                if (result.loadingHelper != null && result.loadingHelper.isShowing())
                                {
                                    result.loadingHelper.dismiss();
                                }
                            }
                            else
                            {
                                result.needsReload = true;

                                // 显示筛选
                                result.rangeFirstLayout.setVisibility(View.VISIBLE);
                                result.catalogSpinner.setVisibility(View.VISIBLE);
                                result.cpSpinner.setVisibility(View.VISIBLE);
                                result.rangeSecondLayout.setVisibility(View.VISIBLE);
                                result.sortByHotTextView.setVisibility(View.VISIBLE);
                                result.sortByDateTextView.setVisibility(View.VISIBLE);
                                result.sortByVolumeTextView.setVisibility(View.VISIBLE);

                                // 显示主界面
                                result.resultListView.setVisibility(View.VISIBLE);
                                result.emptyResultTextView.setVisibility(View.GONE);
                            }

                            // 全新刷新
                            if (result.currentPage == 1)
                            {
                                // Only a page-1 load clears the old items. Later pages keep the
                                // items already in resultItems for mergeDataLists.
                                result.resultItems.clear();
                            }

                            result.mergeDataLists();

                            // 为所有筛选列表赋值
                            result.pendingFlag = true;
                            PhySearchResult.setupCategorySpinner(result);
                            PhySearchResult.setupCpSpinner(result);
                            result.pendingFlag = false;

                            result.updateFilterVisibility();
                        }
                        else
                        {
                            // 更新界面上的搜索结果项数
                            result.categoryCountTextView.setText(result.getString(R.string.searchresult_title_3));
                        }

                        // 更新搜索内容
                        result.updateResultHeader();

                        // 更新筛选内容
                        result.updateTabLabels();

                        // 保存当前排序及关键字
                        result.sellVolumeOrder = result.popularityOrder;
                        // The sort and keyword of this successful load are saved so that
                        // SearchCancelListener can restore them if a later search is cancelled.
                        result.searchKeyword = result.keyword;
                    }
                    catch (Exception e)
                    {
                        // Any exception from parsing or view updates ends here. The loading dialog
                        // is dismissed, and the remaining updates for this load are skipped.
                        if (result.loadingHelper != null)
                        {
                            result.loadingHelper.dismiss();
                        }
                        e.printStackTrace();
                    }

                    // This runs after both success and failure, so the dialog is closed on every
                    // path except the early returns that re-request data.
                    if (result.loadingHelper != null && result.loadingHelper.isShowing())
                    {
                        result.loadingHelper.dismiss();
                    }
                }
            }
        }
    }
}
