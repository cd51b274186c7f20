package com.obletec.bplusc.reader.physicalbook.model;

import java.util.ArrayList;

/**
 * 图书摘要信息
 */
public final class BookSummary {

    /**
     * 图书名称
     */
    private String title;

    /**
     * 作者
     */
    private String author;

    /**
     * 图书章节列表
     */
    private ArrayList chapters;

    /**
     * 获取图书作者
     *
     * @return 返回图书作者
     */
    public final String getAuthor() {
        return author;
    }

    /**
     * 设置图书作者
     *
     * @param t 作者姓名
     */
    public final void setAuthor(String t) {
        this.author = t;
    }

    /**
     * 设置章节列表
     *
     * @param c 章节列表
     */
    public final void setChapters(ArrayList c) {
        // The list is stored as given, not copied, so later changes made by the caller show up
        // here too.
        this.chapters = c;
    }

    /**
     * 获取图书名称
     *
     * @return 返回图书名称
     */
    public final String getTitle() {
        return title;
    }

    /**
     * 设置图书名称
     *
     * @param title1 图书名称
     */
    public final void setTitle(String title1) {
        this.title = title1;
    }

    /**
     * 获取章节列表
     *
     * @return 返回章节列表
     */
    public final ArrayList getChapters() {
        // Returns the stored list itself and may be null if setChapters was never called.
        return chapters;
    }
}
