package com.obletec.bplusc.presenter.chapter;

/**
 * One page of a chapter: its index, a half-open text range of length characters from startOffset,
 * its cached text, and a tag that ChapterInfo2Rsp.reset clears.
 */
public final class PageInfo {
    private int     pageIndex;
    private int     startOffset;
    private int     length;
    private String  content;
    private String  tag;
    
    public final int getPageIndex() {
        return pageIndex;
    }
    
    public final void setPageIndex(int paramInt) {
        this.pageIndex = paramInt;
    }
    
    public final void setContent(String paramString) {
        this.content = paramString;
    }
    
    public final int getStartOffset() {
        return startOffset;
    }
    
    public final void setTag(String paramString) {
        this.tag = paramString;
    }
    
    public final void setStartOffset(int paramInt) {
        this.startOffset = paramInt;
    }
    
    public final int getLength() {
        return length;
    }
    
    public final void setLength(int paramInt) {
        this.length = paramInt;
    }
    
    public final String getContent() {
        return content;
    }
    
    public final void clearTag() {
        this.tag = null;
    }
}
