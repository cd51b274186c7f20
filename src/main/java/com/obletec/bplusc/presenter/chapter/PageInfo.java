/*
 * Describes one page of a chapter: its index, its start offset and length as used in
 * ChapterInfo2Rsp's position lookups, its own text and a tag.
 */
package com.obletec.bplusc.presenter.chapter;

public final class PageInfo {
    private int     pageIndex;
    private int     startOffset;
    private int     length;
    private String  content;
    private String  tag;
    
    public final int getPageIndex() {
        return pageIndex;
    }
    
    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    
    public final void setContent(String content) {
        this.content = content;
    }
    
    public final int getStartOffset() {
        return startOffset;
    }
    
    public final void setTag(String tag) {
        this.tag = tag;
    }
    
    public final void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }
    
    public final int getLength() {
        return length;
    }
    
    public final void setLength(int length) {
        this.length = length;
    }
    
    public final String getContent() {
        return content;
    }
    
    /**
     * Sets tag to null; ChapterInfo2Rsp.reset calls this on each page before emptying its list.
     */
    public final void clearTag() {
        this.tag = null;
    }
}
