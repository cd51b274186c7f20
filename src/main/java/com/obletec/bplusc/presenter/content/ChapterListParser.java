/*
 * Turns a GetChapterListRsp response into an OrderBlock. parseChapterList first copies the
 * top-level fields, then calls three private helpers for the bookmark, the latest chapter and the
 * volume/chapter tree, and at the end releases the document. Each helper catches its own
 * exceptions and returns null or a partly built result, so a failure in one section does not stop
 * the others. Numeric fields pass through Integer.valueOf, which makes non-numeric text the main
 * failure path. The singleton holds no state, and every parsing method is static.
 */
package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.presenter.chapter.FeeItem;
import com.obletec.bplusc.presenter.chapter.ItemGroup2;
import com.obletec.bplusc.presenter.chapter.OrderBlock;
import com.obletec.bplusc.presenter.chapter.PriceInfo;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import java.util.ArrayList;

public final class ChapterListParser {
    /**
     * Created lazily by getInstance. It carries no fields, and the parsing methods are static, so
     * callers do not need it to parse.
     */
    private static ChapterListParser instance;

    private ChapterListParser() { }

    public static ChapterListParser getInstance() {
        if (instance == null) {
            instance = new ChapterListParser();
        }
        return instance;
    }

    /**
     * 功能:解析章节列表的元数据
     */
    public static OrderBlock parseChapterList(final ResponseDocument doc) {
        // Stays null only when doc is null. Otherwise the caller gets an OrderBlock, possibly with
        // some properties unset.
        OrderBlock group = null;

        try {
            if (doc != null) {
                group = new OrderBlock();
                ArrayList nodes = null;

                // Each top-level field takes the text of the first matching node. An absent node
                // leaves that property at its default.
                nodes = doc.getNodes("Response.GetChapterListRsp.totalRecordCount");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    String tmp = node.getText();
                    if (tmp != null) {
                        // For "12" the order becomes 12. For "abc", Integer.valueOf throws
                        // NumberFormatException, which the catch below handles: every later field
                        // and all three sections are skipped, and the partly filled block is still
                        // returned.
                        group.setOrder(Integer.valueOf(tmp));
                    }
                }

                // The tags map onto differently named setters: authorID to name, speakerID to
                // code, authorName to url, smallLogo to tag, bigLogo to time, description to
                // description.
                nodes = doc.getNodes("Response.GetChapterListRsp.authorID");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    String tmp = node.getText();
                    group.setName(tmp);
                }

                nodes = doc.getNodes("Response.GetChapterListRsp.speakerID");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    String tmp = node.getText();
                    group.setCode(tmp);
                }

                nodes = doc.getNodes("Response.GetChapterListRsp.authorName");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    String tmp = node.getText();
                    group.setUrl(tmp);
                }

                nodes = doc.getNodes("Response.GetChapterListRsp.smallLogo");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    String tmp = node.getText();
                    group.setTag(tmp);
                }

                nodes = doc.getNodes("Response.GetChapterListRsp.bigLogo");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    String tmp = node.getText();
                    group.setTime(tmp);
                }

                nodes = doc.getNodes("Response.GetChapterListRsp.description");
                if (nodes != null && nodes.size() > 0) {
                    ResponseNode node = (ResponseNode) nodes.get(0);
                    String tmp = node.getText();
                    group.setDescription(tmp);
                }

                //书签位置
                PriceInfo priceInfo = parseBookmark(doc);
                group.setPriceInfo(priceInfo);
                //最新章节
                FeeItem readChapter = parseLastestChapter(doc);
                group.setFeeItem(readChapter);

                //卷信息
                ArrayList groups = parseVolumnInfoList(doc);
                group.setGroups(groups);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The document is released whenever it is non-null, whether parsing succeeded or
            // failed. Any later use of doc by the caller therefore comes after this release.
            if (doc != null) {
                doc.release();
            }
        }

        return group;
    }

    /**
     * Builds a single PriceInfo from the Bookmark nodes, mapping chapterID to name, chapterName to
     * unit and position to count. With several nodes, each overwrites the same object, so for each
     * field the last node that has it wins: positions "5" then "9" give count 9. Returns null when
     * doc is null or no Bookmark node exists. A non-numeric position is caught, and the fields set
     * before it are kept.
     */
    private static PriceInfo parseBookmark(final ResponseDocument doc) {
        PriceInfo priceInfo = null;
        try {
            if (null != doc) {
                ArrayList nodes = doc.getNodes("Response.GetChapterListRsp.Bookmark");
                if (nodes != null) {
                    int nodesCount = nodes.size();
                    if (nodesCount > 0) {
                        priceInfo = new PriceInfo();
                        for (int k = 0; k < nodesCount; ++k) {
                            ResponseNode node = (ResponseNode) nodes.get(k);
                            ArrayList innerNode = null;
                            innerNode = node.getChildren("chapterID");
                            if (innerNode != null && innerNode.size() > 0) {
                                priceInfo.setName(((ResponseNode) innerNode.get(0)).getText());
                            }
                            innerNode = node.getChildren("chapterName");
                            if (innerNode != null && innerNode.size() > 0) {
                                priceInfo.setUnit(((ResponseNode) innerNode.get(0)).getText());
                            }
                            innerNode = node.getChildren("position");
                            if (innerNode != null && innerNode.size() > 0) {
                                String count = ((ResponseNode) innerNode.get(0)).getText();
                                if (count != null) {
                                    priceInfo.setCount(Integer.valueOf(count));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceInfo;
    }

    /**
     * Follows the same last-node-wins pattern, writing FeeItem's public fields directly: chapterId
     * to title, chapterName to iconUrl, updateTime to subtitle, volumnName to link, chapterSize to
     * tip. No value is converted, so the text passes through unchanged. Returns null when doc is
     * null or no LastestChapter node exists.
     */
    private static FeeItem parseLastestChapter(final ResponseDocument doc) {
        FeeItem feeItem = null;
        try {
            if (null != doc) {
                ArrayList nodes = doc.getNodes("Response.GetChapterListRsp.LastestChapter");
                if (nodes != null) {
                    int nodesCount = nodes.size();
                    if (nodesCount > 0) {
                        feeItem = new FeeItem();
                        for (int k = 0; k < nodesCount; ++k) {
                            ResponseNode node = (ResponseNode) nodes.get(k);
                            ArrayList innerNode = null;
                            innerNode = node.getChildren("chapterId");
                            if (innerNode != null && innerNode.size() > 0) {
                                feeItem.title = ((ResponseNode) innerNode.get(0)).getText();
                            }

                            innerNode = node.getChildren("chapterName");
                            if (innerNode != null && innerNode.size() > 0) {
                                feeItem.iconUrl = ((ResponseNode) innerNode.get(0)).getText();
                            }

                            innerNode = node.getChildren("updateTime");
                            if (innerNode != null && innerNode.size() > 0) {
                                feeItem.subtitle = ((ResponseNode) innerNode.get(0)).getText();
                            }

                            innerNode = node.getChildren("volumnName");
                            if (innerNode != null && innerNode.size() > 0) {
                                feeItem.link = ((ResponseNode) innerNode.get(0)).getText();
                            }

                            innerNode = node.getChildren("chapterSize");
                            if (innerNode != null && innerNode.size() > 0) {
                                feeItem.tip = ((ResponseNode) innerNode.get(0)).getText();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feeItem;
    }

    /**
     * Builds one ItemGroup2 per VolumnInfo node, in list order, named from volumnName and holding
     * one DownloadItem per chapter. Returns null when doc is null or there is no VolumnInfo node.
     * The group and item variables are declared outside the loops but reassigned to new objects on
     * each pass, so no two entries share an object.
     */
    private static ArrayList parseVolumnInfoList(final ResponseDocument doc) {
        ArrayList groups = null;
        ArrayList volumnInfo = null;
        ArrayList chapterInfo = null;
        ItemGroup2 group = null;
        DownloadItem item = null;

        try {
            if (null != doc) {
                volumnInfo = doc.getNodes("Response.GetChapterListRsp.VolumnInfoList.VolumnInfo");
                if (volumnInfo != null) {
                    int nodesCount = volumnInfo.size();
                    if (nodesCount > 0) {
                        groups = new ArrayList();
                        for (int k = 0; k < nodesCount; ++k) {
                            group = new ItemGroup2();

                            ResponseNode volumnNode = (ResponseNode) volumnInfo.get(k);
                            ArrayList innerNode = volumnNode.getChildren("volumnName");
                            if (innerNode != null && innerNode.size() > 0) {
                                group.setName(((ResponseNode) innerNode.get(0)).getText());
                            }

                            //判断如果该卷下还有子章则加入内容
                            chapterInfo = volumnNode.getChildren("ChapterInfoList.ChapterInfo");
                            if (chapterInfo != null) {
                                int nodesCount2 = chapterInfo.size();
                                if (nodesCount2 > 0) {
                                    ArrayList items = new ArrayList();
                                    for (int m = 0; m < nodesCount2; ++m) {
                                        item = new DownloadItem();

                                        ResponseNode chapterNode = (ResponseNode) chapterInfo.get(m);
                                        // The chapter tags map as follows: chapterID to name,
                                        // chapterName to code, type to count, chapterSize to url.
                                        innerNode = chapterNode.getChildren("chapterID");
                                        if (innerNode != null && innerNode.size() > 0) {
                                            item.setName(((ResponseNode) innerNode.get(0)).getText());
                                        }

                                        innerNode = chapterNode.getChildren("chapterName");
                                        if (innerNode != null && innerNode.size() > 0) {
                                            item.setCode(((ResponseNode) innerNode.get(0)).getText());
                                        }

                                        innerNode = chapterNode.getChildren("type");
                                        if (innerNode != null && innerNode.size() > 0) {
                                            String count = ((ResponseNode) innerNode.get(0)).getText();
                                            if (count != null) {
                                                // A non-numeric type throws out of both loops to the
                                                // catch. The current volume is never added, so
                                                // groups holds only the volumes finished before it.
                                                // For example, with three volumes and bad text in
                                                // the second, the result is a list of one.
                                                item.setCount(Integer.valueOf(count));
                                            }
                                        }

                                        innerNode = chapterNode.getChildren("chapterSize");
                                        if (innerNode != null && innerNode.size() > 0) {
                                            item.setUrl(((ResponseNode) innerNode.get(0)).getText());
                                        }

                                        items.add(item);
                                    }
                                    // Reached only after at least one chapter was added, so items
                                    // is never an empty list here.
                                    group.setItems(items);
                                } else {
                                    // A volume whose chapter list is empty gets null items rather
                                    // than an empty list.
                                    group.setItems(null);
                                }
                            } else {
                                // A volume with no chapter list at all is also given null items.
                                group.setItems(null);
                            }

                            // A group is added only after all its chapters have parsed, so a
                            // half-read volume never appears in the result.
                            groups.add(group);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return groups;
    }
}
