package com.obletec.bplusc.reader.physicalbook.model;

import java.util.ArrayList;

/**
 * Every field stays null until its setter runs. Score, update time and chapter count are kept as
 * raw strings and are never parsed here, so any numeric checks belong to the caller.
 */
public final class BookDetail {

    /**
     * 书名
     */
    private String title;

    /**
     * 作者
     */
    private String author;

    /**
     * 发行商
     */
    private String publisher;

    /**
     * 图书分类
     */
    private String category;

    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * 更新章数
     */
    private String lastChapter;

    /**
     * 收费标志
     */
    private String status;

    /**
     * 图书地点信息
     */
    private Address address;

    /**
     * 介绍
     */
    private String description;

    /**
     * 图书评分
     */
    private String score;

    /**
     * 标签
     */
    private String tags;

    /**
     * 图书封面
     */
    private String cover;

    /**
     * 章节列表信息
     */
    private ArrayList items;

    /**
     * 获得图书评分
     *
     * @return 图书评分
     */
    public final String getScore() {
        return score;
    }

    /**
     * 设置图书地点
     *
     * @param address1 地点信息
     */
    public final void setAddress(final Address address1) {
        // The address object is shared by reference, so editing it later also changes this detail.
        this.address = address1;
    }

    /**
     * 设置图书分数
     *
     * @param score1 分数
     */
    public final void setScore(final String score1) {
        this.score = score1;
    }

    /**
     * 设置章节列表
     *
     * @param items1 章节列表
     */
    public final void setItems(final ArrayList items1) {
        // The list is stored as given, not copied, and its elements are untyped.
        this.items = items1;
    }

    /**
     * 获得图书标签信息
     *
     * @return 标签信息
     */
    public final String getTags() {
        return tags;
    }

    /**
     * 设置图书标签信息
     *
     * @param tags1 标签信息
     */
    public final void setTags(final String tags1) {
        this.tags = tags1;
    }

    /**
     * 获得图书分类
     *
     * @return   图书分类
     */
    public final String getCategory() {
        return category;
    }

    /**
     * 设置发行商
     *
     * @param publisher1 发行商
     */
    public final void setPublisher(final String publisher1) {
        this.publisher = publisher1;
    }

    /**
     * 获得图书封面地址
     *
     * @return 图书封面
     */
    public final String getCover() {
        return cover;
    }

    /**
     * 设置图书分类
     *
     * @param category1 图书分类
     */
    public final void setCategory(final String category1) {
        this.category = category1;
    }

    /**
     * 获得图书作者
     *
     * @return 图书作者
     */
    public final String getAuthor() {
        return author;
    }

    /**
     * 设置图书封面地址
     *
     * @param cover1 封面地址
     */
    public final void setCover(final String cover1) {
        this.cover = cover1;
    }

    /**
     * 获得图书更新章数
     *
     * @return 更新章数
     */
    public final String getLastChapter() {
        return lastChapter;
    }

    /**
     * 设置图书作者
     *
     * @param author1 作者
     */
    public final void setAuthor(final String author1) {
        this.author = author1;
    }

    /**
     * 获得图书更新时间
     *
     * @return 更新时间
     */
    public final String getUpdateTime() {
        return updateTime;
    }

    /**
     * 设置图书更新章数
     *
     * @param lastChapter1 章数
     */
    public final void setLastChapter(final String lastChapter1) {
        // Held as text rather than a number, so it must be parsed before any arithmetic or
        // comparison.
        this.lastChapter = lastChapter1;
    }

    /**
     * 获得图书收费标志
     *
     * @return 收费标志
     */
    public final String getStatus() {
        return status;
    }

    /**
     * 设置图书更新时间
     *
     * @param updateTime1 更新时间
     */
    public final void setUpdateTime(final String updateTime1) {
        this.updateTime = updateTime1;
    }

    /**
     * 获得章节列表
     *
     * @return 章节列表
     */
    public final ArrayList getItems() {
        // Returns the stored list itself and may be null if setItems was never called.
        return items;
    }

    /**
     * 设置图书收费标志
     *
     * @param status1 收费标志
     */
    public final void setStatus(final String status1) {
        this.status = status1;
    }

    /**
     * 获得图书地址
     *
     * @return 图书地址
     */
    public final Address getAddress() {
        return address;
    }

    /**
     * 设置图书名称
     *
     * @param title1 图书名称
     */
    public final void setTitle(final String title1) {
        this.title = title1;
    }

    /**
     * 获得图书名称
     *
     * @return 图书名称
     */
    public final String getTitle() {
        return title;
    }

    /**
     * 设置图书描述
     *
     * @param description1 图书描述
     */
    public final void setDescription(final String description1) {
        this.description = description1;
    }

    /**
     * 获得图书描述
     *
     * @return 图书描述
     */
    public final String getDescription() {
        return description;
    }
}
