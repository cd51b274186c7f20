package com.obletec.bplusc.presenter.chapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One chapter's reply: IDs, names and charge data for this chapter and its neighbours, plus a list
 * of PageInfo objects that splits the chapter text into indexed pages by start offset and length.
 */
public final class ChapterInfo2Rsp {
    private String  chapterID;
    private String  chapterName;
    private String  fascicleID;
    private String  prevChapterID;
    private String  prevProductID;
    private String  prevChapterName;
    private String  prevFascicleID;
    private String  nextChapterID;
    private String  nextProductID;
    private String  nextChapterName;
    private String  nextFascicleID;
    private String  nextChargeMode;
    public String   contentChargeMode;
    private String  prevChargeMode;
    private int     totalCount;
    private int     totalPage;
    public String   isFinished;
    public int      isMixed;
    public int      orderNum;
    public String   prevFeeDescription;
    public int      prevType;
    public String   prevPrice;
    public String   nextFeeDescription;
    public int      nextType;
    public String   nextPrice;
    public int      pageOrder;
    public String   extraInfo;
    private String  content;
    /**
     * Raw list. Every method here casts its elements to PageInfo, so only PageInfo objects may be
     * put in it.
     */
    private ArrayList pageInfoList;
    public String   note;
    public String   remark;
    /**
     * Starts true. copyFrom overwrites it with the other reply's value.
     */
    public boolean  available = true;
    /**
     * Reading offset the reader opens this chapter at; -1 stands for its last page.
     */
    public int      offset;
    
    public final String getPrevChargeMode() {
        return prevChargeMode;
    }
    
    public final void setTotalCount(int paramInt) {
        this.totalCount = paramInt;
    }
    
    /**
     * Linear scan by page index, and the first match wins if indices repeat. Returns null for a
     * null or empty list, or when no page has that index.
     */
    private PageInfo findPage(int paramInt) {
        if ((pageInfoList != null) && (pageInfoList.size() > 0)) {
            for (int j = 0; j < pageInfoList.size(); j++) {
                if (paramInt == ((PageInfo) pageInfoList.get(j)).getPageIndex()) {
                    return (PageInfo) pageInfoList.get(j);
                }
            }
        }
        return null;
    }
    
    /**
     * Only fills a page that already exists. An unknown index is ignored and no page is created.
     */
    public final void setPageContent(int paramInt, String paramString) {
        PageInfo localPageInfo = findPage(paramInt);
        if (localPageInfo != null) {
            localPageInfo.setContent(paramString);
        }
    }
    
    /**
     * Merges cached page text from another reply for the same chapter, comparing chapter IDs
     * ignoring case. A null reply or one for another chapter leaves this object unchanged.
     */
    public final void copyFrom(ChapterInfo2Rsp paramChapterInfo2Rsp) {
        if ((paramChapterInfo2Rsp == null) || (!paramChapterInfo2Rsp.chapterID.equalsIgnoreCase(this.chapterID))) {
            return;
        }
        String str = "";
        // Walks the other reply's page count, not this one's. Indices that have no page here are
        // dropped by setPageContent.
        int i = paramChapterInfo2Rsp.totalPage;
        for (int j = 0; j < i; j++) {
            str = paramChapterInfo2Rsp.getPageContent(j);
            // Null text is skipped so that text already cached here is not wiped.
            if (str != null) {
                setPageContent(j, str);
            }
        }
        this.available = paramChapterInfo2Rsp.available;
        this.prevPrice = paramChapterInfo2Rsp.prevPrice;
        this.nextPrice = paramChapterInfo2Rsp.nextPrice;
    }
    
    public final void setPrevChargeMode(String paramString) {
        this.prevChargeMode = paramString;
    }
    
    public final void setPageInfoList(ArrayList paramArrayList) {
        this.pageInfoList = paramArrayList;
    }
    
    public final String getChapterID() {
        return this.chapterID;
    }
    
    public final void setTotalPage(int paramInt) {
        this.totalPage = paramInt;
    }
    
    public final void setChapterID(String paramString) {
        this.chapterID = paramString;
    }
    
    /**
     * Returns the start offset of the page with this index, or 0 when none matches. That 0 looks
     * the same as a page starting at 0. Null entries are skipped.
     */
    public final int getPageOffset(int paramInt) {
        int i = 0;
        if (pageInfoList == null) {
            return i;
        }
        Iterator localIterator = pageInfoList.iterator();
        while (localIterator.hasNext()) {
            PageInfo localPageInfo = (PageInfo) localIterator.next();
            if ((localPageInfo != null) && (paramInt == localPageInfo.getPageIndex())) {
                i = localPageInfo.getStartOffset();
                break;
            }
        }
        return i;
    }
    
    public final String getChapterName() {
        return chapterName;
    }
    
    public final void setChapterName(String paramString) {
        this.chapterName = paramString;
    }
    
    /**
     * Returns the length of the page with this index, or 0 when none matches.
     */
    public final int getPageLength(int paramInt) {
        int i = 0;
        if (pageInfoList == null) {
            return i;
        }
        Iterator localIterator = pageInfoList.iterator();
        while (localIterator.hasNext()) {
            PageInfo localPageInfo = (PageInfo) localIterator.next();
            if (paramInt == localPageInfo.getPageIndex()) {
                i = localPageInfo.getLength();
                break;
            }
        }
        return i;
    }
    
    public final String getPrevChapterID() {
        return prevChapterID;
    }
    
    public final void setFascicleID(String paramString) {
        this.fascicleID = paramString;
    }
    
    public final String getPrevProductID() {
        return prevProductID;
    }
    
    public final void setPrevChapterID(String paramString) {
        this.prevChapterID = paramString;
    }
    
    /**
     * False for a missing page and for null or empty text.
     */
    public final boolean hasPageContent(int paramInt) {
        boolean ret = true;
        PageInfo localPageInfo = findPage(paramInt);
        if (localPageInfo == null || localPageInfo.getContent() == null || "".equals(localPageInfo.getContent()))
            ret = false;
        return ret;
    }
    
    public final String getNextChapterID() {
        return nextChapterID;
    }
    
    public final void setPrevProductID(String paramString) {
        this.prevProductID = paramString;
    }
    
    public final String getPageContent(int paramInt) {
        PageInfo localPageInfo = findPage(paramInt);
        if (localPageInfo != null) {
            return localPageInfo.getContent();
        }
        return null;
    }
    
    public final String getNextChapterName() {
        return nextChapterName;
    }
    
    public final void setPrevChapterName(String paramString) {
        this.prevChapterName = paramString;
    }
    
    public final int getTotalCount() {
        return totalCount;
    }
    
    /**
     * Maps an absolute offset to the page whose half-open range start <= offset < start + length
     * holds it, or returns -1. With page 0 at 0/500 and page 1 at 500/300, offset 500 gives 1 and
     * offset 800 gives -1.
     */
    public final int findPageIndexAt(int paramInt) {
        if ((pageInfoList != null) && (pageInfoList.size() > 0))
            for (int j = 0; j < pageInfoList.size(); j++) {
                PageInfo localPageInfo = (PageInfo) pageInfoList.get(j);
                if ((paramInt >= localPageInfo.getStartOffset()) && (paramInt < localPageInfo.getStartOffset() + localPageInfo.getLength()))
                    return localPageInfo.getPageIndex();
            }
        return -1;
    }
    
    public final void setNextChapterName(String paramString) {
        this.nextChapterName = paramString;
    }
    
    public final int getTotalPage() {
        return totalPage;
    }
    
    public final String getNextFascicleID() {
        return nextFascicleID;
    }
    
    public final void setPrevFascicleID(String paramString) {
        this.prevFascicleID = paramString;
    }
    
    public final void setNextFascicleID(String paramString) {
        this.nextFascicleID = paramString;
    }
    
    /**
     * Counts the position through page lengths in list order, ignoring start offsets, and returns
     * -2 past the total. With lengths 500 and 300, 650 leaves 150 inside the second page and
     * returns its index, while 800 returns -2.
     */
    public final int findPageIndexInRemainder(int paramInt) {
        int j = paramInt;
        if ((pageInfoList != null) && (pageInfoList.size() > 0))
            for (int k = 0; k < pageInfoList.size(); k++) {
                PageInfo localPageInfo = (PageInfo) pageInfoList.get(k);
                int m = localPageInfo.getLength();
                if (j < m)
                    return localPageInfo.getPageIndex();
                j -= m;
            }
        return -2;
    }
    
    public final ArrayList getPageInfoList() {
        return pageInfoList;
    }
    
    public final String getNextChargeMode() {
        return nextChargeMode;
    }
    
    /**
     * Clears the chapter and neighbour IDs and drops the pages. Each page's tag is cleared and the
     * list emptied first, so anyone still holding the list sees it empty. Other fields keep their
     * values.
     */
    public final void reset() {
        this.chapterID = null;
        this.nextChapterID = null;
        this.prevChapterID = null;
        if (this.pageInfoList != null) {
            for (int i = 0; i < this.pageInfoList.size(); i++) {
                PageInfo pageInfo = (PageInfo) this.pageInfoList.get(i);
                pageInfo.clearTag();
            }
            this.pageInfoList.clear();
            this.pageInfoList = null;
        }
    }
    
    /**
     * Same walk as findPageIndexInRemainder, but returns the page's start offset plus what
     * remains. With lengths 500 and 300 and starts 0 and 600, 650 maps to 600 + 150 = 750. Past
     * the total it returns -2.
     */
    public final int toAbsoluteOffset(int paramInt) {
        int i = paramInt;
        if ((pageInfoList != null) && (pageInfoList.size() > 0))
            for (int k = 0; k < pageInfoList.size(); k++) {
                PageInfo localPageInfo = (PageInfo) pageInfoList.get(k);
                int m = localPageInfo.getLength();
                if (i < m)
                    return localPageInfo.getStartOffset() + i;
                i -= m;
            }
        return -2;
    }
    
    public final String getContent() {
        return content;
    }

    public final int getOffset() {
        return offset;
    }
    
    public final void setContent(String paramString) {
        this.content = paramString;
    }
    
    public final void setNextChapterID(String paramString) {
        this.nextChapterID = paramString;
    }
    
    public final void setNextProductID(String paramString) {
        this.nextProductID = paramString;
    }
    
    public final void setNextChargeMode(String paramString) {
        this.nextChargeMode = paramString;
    }
    
    /**
     * Content of 200 characters or more is printed only as its first 200 characters and a tail
     * slice; shorter or null content is printed whole. The page list comes
     * after the closing bracket.
     */
    public final String toString() {
        
        return "ChapterInfo2Rsp [chapterID=" + this.chapterID + ", chapterName=" + this.chapterName + ", fascicleID=" + this.fascicleID + ", prevChapterID="
                + this.prevChapterID + ", prevProductID=" + this.prevProductID + ", prevChapterName=" + this.prevChapterName + ", prevFascicleID=" + this.prevFascicleID + ", nextChapterID=" + this.nextChapterID + ", nextProductID="
                + this.nextProductID + ", nextChapterName=" + this.nextChapterName + ", nextFascicleID=" + this.nextFascicleID + ", nextChargeMode=" + this.nextChargeMode + ", contentChargeMode=" + this.contentChargeMode
                + ", prevChargeMode=" + this.prevChargeMode + ", totalCount=" + this.totalCount + ", totalPage=" + this.totalPage + ", isFinished=" + this.isFinished + ", isMixed=" + this.isMixed + ", orderNum=" + this.orderNum
                + ", prevFeeDescription=" + this.prevFeeDescription + ", prevType=" + this.prevType + ", prevPrice=" + this.prevPrice + ", nextFeeDescription=" + this.nextFeeDescription + ", nextType=" + this.nextType
                + ", nextPrice=" + this.nextPrice + ", pageOrder=" + this.pageOrder + ", content=" + (this.content == null || this.content.length() < 200 ? this.content : this.content.substring(0, 200) + "..." + this.content.substring(this.content.length() - 100, this.content.length() - 1)) + "]"
                + ", mPageInfoList=" + this.pageInfoList;
    }
}
