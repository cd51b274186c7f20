package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.chapter.ChapterLabels;
import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;

/**
 * Reads a chapter answer (Response.GetChapterInfoRsp or Response.GetContentInfoRsp) into a
 * ContentInfo. The fields keep the mapping its readers use: productId to md5, payMode to
 * updateTime, chapterName to filePath, contentId to content, and the audio streams
 * (StreamList.Stream: bitRate, url) to prices as ChapterLabels (title bit rate, subtitle url).
 * nextChapterID, prevChapterID, chapterNum and bigLogo keep their own fields; a
 * ChapterInfo element, where the answer has one, holds them.
 */
public final class ChapterPresenter {

    private static ChapterPresenter instance;

    private ChapterPresenter() {
    }

    /**
     * Creates the instance on the first call.
     */
    public static ChapterPresenter getInstance() {
        if (instance == null) {
            instance = new ChapterPresenter();
        }
        return instance;
    }

    /**
     * Returns null when the document is null or holds no chapter answer.
     */
    public static ContentInfo parseContentInfo(ResponseDocument doc) {
        if (doc == null) {
            return null;
        }
        ArrayList<ResponseNode> roots = doc.getNodes("Response.GetChapterInfoRsp");
        if (roots == null || roots.isEmpty()) {
            roots = doc.getNodes("Response.GetContentInfoRsp");
        }
        if (roots == null || roots.isEmpty()) {
            return null;
        }
        ResponseNode root = roots.get(0);
        if (root.getChildren("ChapterInfo") != null && !root.getChildren("ChapterInfo").isEmpty()) {
            // the chapter's fields stand in its ChapterInfo element
            root = root.getChildren("ChapterInfo").get(0);
        }
        ContentInfo info = new ContentInfo();
        info.setMd5(text(root, "productId"));
        info.setUpdateTime(text(root, "payMode"));
        info.setFilePath(text(root, "chapterName"));
        info.setContent(text(root, "contentId"));
        info.setCreateTime(text(root, "createTime"));
        info.setVersionName(text(root, "versionName"));
        info.setName(text(root, "chapterID"));
        info.setNextChapterId(text(root, "nextChapterID"));
        info.setPrevChapterId(text(root, "prevChapterID"));
        info.setChapterNum(text(root, "chapterNum"));
        info.setBigLogo(text(root, "bigLogo"));
        ArrayList<ResponseNode> lists = root.getChildren("StreamList");
        if (lists != null && !lists.isEmpty()) {
            ArrayList<ResponseNode> streams = lists.get(0).getChildren("Stream");
            if (streams != null && !streams.isEmpty()) {
                ArrayList prices = new ArrayList();
                for (ResponseNode stream : streams) {
                    ChapterLabels labels = new ChapterLabels();
                    labels.title = text(stream, "bitRate");
                    labels.subtitle = text(stream, "url");
                    prices.add(labels);
                }
                info.setPrices(prices);
            }
        }
        return info;
    }

    private static String text(ResponseNode node, String name) {
        ArrayList<ResponseNode> children = node.getChildren(name);
        if (children == null || children.isEmpty()) {
            return null;
        }
        return children.get(0).getText();
    }
}
