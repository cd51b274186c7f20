package com.obletec.bplusc.reader.book.chapter;

/**
 * 章节信息: the chapter a page of the text reader belongs to.
 */
public final class ChapterItem implements Cloneable {
    public String chapterId;
    public String chapterName;
    public int offset;

    /**
     * A copy that shares nothing with this item, or null if cloning fails.
     */
    public ChapterItem copy() {
        try {
            return (ChapterItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
