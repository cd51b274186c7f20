/*
 * Collects one search answer: callers set the total and append providers, categories and contents
 * one at a time. Readers get the lists back as they stand, not as copies.
 */
package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;

/**
 * One search answer: the total count, the content providers (KeyValueInfo: id, name), the
 * categories (ContentEntry) and the contents (PhySearchContentInfo) of the page.
 */
public final class SearchDataSource {

    /**
     * Total reported for the whole search, kept apart from the size of contentInfoList.
     */
    private int totalRecordCount;

    private final ArrayList cpList = new ArrayList();

    private final ArrayList categoryList = new ArrayList();

    private final ArrayList contentInfoList = new ArrayList();

    public final void setTotalRecordCount(int totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
    }

    public final int getTotalRecordCount() {
        return totalRecordCount;
    }

    /**
     * Entries keep the order they were added in; duplicates are not filtered out.
     */
    public final void addCpInfo(KeyValueInfo cpInfo) {
        cpList.add(cpInfo);
    }

    public final void addCategoryInfo(ContentEntry categoryInfo) {
        categoryList.add(categoryInfo);
    }

    public final void addContentInfo(PhySearchContentInfo contentInfo) {
        contentInfoList.add(contentInfo);
    }

    public final ArrayList getCpList() {
        return cpList;
    }

    public final ArrayList getCategoryList() {
        return categoryList;
    }

    public final ArrayList getContentInfoList() {
        return contentInfoList;
    }
}
