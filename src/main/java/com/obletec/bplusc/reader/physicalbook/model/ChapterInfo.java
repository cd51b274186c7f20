package com.obletec.bplusc.reader.physicalbook.model;

/**
 * 章节信息
 */
public final class ChapterInfo {

    /**
     * 章节URL
     */
    private String url;

    /**
     * 章节ID
     */
    private String chapterId;

    /**
     * 章节名称
     */
    private String chapterName;

    /**
     * 章节阅读进度
     */
    private int progress;

    /**
     * 该章节是否已经看完
     */
    private boolean finished = false;

    /**
     * 获取该章节URL地址
     *
     * @return 返回url
     */
    public final String getUrl() {
        return url;
    }

    /**
     * 设置章节阅读进度
     *
     * @param p 进度值
     */
    public final void setProgress(int p) {
        // Any int is stored as given; no range is enforced here.
        this.progress = p;
    }

    /**
     * 设置该章节URL地址
     *
     * @param s url
     */
    public final void setUrl(final String s) {
        this.url = s;
    }

    /**
     * 标记该章节阅读完毕
     */
    public final void markFinished() {
        // Nothing in this class ever sets the flag back to false, so a chapter stays finished once
        // marked.
        this.finished = true;
    }

    /**
     * 设置章节ID
     *
     * @param s 章节ID
     */
    public final void setChapterId(final String s) {
        this.chapterId = s;
    }

    /**
     * 获取章节ID
     *
     * @return 返回章节ID
     */
    public final String getChapterId() {
        return chapterId;
    }

    /**
     * 设置章节名称
     *
     * @param s 章节名称
     */
    public final void setChapterName(final String s) {
        this.chapterName = s;
    }

    /**
     * 获得章节名称
     *
     * @return 返回章节名称
     */
    public final String getChapterName() {
        return chapterName;
    }

    /**
     * 获得章节阅读进度
     *
     * @return 返回章节进度
     */
    public final int getProgress() {
        return progress;
    }
}
