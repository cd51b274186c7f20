/*
 * Fetches the bookmarks of one content item from the server and turns the XML reply into a list of
 * maps. Constructing a loader sends the request at once through ContentBookmarkPresenter, which is
 * given the caller's Handler. parseBookmarks takes a ResponseDocument, builds one map per Bookmark
 * node and keeps the document so that getTotalRecordCount can read the server's total from it. The
 * content id is used both for the request and as a value in every parsed bookmark.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.presenter.ContentBookmarkPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载书签
 */
public final class BookmarkLoader
{
    /**
     * 日志标记位
     */
    private static String logTag = "BookMark";

    private Context context = null;

    private String contentId = null;

    private Handler handler = null;

    /**
     * Set by parseBookmarks; getTotalRecordCount returns 0 while it is still null.
     */
    ResponseDocument document = null;

    /**
     * Rebuilt from scratch on every parseBookmarks call.
     */
    private ArrayList bookmarks = null;

    /**
     * The map being filled for the node currently being parsed.
     */
    private Map currentBookmark = null;

    public BookmarkLoader(Context context, String contentId, Handler handler)
    {
        this.context = context;
        this.contentId = contentId;
        this.handler = handler;

        // The request is sent during construction, so it uses the contentId passed here; a later
        // setContentId only affects later requestBookmarks and parseBookmarks calls.
        this.requestBookmarks();
    }

    /**
     * parse the bookmark returned from server
     * @param doc document
     * @return Bookmark list
     */
    public final ArrayList parseBookmarks(ResponseDocument doc)
    {
        String tags = null;
        ResponseNode tagValue = null;
        ArrayList parseResult = null;
        // Reset before the null checks, so after a parse that returns null the field holds an
        // empty list rather than the previous result.
        this.bookmarks = new ArrayList();
        this.document = doc;

        if (doc != null)
        {
            // Each matching node becomes one map, added in the order the document returns them.
            parseResult = doc.getNodes("Response.GetContentBookmarkRsp.BookmarkList.Bookmark");
            if (parseResult != null && !"".equals(parseResult))
            {
                for (int i = 0; i < parseResult.size(); i++)
                {
                    tags = "bookmarkID";

                    ResponseNode responseNoge = (ResponseNode) parseResult.get(i);

                    // A fresh map for each node, so entries in the list never share state.
                    this.currentBookmark = new HashMap();

                    // A null id and an empty id are both stored as "".
                    if (this.contentId == null || this.contentId.equals(""))
                    {
                        this.currentBookmark.put("contentId", "");
                    }
                    else
                    {
                        this.currentBookmark.put("contentId", this.contentId);
                    }

                    if (responseNoge.getChildren(tags) != null)
                    {
                        // Only the first child with this tag is read; a missing tag stores "", so
                        // every map ends up with the same five keys.
                        tagValue = responseNoge.getChildren(tags).get(0);
                        this.currentBookmark.put(tags, tagValue.getText());
                    }
                    else
                    {
                        this.currentBookmark.put(tags, "");
                    }

                    tags = "chapterID";
                    if (responseNoge.getChildren(tags) != null)
                    {
                        tagValue = responseNoge.getChildren(tags).get(0);
                        this.currentBookmark.put(tags, tagValue.getText());
                    }
                    else
                    {
                        this.currentBookmark.put(tags, "");
                    }

                    tags = "chapterName";
                    if (responseNoge.getChildren(tags) != null)
                    {
                        tagValue = responseNoge.getChildren(tags).get(0);
                        this.currentBookmark.put(tags, tagValue.getText());
                    }
                    else
                    {
                        this.currentBookmark.put(tags, "");
                    }

                    // The position element is stored under the key "location", e.g.
                    // <position>120</position> gives location "120".
                    tags = "position";
                    if (responseNoge.getChildren(tags) != null)
                    {
                        tagValue = responseNoge.getChildren(tags).get(0);
                        this.currentBookmark.put("location", tagValue.getText());
                    }
                    else
                    {
                        this.currentBookmark.put("location", "");
                    }

                    this.bookmarks.add(this.currentBookmark);
                }

                return this.bookmarks;
            }
            else
            {
                // Null when nothing matches the Bookmark path or the document is null, so callers
                // must check before iterating.
                return null;
            }
        }
        return null;
    }

    /**
     * require bookmarks from server
     */
    public final void requestBookmarks()
    {

        // 当前无网络时不发送请求
        if (!NetworkMonitor.getInstance(this.context).isConnected())
        {
            // With no connection nothing is sent and only a debug line is logged, so no reply
            // comes from this call.
            Logger.debug(logTag, "isNetWorkConnected is false");
        }
        else
        {
            Bundle bundle = new Bundle();

            // 初始化Presenter发送获取书签请求
            ContentBookmarkPresenter contentBookmarkPresenter = new ContentBookmarkPresenter(
                    this.context, this.handler);

            // The request key is "ContentId" with a capital C, unlike the "contentId" key in the
            // parsed maps.
            bundle.putString("ContentId", this.contentId);

            contentBookmarkPresenter.sendRequest(bundle);
        }
    }

    /**
     * @param contentId the contentId to set
     */
    public final void setContentId(String contentId)
    {
        this.contentId = contentId;
    }

    /**
     * @return return the total bookmark count
     */
    public final int getTotalRecordCount()
    {
        if (this.document == null)
        {
            Logger.debug(logTag, "doc is null");
            return 0;
        }
        else
        {
            // Reads the document stored by the most recent parseBookmarks call.
            ArrayList totalRecordCount = this.document.getNodes(
                    "Response.GetContentBookmarkRsp.totalRecordCount");
            if (totalRecordCount == null)
            {
                return 0;
            }
            else
            {
                ResponseNode value = (ResponseNode) totalRecordCount.get(0);

                if (value != null)
                {
                    // The first node's text is parsed as a decimal int, e.g. "12" gives 12.
                    return Integer.valueOf(value.getText()).intValue();
                }
                else
                {
                    return 0;
                }
            }
        }
    }
}
