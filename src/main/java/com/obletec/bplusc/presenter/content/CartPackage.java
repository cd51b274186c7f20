/*
 * One cart group filled field by field by BookCartParser; contents holds its CartContent items,
 * and totalCount is already parsed to an int.
 */
package com.obletec.bplusc.presenter.content;

import java.util.ArrayList;

/**
 * 购物车中按内容提供方分组的项目
 * 
 */
public final class CartPackage {
    public String cpId;

    public String cpName;

    public int totalCount;

    public String totalFee;

    public String deliverFee;

    public String freightDesc;

    public ArrayList contents;

    final BookCartParser owner;

    public CartPackage(BookCartParser o) {
        owner = o;
    }
}
