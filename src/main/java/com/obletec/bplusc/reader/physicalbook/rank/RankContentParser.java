/*
 * Converts a specified-rank response into a RankResult. parse first reads totalRecordCount into
 * the result's total. It then turns each RankContent node into an ImageItem with the content ID
 * and name, rank value, catalog ID and name, both logos and a list of RankComment entries, and
 * adds it to the result. The response document is given to the constructor before parse is called.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;

/**
 * Parses the specified rank response.
 */
public final class RankContentParser {

    private ResponseDocument parser = null;

    private String path = null;

    private RankResult result = null;
    
    /**
     * Shared cursor for the node being read; inside the comment loop it moves to each Comment
     * node, and the next outer pass resets it.
     */
    private ResponseNode contentNode = null;
    
	/**
	 * @param parser .
	 * @param path .
	 */
    public RankContentParser(final ResponseDocument parser, final String path) {
        this.parser = parser;
        this.path = path;
    }

	/**
	 * @return RankResult
	 */
    public RankResult parse() {
        try {
            ArrayList nodeList = this.parser.getNodes("Response.GetSpecifiedRankRsp.totalRecordCount");
            
            // A fresh result is made on each call, so its items stay null when the response has no
            // content entries.
            result = new RankResult();
            if(nodeList != null && nodeList.size() > 0) {
                // A total that is not a number throws here, and the catch below returns the result
                // with a total of zero and no items.
                result.setTotalCount(Integer.valueOf(((ResponseNode) nodeList.get(0)).getText()));
            }
            
            nodeList = this.parser.getNodes("Response.GetSpecifiedRankRsp.RankContentList.RankContent");
            // No RankContent nodes means a result with only the total set, whose getItems returns
            // null.
            if (nodeList == null) {
                return result;
            }

            if (nodeList != null && nodeList.size() > 0) {
                for (int i = 0; i < nodeList.size(); i++) {
                    ImageItem temImageItem = new ImageItem();
                    contentNode = (ResponseNode) nodeList.get(i);
                    contentNode.getChildren("contentID");
                    // For every field only the first matching child is read, and a missing child
                    // leaves that ImageItem field at its default.
                    ArrayList content = contentNode.getChildren("contentID");
                    if (content != null && content.size() > 0) {
                        temImageItem.setContentId(((ResponseNode) content.get(0)).getText());
                    }
                    content = contentNode.getChildren("contentName");
                    if (content != null && content.size() > 0) {
                        temImageItem.setContentName(((ResponseNode) content.get(0))
                                .getText());
                    }
                    content = contentNode.getChildren("rankValue");
                    if (content != null && content.size() > 0) {
                        temImageItem.setRankValue(((ResponseNode) content.get(0))
                                .getText());
                    }
                    content = contentNode.getChildren("catalogID");
                    if (content != null && content.size() > 0) {
                        temImageItem.setCatalogId(((ResponseNode) content.get(0))
                                .getText());
                    }
                    content = contentNode.getChildren("catalogName");
                    if (content != null && content.size() > 0) {
                        temImageItem
                                .setCatalogName(((ResponseNode) content.get(0)).getText());
                    }
                    content = contentNode.getChildren("bigLogo");
                    if (content != null && content.size() > 0) {
                        temImageItem.setBigLogo(((ResponseNode) content.get(0))
                                .getText());
                    }
                    content = contentNode.getChildren("smallLogo");
                    if (content != null && content.size() > 0) {
                        temImageItem.setSmallLogo(((ResponseNode) content.get(0))
                                .getText());
                    }
                    // Each Comment node becomes a RankComment with its ID, sender and text; items
                    // without comments get no list set.
                    ArrayList commentList = contentNode.getChildren("CommentList.Comment");
                    if (commentList != null && commentList.size() > 0) {
                        ArrayList comments = new ArrayList();
                        for (int j = 0; j < commentList.size(); j++) {
                            RankComment comment = new RankComment();
                            contentNode = (ResponseNode) commentList.get(j);
                            ArrayList commentID = contentNode.getChildren("commentID");
                            if (commentID != null && commentID.size() > 0) {
                                comment.setCommentId(((ResponseNode) commentID
                                        .get(0)).getText());
                            }
                            ArrayList fromUser = contentNode.getChildren("fromUser");
                            if (fromUser != null && fromUser.size() > 0) {
                                comment.setFromUser(((ResponseNode) fromUser.get(0))
                                        .getText());
                            }
                            ArrayList contentList = contentNode.getChildren("content");
                            if (contentList != null && contentList.size() > 0) {
                                comment.setContent(((ResponseNode) contentList
                                        .get(0)).getText());
                            }
                            comments.add(comment);
                        }
                        temImageItem.setComments(comments);
                    }
                    // Every content node adds an item, even one with no fields found, because
                    // addItem skips only null.
                    result.addItem(temImageItem);
                    if (commentList != null) {
                        // The comment node list returned for this entry is emptied after its
                        // entries have been copied into RankComment objects.
                        commentList.clear();
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway through returns the result with the items parsed before it.
            e.printStackTrace();
        }
        return result;
    }
}
