package com.obletec.bplusc.presenter.chapter;

import java.util.ArrayList;

/**
 * Order entry with code, name, URL, time, price and fee details, and an optional list of
 * ItemGroup2 groups.
 */
public final class OrderBlock {
    private String  tag;
    private int     order;
    private String  description;
    private String  code;
    private String  url;
    private String  name;
    private ArrayList groups;
    private FeeItem feeItem;
    private String  time;
    private PriceInfo priceInfo;
    
    public final String getTime() {
        return this.time;
    }
    
    public final void setOrder(int paramInt) {
        this.order = paramInt;
    }
    
    public final void setPriceInfo(PriceInfo paramPriceInfo) {
        this.priceInfo = paramPriceInfo;
    }
    
    public final void setFeeItem(FeeItem paramFeeItem) {
        this.feeItem = paramFeeItem;
    }
    
    /**
     * Null groups are ignored. The list is created on the first real add, so getGroups returns
     * null until then unless setGroups was called.
     */
    public final void addGroup(ItemGroup2 paramItemGroup2) {
        if (paramItemGroup2 != null) {
            if (this.groups == null) {
                this.groups = new ArrayList();
            }
            this.groups.add(paramItemGroup2);
        }
    }
    
    public final void setName(String paramString) {
        this.name = paramString;
    }
    
    /**
     * Takes the caller's list as is, so later addGroup calls append to that same list. Passing
     * null here brings back lazy creation.
     */
    public final void setGroups(ArrayList paramArrayList) {
        this.groups = paramArrayList;
    }
    
    public final int getOrder() {
        return this.order;
    }
    
    public final void setCode(String paramString) {
        this.code = paramString;
    }
    
    public final PriceInfo getPriceInfo() {
        return this.priceInfo;
    }
    
    public final void setUrl(String paramString) {
        this.url = paramString;
    }
    
    public final FeeItem getFeeItem() {
        return this.feeItem;
    }
    
    public final void setTag(String paramString) {
        this.tag = paramString;
    }
    
    public final ArrayList getGroups() {
        return this.groups;
    }
    
    public final void setTime(String paramString) {
        this.time = paramString;
    }
    
    public final void setDescription(String paramString) {
        this.description = paramString;
    }
}
