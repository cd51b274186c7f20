/*
 * One cart item filled by BookCartParser: the price stays text, the count is parsed, and selected
 * starts false.
 */
package com.obletec.bplusc.presenter.content;

/**
 * 购物车中的单个内容
 * 
 */
public final class CartContent {
    public String contentId;

    public String contentName;

    public String singlePrice;

    public int count;

    public boolean selected;

    final BookCartParser owner;

    public CartContent(BookCartParser o) {
        owner = o;
        selected = false;
    }
}
