/*
 * Parses a cart response into a static list of CartPackage objects, each holding the CartContent
 * entries under it. The constructor only stores the document and a mode. refresh runs parseCart
 * when the mode is 1 to 4 and does nothing otherwise. parseCart rebuilds cartItems from every
 * CardContentInfo node, and getCartItems returns that same list object. All instances therefore
 * share one list, and every reader sees whatever the latest parse, successful or failed, left in
 * it.
 */
package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;

/**
 * 购物车解析类
 * 
 */
public final class BookCartParser {
    /**
     * 服务器响应文档
     */
    private ResponseDocument response;

    /**
     * 模式
     */
    private int mode;

    /**
     * 购物车内容
     */
    public static ArrayList cartItems = new ArrayList();

    /**
     * 初始化购物车解析器
     */
    public BookCartParser(ResponseDocument doc, int mode) {
        this.response = doc;
        this.mode = mode;
    }

    /**
     * 获得购物车项目
     */
    public static ArrayList getCartItems() {
        return cartItems;
    }

    /**
     * 解析购物车列表
     */
    private boolean parseCart() {

        // Cleared before parsing, and cleared again if parsing fails partway.
        // A null response leaves the list empty.
        if (!cartItems.isEmpty()) {
            cartItems.clear();
        }

        java.util.ArrayList cardList = null;
        try {
            cardList = response
                    .getNodes("Response.GetBookCartRsp.CardContentInfoList.CardContentInfo");
            if (cardList != null && cardList.size() > 0) {

                for (int i = 0; i < cardList.size(); i++) {
                    ResponseNode card = (ResponseNode)cardList.get(i);
                    // Each package and each item gets this parser as its owner before its fields
                    // are filled.
                    CartPackage pack = new CartPackage(this);

                    // Each field takes the text of the first matching child. Any exception from
                    // these lookups or from parseInt goes to the catch, which empties the whole
                    // list, so one malformed package also discards the packages already parsed.
                    pack.cpId = card.getChildren("cpId").get(0)
                            .getText();

                    pack.cpName = card
                            .getChildren("cpName").get(0).getText();

                    pack.deliverFee = card.getChildren(
                            "deliverFee").get(0).getText();

                    pack.freightDesc = card.getChildren(
                            "feightDesc").get(0).getText();

                    // parseInt throws on empty or non-numeric text: "3" gives 3, but "3 " fails
                    // and clears the cart.
                    pack.totalCount = Integer.parseInt(card
                            .getChildren("totalCnt").get(0).getText());

                    pack.totalFee = card.getChildren("totalFee")
                            .get(0).getText();

                    pack.contents = new ArrayList();

                    ArrayList contentList = card
                            .getChildren("CardContentList.CardContent");
                    for (int j = 0; j < contentList.size(); j++) {
                        ResponseNode content = (ResponseNode)contentList.get(j);
                        CartContent cartContent = new CartContent(this);

                        cartContent.contentId = content
                                .getChildren("contentId").get(0).getText();

                        cartContent.contentName = content
                                .getChildren("contentName").get(0).getText();

                        cartContent.singlePrice = content
                                .getChildren("singlePrice").get(0).getText();

                        cartContent.count = Integer
                                .parseInt(content.getChildren(
                                        "count").get(0).getText());

                        pack.contents.add(cartContent);
                    }

                    // A package is added only after all its items have parsed, so the list never
                    // holds a half-built package.
                    cartItems.add(pack);

                }
            } else {
                // False when no CardContentInfo node is found or parsing fails. refresh ignores the result.
                return false;
            }
        } catch (java.lang.Exception e) {
            cartItems.clear();
            return false;
        }
        return true;
    }

    /**
     * 刷新购物车
     */
    public final void refresh() {
        // Modes 1 to 4 all reparse the same way; any other mode leaves cartItems as the previous
        // refresh left it.
        switch (mode) {
        case 1:
        case 2:
        case 3:
        case 4:
            parseCart();
            break;

        default:
            break;
        }
    }
}
