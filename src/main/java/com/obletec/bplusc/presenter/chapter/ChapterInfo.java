/*
 * Mutable holder for one chapter: its id, name and text, the ids of the chapters before and after
 * it, and its product, fascicle, price, charge, order and page fields. Each field has a plain
 * getter and setter that stores the value with no checks. Every field is a String except type.
 */
package com.obletec.bplusc.presenter.chapter;

public final class ChapterInfo {
    private String chapterId;
    private String chapterName;
    private String content;
    /**
     * Both neighbour ids are null until set, and the setters accept null, so null is also what a
     * caller gets back after clearing them.
     */
    private String prevChapterId;
    private String nextChapterId;
    private String productId;
    private String feeDescription;
    private String fascicleId;
    /**
     * Price, order number and page order stay as the text they were set with; nothing here parses
     * them, so callers that need numbers must convert them and handle bad text themselves.
     */
    private String price;
    private String chargeMode;
    private String orderNum;
    private String pageOrder;
    /**
     * Starts at -1 rather than 0, so an instance whose setType was never called reads back as -1
     * from getType.
     */
    private int type = -1;

    // 获取章节ID
    public final String getChapterId() {
        return chapterId;
    }

    public final void setType(int type) {
        this.type = type;
    }

    // 设置章节ID
    public final void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    // 获取章节内容
    public final String getContent() {
        return content;
    }

    // 设置章节名称
    public final void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    // 获取上一章id
    public final String getPrevChapterId() {
        return prevChapterId;
    }

    // 设置章节内容
    public final void setContent(String content) {
        this.content = content;
    }

    // 获取下一章id
    public final String getNextChapterId() {
        return nextChapterId;
    }

    // 设置上一章id
    public final void setPrevChapterId(String prevChapterId) {
        this.prevChapterId = prevChapterId;
    }

    // 获取产品包ID
    public final String getProductId() {
        return productId;
    }

    // 设置下一章id
    public final void setNextChapterId(String nextChapterId) {
        this.nextChapterId = nextChapterId;
    }

    // 获取收费描述
    public final String getFeeDescription() {
        return feeDescription;
    }

    // 设置产品包ID
    public final void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns the fascicle id stored by setFascicleId, or null if it was never set.
     */
    public final String getFascicleId() {
        return fascicleId;
    }

    // 设置收费描述
    public final void setFeeDescription(String feeDescription) {
        this.feeDescription = feeDescription;
    }

    // 获取价格
    public final String getPrice() {
        return price;
    }

    public final void setFascicleId(String fascicleId) {
        this.fascicleId = fascicleId;
    }

    // 获取章节状态
    public final int getType() {
        return type;
    }

    // 设置价格
    public final void setPrice(String price) {
        this.price = price;
    }

    // 获取章节收费类型
    public final String getChargeMode() {
        return chargeMode;
    }

    // 设置章节收费类型
    public final void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    public final String getOrderNum() {
        return orderNum;
    }

    public final void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public final String getPageOrder() {
        return pageOrder;
    }

    public final void setPageOrder(String pageOrder) {
        this.pageOrder = pageOrder;
    }
}
