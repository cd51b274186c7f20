/*
 * Holds a catalog's id, title, summary and two lists. Setters fill the strings, getters read back
 * the id and summary, and clear() drops everything.
 */
package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;

public final class CatalogBlockData {
	private String catalogId;
	private String title;
	private String summary;
	private ArrayList items;
	private ArrayList extras;
	/**
	 * 清空内存中所有数据
	 * 
	 */
	public final void clear() {
		this.catalogId = null;
		this.title = null;
		this.summary = null;
		// Each list is emptied before its reference is dropped, so any other holder of the same
		// list also sees it empty.
		if (this.items != null && !this.items.isEmpty())
			this.items.clear();
		this.items = null;
		if (this.extras != null && !this.extras.isEmpty())
			this.extras.clear();
		this.extras = null;
	}
    /**
     * 获取栏目id
     * 
     * @return 栏目id
     */
    public final String getCatalogId() {
        return this.catalogId;
    }
    /**
     * 获取栏目汇总信息
     */
    public final String getSummary() {
        return this.summary;
    }

    public final void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }
}
