/*
 * Groups an order entry's tag, position, texts, a FeeItem, a PriceInfo and a lazily created list
 * of ItemGroup2 groups. tag, description, code, url and name can only be set here, while order,
 * time, feeItem, priceInfo and groups also have getters.
 */
package com.obletec.bplusc.presenter.chapter;

import java.util.ArrayList;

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
    
    public final void setOrder(int order) {
        this.order = order;
    }
    
    public final void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }
    
    public final void setFeeItem(FeeItem feeItem) {
        this.feeItem = feeItem;
    }
    
    /**
     * Skips null and allocates the list on the first add, so getGroups stays null until then or
     * until setGroups runs. setGroups replaces the list wholesale, and later addGroup calls append
     * to whatever list it stored.
     */
    public final void addGroup(ItemGroup2 group) {
        if (group != null) {
            if (this.groups == null) {
                this.groups = new ArrayList();
            }
            this.groups.add(group);
        }
    }
    
    public final void setName(String name) {
        this.name = name;
    }
    
    public final void setGroups(ArrayList groups) {
        this.groups = groups;
    }
    
    public final int getOrder() {
        return this.order;
    }
    
    public final void setCode(String code) {
        this.code = code;
    }
    
    public final PriceInfo getPriceInfo() {
        return this.priceInfo;
    }
    
    public final void setUrl(String url) {
        this.url = url;
    }
    
    public final FeeItem getFeeItem() {
        return this.feeItem;
    }
    
    public final void setTag(String tag) {
        this.tag = tag;
    }
    
    public final ArrayList getGroups() {
        return this.groups;
    }
    
    public final void setTime(String time) {
        this.time = time;
    }
    
    public final void setDescription(String description) {
        this.description = description;
    }
}
