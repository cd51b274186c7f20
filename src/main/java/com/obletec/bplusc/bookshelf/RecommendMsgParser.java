/*
 * Turns the recommendation list in a ResponseDocument into RecommendMsg objects, one per
 * remmendMsg node, and returns them sorted by RecommendMsg.compareTo. Each child element is read
 * only when present, taking the text of its first occurrence. Absent fields stay null, and an
 * absent priority stays 0.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 * 解析UES接口返回的数据.
 * 
 */
public final class RecommendMsgParser {
    /**
     * Response.
     */
    ResponseDocument response = null;

    /**
     * 构造方法.
     * 
     * @param r Response
     */
    public RecommendMsgParser(ResponseDocument r) {
        response = r;
    }

    public ArrayList parseMessages() {
        ArrayList messages = null;
        // Any exception, such as a null response or non-numeric priority text, is printed, and the
        // entries built so far are returned unsorted. A failure on the first node yields an empty
        // list, never null.
        try {
            messages = new ArrayList();
            // Element names here and below are matched exactly as written. A null from getNodes
            // leaves the list empty.
            ArrayList node = response.getNodes("Response.GetRecommendMsgRsp.remmendMsgList.remmendMsg");
            if (node != null) {
                for (int i = 0; i < node.size(); i++) {
                    ResponseNode recommendNode = (ResponseNode)node.get(i);
                    RecommendMsg recommendMsg = new RecommendMsg();
                    if (recommendNode.getChildren("recommendMsgId") != null) {
                        recommendMsg.setMessageId(recommendNode.getChildren("recommendMsgId").get(0).getText());
                    }
                    if (recommendNode.getChildren("recommendTitile") != null) {
                        recommendMsg.setTitle(recommendNode.getChildren("recommendTitile").get(0).getText());
                    }
                    if (recommendNode.getChildren("recommendDesc") != null) {
                        recommendMsg.setDescription(recommendNode.getChildren("recommendDesc").get(0).getText());
                    }
                    if (recommendNode.getChildren("recommendType") != null) {
                        recommendMsg.setType(recommendNode.getChildren("recommendType").get(0).getText());
                    }
                    // 内容类型
                    if (recommendNode.getChildren("contentType") != null) {
                        recommendMsg.setContentType(recommendNode.getChildren("contentType").get(0).getText());
                    }
                    // 内容Id
                    if (recommendNode.getChildren("contentId") != null) {
                        recommendMsg.setContentId(recommendNode.getChildren("contentId").get(0).getText());
                    }
                    // 优先级
                    if (recommendNode.getChildren("recommendMsgPriority") != null) {
                        // Integer.parseInt throws on non-numeric text, which ends the loop through
                        // the catch below.
                        recommendMsg.setPriority(Integer.parseInt(recommendNode.getChildren("recommendMsgPriority").get(0).getText()));
                    }
                    // 终端节点ID
                    if (recommendNode.getChildren("recommendTerminalNodeId") != null) {
                        recommendMsg.setTerminalNodeId(recommendNode.getChildren("recommendTerminalNodeId").get(0).getText());
                    }
                    if (recommendNode.getChildren("uesurl") != null) {
                        recommendMsg.setUesUrl(recommendNode.getChildren("uesurl").get(0).getText());
                    }
                    // 图片地址
                    if (recommendNode.getChildren("picUrl") != null && recommendNode.getChildren("picUrl").size() > 0) {
                        recommendMsg.setPicUrl(recommendNode.getChildren("picUrl").get(0).getText());
                    }
                    // Every node yields one message, even if none of its children are present.
                    messages.add(recommendMsg);
                }
            }
            Collections.sort(messages);
            return messages;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }
}
