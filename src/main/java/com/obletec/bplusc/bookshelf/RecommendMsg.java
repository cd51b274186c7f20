/*
 * Holds one recommendation, filled either from the server response by RecommendMsgParser or from a
 * stored record by AdvertiseReceiver. It also defines the order used to sort messageList.
 */
package com.obletec.bplusc.bookshelf;

public final class RecommendMsg implements Comparable {
    // 消息ID
    private String messageId;
    // 标题
    private String title;
    // 内容描述
    private String description;
    // 推荐类型
    private String type;
    // 内容类型
    private String contentType;
    // 内容ID
    private String contentId;
    // 优先级
    private int priority;
    // 推荐终端节点ID
    private String terminalNodeId;
    // UES链接地址
    private String uesUrl;
    // 图片链接地址
    private String picUrl;

    public String getMessageId() {
        return messageId;
    }

    /**
     * Stored messages get priority 0 on arrival or -1 after a reload. Parsed entries take the
     * server value, or 0 when it is absent.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // 带图片的消息排在前面，同类消息按优先级升序排列
    @Override
    public int compareTo(Object another) {
        // Entries with a non-null picUrl come before those with a null one, and within each group
        // lower priority comes first. Example: {pic, 2}, {no pic, -1}, {pic, 0} sort to {pic, 0},
        // {pic, 2}, {no pic, -1}. A non-null empty picUrl counts as a picture here. The argument
        // must be a RecommendMsg, or the cast throws ClassCastException.
        RecommendMsg anotherMsg = (RecommendMsg)another;
        if (anotherMsg.picUrl != null && this.picUrl != null && anotherMsg.priority < this.priority) {
            return 1;
        } else if (anotherMsg.picUrl != null && this.picUrl != null && anotherMsg.priority == this.priority) {
            return 0;
        } else if (anotherMsg.picUrl != null && this.picUrl != null && anotherMsg.priority > this.priority) {
            return -1;
        } else if (this.picUrl == null && anotherMsg.picUrl != null) {
            return 1;
        } else if (this.picUrl == null && anotherMsg.priority < this.priority) {
            return 1;
        } else if (this.picUrl == null && anotherMsg.priority == this.priority) {
            return 0;
        } else {
            // Reached when this has a picture and the other does not, or when neither has one and
            // the other's priority is higher.
            return -1;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getPriority() {
        return priority;
    }

    public void setTerminalNodeId(String terminalNodeId) {
        this.terminalNodeId = terminalNodeId;
    }

    public String getUesUrl() {
        return uesUrl;
    }

    public void setUesUrl(String uesUrl) {
        this.uesUrl = uesUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
