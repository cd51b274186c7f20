/*
 * Turns a hot-search ResponseDocument into a HotSearchResult by walking three node paths. Each
 * ContentInfo becomes a HotSearchItem built from its contentID and contentName children, hot
 * content search entries become titles, and hot author search entries become tags. The document is
 * released once parsing ends, whether it succeeded or failed. A null document gives null; an
 * exception partway through is printed, and the partly filled result is still returned.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;

public final class HotSearchParser {
    /**
     * Created on the first getInstance call and reused afterward.
     */
    private static HotSearchParser instance;
    
    private HotSearchParser() {
    }

    public static HotSearchResult parseHotSearch(ResponseDocument responseDocument) {
        HotSearchResult result = null;
        if (responseDocument == null) {
            return null;
        }
        try {
            result = new HotSearchResult();
            ArrayList contentInfos = responseDocument
                    .getNodes("Response.GetHotSearchInfoRsp.TopContent.ContentInfoList.ContentInfo");
            int index = 0;
            for (int count = contentInfos.size(); index < count; ++index) {
                ResponseNode contentNode = (ResponseNode) contentInfos.get(index);
                HotSearchItem item = new HotSearchItem();
                // If reading either child fails, the catch ends parsing at this node, and items
                // added before it stay in the result.
                item.setCoverUrl(contentNode.getChildren("contentID").get(0).getText());
                item.setCoverName(contentNode.getChildren("contentName").get(0).getText());
                result.addItem(item);
            }
            // Titles come from the content search list and tags from the author search list;
            // LoadResultHandler stores these as hotContentNames and hotAuthorNames.
            ArrayList searchContents = responseDocument
                    .getNodes("Response.GetHotSearchInfoRsp.HotContentSearch.SearchContentList.searchContent");
            int searchIndex = 0;
            for (int count = searchContents.size(); searchIndex < count; ++searchIndex) {
                result.addTitle(((ResponseNode) searchContents.get(searchIndex)).getText());
            }
            searchContents = responseDocument
                    .getNodes("Response.GetHotSearchInfoRsp.HotAuthorSearch.SearchContentList.searchContent");
            searchIndex = 0;
            for (int count = searchContents.size(); searchIndex < count; ++searchIndex) {
                result.addTag(((ResponseNode) searchContents.get(searchIndex)).getText());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (responseDocument != null) {
                // Release sits in finally, so it runs after both success and failure, and the
                // document must not be read afterward.
                responseDocument.release();
            }
        }
        return result;
    }

    public static HotSearchParser getInstance() {
        if (instance == null) {
            instance = new HotSearchParser();
        }
        return instance;
    }
}
