/*
 * Reads a GetReloadChapterInfoRsp response into a ChapterInfo2Rsp. parseChapterInfo first takes
 * the charge mode, mixed flag and finished flag from top-level nodes. It then copies the chapter
 * fields and the previous and next chapter's details from each ChapterInfo node. Last, it calls
 * parsePages with the chapter's total count and content to attach the page list. parsePages turns
 * each PageInfo node into a PageInfo, or makes one page covering the whole chapter when there are
 * none. Both methods catch every exception, print it and return what they had built, so a caller
 * can get a partly filled result.
 */
package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.chapter.ChapterInfo2Rsp;
import com.obletec.bplusc.presenter.chapter.PageInfo;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.util.StringUtils;

import java.util.ArrayList;

/**
 * 章节信息解析器
 * 
 */
public final class ChapterInfoParser {
    /**
     * 服务器响应文档
     */
    private ResponseDocument response;

    public ChapterInfoParser(ResponseDocument doc) {
        this.response = doc;
    }

    /**
     * 解析当前章节页列表
     */
    private ArrayList parsePages(int length, String content) {
        ArrayList pageList = null;
        ArrayList pageInfoList = null;
        try {
            if (this.response == null) {
                return pageList;
            }

            pageInfoList = this.response
                    .getNodes("Response.GetReloadChapterInfoRsp.ChapterInfo.PageList.PageInfo");
            // Without PageInfo nodes the chapter becomes one page starting at offset 0, whose
            // length is the total count. For example, a totalCount of 4200 gives a single page
            // (index 0, offset 0, length 4200) holding the whole content.
            if (pageInfoList == null || pageInfoList.size() <= 0) {
                pageList = new ArrayList();
                PageInfo pageInfo = new PageInfo();
                pageInfo.setPageIndex(0);
                pageInfo.setStartOffset(0);
                pageInfo.setLength(length);
                pageInfo.setContent(content);
                pageList.add(pageInfo);
            } else {
                int size = pageInfoList.size();
                // The list exists before the loop, so if a later node throws, the catch still
                // returns the pages already added.
                pageList = new ArrayList();
                for (int i = 0; i < size; i++) {
                    // Example: a node with order 2, offset 1800 and count 900 becomes page index
                    // 2, starting at 1800 with length 900, and takes its text from pageContent.
                    ResponseNode pageInfoNode = (ResponseNode)pageInfoList
                            .get(i);
                    PageInfo pageInfo = new PageInfo();
                    // order, offset and count each come from their first child. A missing child or
                    // null text leaves that property as PageInfo starts it, while non-numeric text
                    // makes Integer.valueOf throw and ends the loop.
                    ArrayList list = pageInfoNode.getChildren("order");
                    if (list != null && list.size() > 0) {
                        String temp = ((ResponseNode)list.get(0)).getText();
                        if (temp != null) {
                            pageInfo.setPageIndex(Integer.valueOf(temp)
                                    .intValue());
                        }
                    }
                    list = pageInfoNode.getChildren("offset");
                    if (list != null && list.size() > 0) {
                        String temp = ((ResponseNode)list.get(0)).getText();
                        if (temp != null) {
                            pageInfo.setStartOffset(Integer.valueOf(temp)
                                    .intValue());
                        }
                    }
                    list = pageInfoNode.getChildren("count");
                    if (list != null && list.size() > 0) {
                        String temp = ((ResponseNode)list.get(0)).getText();
                        if (temp != null) {
                            pageInfo.setLength(Integer.valueOf(temp).intValue());
                        }
                    }

                    // A page whose index reads 0 takes the chapter's own content instead of a
                    // pageContent child. Every other page reads pageContent and is left without
                    // text set here if that child is missing.
                    if (pageInfo.getPageIndex() == 0) {
                        pageInfo.setContent(content);
                    } else {
                        list = pageInfoNode.getChildren("pageContent");
                        if (list != null && list.size() > 0) {
                            String temp = ((ResponseNode)list.get(0)).getText();
                            if (temp != null) {
                                pageInfo.setContent(temp);
                            }
                        }
                    }
                    pageList.add(pageInfo);
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so the result may be null or a shorter list than
            // the response describes.
            e.printStackTrace();
        }
        return pageList;
    }

    /**
     * Builds the result in a fixed order: top-level flags, then chapter nodes, then pages. It
     * returns null when the document is null. Otherwise it returns an object that may be only
     * partly filled if an exception interrupts the steps.
     */
    public final ChapterInfo2Rsp parseChapterInfo() {
        ArrayList chapterInfoList = null;
        ChapterInfo2Rsp chapterInfo = null;
        try {
            if (this.response == null) {
                return chapterInfo;
            }

            chapterInfo = new ChapterInfo2Rsp();
            // The charge mode defaults to "1" when its node list is null. When the list is
            // present, the first node's text is used even if that text is null. An empty list
            // makes get(0) throw, which ends parsing with only the earlier fields set.
            String value = "1";

            chapterInfoList = this.response
                    .getNodes("Response.GetReloadChapterInfoRsp.contentChargeMode");
            if (chapterInfoList != null) {
                value = ((ResponseNode)chapterInfoList.get(0)).getText();
            }
            chapterInfo.contentChargeMode = value;

            // 是否有混排内容
            chapterInfoList = this.response
                    .getNodes("Response.GetReloadChapterInfoRsp.isMixed");
            // isMixed is parsed only from non-blank text, so a blank node leaves it untouched by
            // this code; non-numeric text throws and stops parsing here.
            if (chapterInfoList != null) {
                value = ((ResponseNode)chapterInfoList.get(0)).getText();
                if(value != null && value.trim().length() != 0){
                    chapterInfo.isMixed = Integer.parseInt(value);
                }
            }
            
            // Reset because value may still hold the charge mode or isMixed text; without the
            // reset, a missing isFinished node would inherit that text instead of "1".
            value = "1";
            // 是否有下个章节
            chapterInfoList = this.response
                    .getNodes("Response.GetReloadChapterInfoRsp.isFinished");
            if (chapterInfoList != null) {
                value = ((ResponseNode)chapterInfoList.get(0)).getText();
            }
            chapterInfo.isFinished = value;
            
            chapterInfoList = this.response
                    .getNodes("Response.GetReloadChapterInfoRsp.ChapterInfo");
            // Returning here skips parsePages, so a response without ChapterInfo nodes yields no
            // page list at all.
            if (chapterInfoList == null) {
                return chapterInfo;
            }

            int j = chapterInfoList.size();
            if (j <= 0) {
                // An empty node list also returns early, again without pages.
                return chapterInfo;
            }

            // All ChapterInfo nodes write into the same result, so with several nodes each field
            // ends with the value from the last node that has it; fields absent from later nodes
            // keep earlier values.
            for (int k = 0; k < j; k++) {
                ResponseNode chapterInfoNode = (ResponseNode)chapterInfoList
                        .get(k);
                ArrayList list = chapterInfoNode.getChildren("chapterID");
                if (list != null && list.size() > 0) {
                    // Chapter id, name and content are copied as the first child's text, which may
                    // be null; none of them is required.
                    chapterInfo.setChapterID(((ResponseNode)list.get(0))
                            .getText());
                }

                list = chapterInfoNode.getChildren("chapterName");
                if (list != null && list.size() > 0) {
                    chapterInfo.setChapterName(((ResponseNode)list.get(0))
                            .getText());
                }

                list = chapterInfoNode.getChildren("content");
                if (list != null && list.size() > 0) {
                    chapterInfo
                            .setContent(((ResponseNode)list.get(0)).getText());
                }

                // The total count feeds parsePages as the single fallback page's length. Text like
                // "4200" gives 4200, while non-numeric text throws and leaves the result without
                // pages and without the later fields.
                list = chapterInfoNode.getChildren("totalCount");
                if (list != null && list.size() > 0) {
                    String temp = ((ResponseNode)list.get(0)).getText();
                    if (temp != null) {
                        chapterInfo.setTotalCount(Integer.valueOf(temp)
                                .intValue());
                    }
                }

                list = chapterInfoNode.getChildren("totalPage");
                if (list != null && list.size() > 0) {
                    String temp = ((ResponseNode)list.get(0)).getText();
                    if (temp != null) {
                        chapterInfo
                                .setTotalPage(Integer.valueOf(temp).intValue());
                    }
                }

                list = chapterInfoNode.getChildren("orderNum");
                if (list != null && list.size() > 0) {
                    String temp = ((ResponseNode)list.get(0)).getText();
                    if (temp != null) {
                        // orderNum and pageOrder accept only integer text: "12" gives 12, while
                        // "12a" throws and stops parsing, leaving the fascicle and neighbour
                        // chapter fields unset.
                        chapterInfo.orderNum = Integer.valueOf(temp);

                    }
                }

                list = chapterInfoNode.getChildren("pageOrder");
                if (list != null && list.size() > 0) {
                    String temp = ((ResponseNode)list.get(0)).getText();
                    if (temp != null) {
                        chapterInfo.pageOrder = Integer.valueOf(temp);
                    }
                }

                list = chapterInfoNode.getChildren("fascicleID");

                if (list != null && list.size() > 0) {
                    chapterInfo.setFascicleID(((ResponseNode)list.get(0))
                            .getText());
                }

                // Every PrevChapter node is visited, and each child that is present overwrites the
                // earlier value, so with several nodes the last one wins field by field.
                list = chapterInfoNode.getChildren("PrevChapter");

                if (list != null) {
                    int l = list.size();
                    if (l > 0) {
                        for (int i1 = 0; i1 < l; i1++) {
                            ResponseNode prevChapterInfoNode = (ResponseNode)list
                                    .get(i1);
                            ArrayList prevNodes = prevChapterInfoNode
                                    .getChildren("chapterID");
                            if (prevNodes != null && prevNodes.size() > 0) {
                                chapterInfo
                                        .setPrevChapterID(((ResponseNode)prevNodes
                                                .get(0)).getText());
                            }
                            prevNodes = prevChapterInfoNode
                                    .getChildren("chapterName");
                            if (prevNodes != null && prevNodes.size() > 0) {
                                chapterInfo
                                        .setPrevChapterName(((ResponseNode)prevNodes
                                                .get(0)).getText());
                            }
                            prevNodes = prevChapterInfoNode
                                    .getChildren("chargeMode");
                            if (prevNodes != null && prevNodes.size() > 0) {
                                chapterInfo
                                        .setPrevChargeMode(((ResponseNode)prevNodes
                                                .get(0)).getText());
                            }
                            prevNodes = prevChapterInfoNode
                            .getChildren("feeDescription");
                            if (prevNodes != null && prevNodes.size() > 0) {
                                chapterInfo.prevFeeDescription = ((ResponseNode)prevNodes.get(0)).getText();
                            }
                            prevNodes = prevChapterInfoNode.getChildren("productId");
                            if (prevNodes != null && prevNodes.size() > 0) {
                                chapterInfo
                                        .setPrevProductID(((ResponseNode)prevNodes
                                                .get(0)).getText());
                            }
                            prevNodes = prevChapterInfoNode
                                    .getChildren("fascicleID");
                            if (prevNodes != null && prevNodes.size() > 0) {
                                chapterInfo
                                        .setPrevFascicleID(((ResponseNode)prevNodes
                                                .get(0)).getText());
                            }
                            
                            // 获取章节状态(type)和价格(price)
                            prevNodes = prevChapterInfoNode.getChildren("type");
                            if (prevNodes != null && prevNodes.size() > 0) {
                                // Unlike the counts above, type is converted by
                                // StringUtils.parseInt, which is given -1 as its second argument.
                                chapterInfo.prevType = StringUtils.parseInt(
                                        ((ResponseNode)prevNodes.get(0)).getText(),
                                                -1);
                            }
                            
                            prevNodes = prevChapterInfoNode.getChildren("price");
                            if (prevNodes != null && prevNodes.size() > 0) {
                                chapterInfo.prevPrice = ((ResponseNode)prevNodes.get(0)).getText();
                            }
                        }
                    }
                }

                // The next-chapter block works like the previous-chapter one: every node is
                // visited, present children overwrite earlier values, and absent children leave
                // earlier values in place.
                list = chapterInfoNode.getChildren("NextChapter");
                if (list != null) {
                    int l = list.size();
                    if (l > 0) {
                        for (int i1 = 0; i1 < l; i1++) {
                            ResponseNode nextChapterInfoNode = (ResponseNode)list
                                    .get(i1);
                            ArrayList nextNodes = nextChapterInfoNode
                                    .getChildren("chapterID");
                            if (nextNodes != null && nextNodes.size() > 0) {
                                chapterInfo
                                        .setNextChapterID(((ResponseNode)nextNodes
                                                .get(0)).getText());
                            }
                            nextNodes = nextChapterInfoNode
                                    .getChildren("chapterName");
                            if (nextNodes != null && nextNodes.size() > 0) {
                                chapterInfo
                                        .setNextChapterName(((ResponseNode)nextNodes
                                                .get(0)).getText());
                            }
                            nextNodes = nextChapterInfoNode
                                    .getChildren("chargeMode");
                            if (nextNodes != null && nextNodes.size() > 0) {
                                chapterInfo
                                        .setNextChargeMode(((ResponseNode)nextNodes
                                                .get(0)).getText());
                            }
                            nextNodes = nextChapterInfoNode.getChildren("productID");
                            if (nextNodes != null && nextNodes.size() > 0) {
                                chapterInfo
                                        .setNextProductID(((ResponseNode)nextNodes
                                                .get(0)).getText());
                            }

                            nextNodes = nextChapterInfoNode
                                    .getChildren("fascicleID");
                            if (nextNodes != null && nextNodes.size() > 0) {
                                chapterInfo
                                        .setNextFascicleID(((ResponseNode)nextNodes
                                                .get(0)).getText());
                            }
                            
                            // 获取章节状态(type)和价格(price)
                            nextNodes = nextChapterInfoNode.getChildren("type");
                            if(nextNodes != null && nextNodes.size() > 0){
                                chapterInfo.nextType = StringUtils.parseInt(
                                        ((ResponseNode)nextNodes.get(0)).getText(),
                                                -1);
                            }
                            
                            nextNodes = nextChapterInfoNode.getChildren("price");
                            if (nextNodes != null && nextNodes.size() > 0) {
                                chapterInfo.nextPrice = ((ResponseNode)nextNodes.get(0)).getText();
                            }
                        }
                    }
                }
            }

            // Reached only when ChapterInfo nodes exist and nothing above threw; the parsed
            // totalCount and content become the single fallback page when the response lists no
            // pages.
            chapterInfo.setPageInfoList(parsePages(chapterInfo
                    .getTotalCount(), chapterInfo.getContent()));
        } catch (Exception e) {
            // Any exception ends parsing, and the partly filled result is still returned rather
            // than null.
            e.printStackTrace();
        }

        return chapterInfo;
    }
}
