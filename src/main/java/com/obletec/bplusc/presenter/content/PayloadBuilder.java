/*
 * Turns a cached chapter answer file into a ChapterInfo2Rsp. The public build opens the file, lets
 * XmlParser parse the stream into a document, and passes that document to the private build. The
 * private build tries each name in RSP_NAMES in order and reads the first ChapterInfo child of the
 * first answer it finds. Any exception while reading is logged and gives null, and the stream is
 * closed whether or not reading succeeds. No state is kept; every member is static.
 */
package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.chapter.ChapterInfo2Rsp;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.presenter.xml.XmlParser;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Builds a ChapterInfo2Rsp from a cached getChapterInfo2 or subscribeContent2 answer. The
 * ChapterInfo element is read as in ChapterInfoParser: chapterID, chapterName, content,
 * fascicleID, and the chapterID, chapterName, chargeMode and fascicleID of PrevChapter and
 * NextChapter.
 */
public final class PayloadBuilder {

    /**
     * The order matters: a GetChapterInfo2Rsp element is looked for before a SubscribeContent2Rsp
     * one.
     */
    private static final String[] RSP_NAMES = {"GetChapterInfo2Rsp", "SubscribeContent2Rsp"};

    private PayloadBuilder() {
    }

    /**
     * Returns null when the file cannot be read or holds no chapter.
     */
    public static ChapterInfo2Rsp build(String cachePath) {
        // A null path returns before any file is opened, so the finally block has no stream to
        // close.
        if (cachePath == null) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(cachePath));
            ResponseDocument doc = new XmlParser().parseStream(in, cachePath);
            return build(doc);
        } catch (Exception e) {
            // Parse failures, a missing file and errors from the private build all end here as
            // null, so callers cannot tell them apart.
            Logger.error("PayloadBuilder", "build error : " + e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failure to close is swallowed so it cannot replace the result or the null
                    // already chosen.
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static ChapterInfo2Rsp build(ResponseDocument doc) {
        if (doc == null) {
            return null;
        }
        // The loop stops at the first answer name that is present.
        for (String rsp : RSP_NAMES) {
            ArrayList<ResponseNode> roots = doc.getNodes("Response." + rsp);
            if (roots == null || roots.isEmpty()) {
                continue;
            }
            ResponseNode root = roots.get(0);
            ArrayList<ResponseNode> chapters = root.getChildren("ChapterInfo");
            // A found answer without a ChapterInfo gives null at once; the remaining answer names
            // are not tried.
            if (chapters == null || chapters.isEmpty()) {
                return null;
            }
            ResponseNode node = chapters.get(0);
            ChapterInfo2Rsp info = new ChapterInfo2Rsp();
            // contentChargeMode and isFinished are read from the answer element itself, not from
            // ChapterInfo. When either is absent, the field keeps whatever value ChapterInfo2Rsp
            // starts with.
            String mode = text(root, "contentChargeMode");
            if (mode != null) {
                info.contentChargeMode = mode;
            }
            String finished = text(root, "isFinished");
            if (finished != null) {
                info.isFinished = finished;
            }
            info.setChapterID(text(node, "chapterID"));
            info.setChapterName(text(node, "chapterName"));
            info.setContent(text(node, "content"));
            info.setFascicleID(text(node, "fascicleID"));
            // The count and page are passed to StringUtils.parseInt with 0 as the fallback value.
            info.setTotalCount(StringUtils.parseInt(text(node, "totalCount"), 0));
            info.setTotalPage(StringUtils.parseInt(text(node, "totalPage"), 0));
            info.setPrevChapterID(text(node, "PrevChapter.chapterID"));
            info.setPrevChapterName(text(node, "PrevChapter.chapterName"));
            info.setPrevChargeMode(text(node, "PrevChapter.chargeMode"));
            info.setPrevFascicleID(text(node, "PrevChapter.fascicleID"));
            info.setNextChapterID(text(node, "NextChapter.chapterID"));
            info.setNextChapterName(text(node, "NextChapter.chapterName"));
            info.setNextChargeMode(text(node, "NextChapter.chargeMode"));
            info.setNextFascicleID(text(node, "NextChapter.fascicleID"));
            return info;
        }
        return null;
    }

    /**
     * Takes the text of the first child with that name, or null when there is none, so each setter
     * may receive null.
     */
    private static String text(ResponseNode node, String name) {
        ArrayList<ResponseNode> children = node.getChildren(name);
        if (children == null || children.isEmpty()) {
            return null;
        }
        return children.get(0).getText();
    }
}
