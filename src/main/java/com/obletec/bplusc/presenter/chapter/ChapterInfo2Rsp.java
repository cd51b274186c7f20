/*
 * Models one chapter of a reading response: its own and its neighbouring chapters' ids, names,
 * charge modes and prices, plus a list of PageInfo records that split the chapter's text into
 * pages. The page methods scan that list in stored order, either matching a record's pageIndex or
 * walking startOffset and length, and each one returns a fixed fallback when the list is null.
 * copyFrom merges page text, availability and prices from a response for the same chapter, and
 * reset clears the ids and empties the page list.
 */
package com.obletec.bplusc.presenter.chapter;

import java.util.ArrayList;
import java.util.Iterator;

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
     * Held by reference: setPageInfoList stores the caller's list and reset clears it in place, so
     * any other holder of the same list sees it emptied. Entries are cast to PageInfo when
     * scanned.
     */
    private ArrayList pageInfoList;
    public String   note;
    public String   remark;
    public boolean  available = true;
    /**
     * Reading offset the reader opens this chapter at; -1 stands for its last page.
     */
    public int      offset;
    
    public final String getPrevChargeMode() {
        return prevChargeMode;
    }
    
    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    
    /**
     * Linear scan that returns the first record whose pageIndex matches. If indexes are
     * duplicated, later records are never reached. Returns null when the list is null or empty or
     * when no record matches.
     */
    private PageInfo findPage(int pageIndex) {
        if ((pageInfoList != null) && (pageInfoList.size() > 0)) {
            for (int j = 0; j < pageInfoList.size(); j++) {
                if (pageIndex == ((PageInfo) pageInfoList.get(j)).getPageIndex()) {
                    return (PageInfo) pageInfoList.get(j);
                }
            }
        }
        return null;
    }
    
    /**
     * Does nothing when no record carries that index, so text for a page absent from the list is
     * dropped rather than added.
     */
    public final void setPageContent(int pageIndex, String text) {
        PageInfo page = findPage(pageIndex);
        if (page != null) {
            page.setContent(text);
        }
    }
    
    /**
     * Merges only when other has the same chapterID, compared ignoring case. other.chapterID is
     * dereferenced, so it must be non-null, and a null chapterID on this object makes the check
     * fail. Page text is copied for indexes 0 through other.totalPage minus one, skipping null
     * texts and indexes this object has no record for. For example, if other.totalPage is 3 and
     * this object holds pages 0 and 2, page 1 is skipped. After that, available, prevPrice and
     * nextPrice are overwritten, even when other's prices are null.
     */
    public final void copyFrom(ChapterInfo2Rsp other) {
        if ((other == null) || (!other.chapterID.equalsIgnoreCase(this.chapterID))) {
            return;
        }
        String text = "";
        int pageCount = other.totalPage;
        for (int j = 0; j < pageCount; j++) {
            text = other.getPageContent(j);
            if (text != null) {
                setPageContent(j, text);
            }
        }
        this.available = other.available;
        this.prevPrice = other.prevPrice;
        this.nextPrice = other.nextPrice;
    }
    
    public final void setPrevChargeMode(String prevChargeMode) {
        this.prevChargeMode = prevChargeMode;
    }
    
    public final void setPageInfoList(ArrayList pageInfoList) {
        this.pageInfoList = pageInfoList;
    }
    
    public final String getChapterID() {
        return this.chapterID;
    }
    
    public final void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
    
    public final void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }
    
    /**
     * Returns the startOffset of the first non-null record with that index. A missing page or a
     * null list also gives 0, so callers cannot tell these cases from a page that really starts at
     * 0.
     */
    public final int getPageOffset(int pageIndex) {
        int startOffset = 0;
        if (pageInfoList == null) {
            return startOffset;
        }
        Iterator it = pageInfoList.iterator();
        while (it.hasNext()) {
            PageInfo page = (PageInfo) it.next();
            if ((page != null) && (pageIndex == page.getPageIndex())) {
                startOffset = page.getStartOffset();
                break;
            }
        }
        return startOffset;
    }
    
    public final String getChapterName() {
        return chapterName;
    }
    
    public final void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
    
    /**
     * Does the same lookup as getPageOffset but returns the record's length, or 0 when the page is
     * absent or the list is null.
     */
    public final int getPageLength(int pageIndex) {
        int length = 0;
        if (pageInfoList == null) {
            return length;
        }
        Iterator it = pageInfoList.iterator();
        while (it.hasNext()) {
            PageInfo page = (PageInfo) it.next();
            if (pageIndex == page.getPageIndex()) {
                length = page.getLength();
                break;
            }
        }
        return length;
    }
    
    public final String getPrevChapterID() {
        return prevChapterID;
    }
    
    public final void setFascicleID(String fascicleID) {
        this.fascicleID = fascicleID;
    }
    
    public final String getPrevProductID() {
        return prevProductID;
    }
    
    public final void setPrevChapterID(String prevChapterID) {
        this.prevChapterID = prevChapterID;
    }
    
    /**
     * True only when a record exists and its content is neither null nor empty; a page holding
     * only whitespace still counts as having content.
     */
    public final boolean hasPageContent(int pageIndex) {
        boolean ret = true;
        PageInfo page = findPage(pageIndex);
        if (page == null || page.getContent() == null || "".equals(page.getContent()))
            ret = false;
        return ret;
    }
    
    public final String getNextChapterID() {
        return nextChapterID;
    }
    
    public final void setPrevProductID(String prevProductID) {
        this.prevProductID = prevProductID;
    }
    
    /**
     * Returns null both when the page is absent and when its content was never set.
     */
    public final String getPageContent(int pageIndex) {
        PageInfo page = findPage(pageIndex);
        if (page != null) {
            return page.getContent();
        }
        return null;
    }
    
    public final String getNextChapterName() {
        return nextChapterName;
    }
    
    public final void setPrevChapterName(String prevChapterName) {
        this.prevChapterName = prevChapterName;
    }
    
    public final int getTotalCount() {
        return totalCount;
    }
    
    /**
     * Treats position as an absolute offset and returns the index of the first record whose range,
     * from startOffset up to but not including startOffset plus length, contains it. With pages
     * (index 0, start 0, length 100) and (index 1, start 100, length 80), position 150 gives 1 and
     * position 180 gives the not-found value -1.
     */
    public final int findPageIndexAt(int position) {
        if ((pageInfoList != null) && (pageInfoList.size() > 0))
            for (int j = 0; j < pageInfoList.size(); j++) {
                PageInfo page = (PageInfo) pageInfoList.get(j);
                if ((position >= page.getStartOffset()) && (position < page.getStartOffset() + page.getLength()))
                    return page.getPageIndex();
            }
        return -1;
    }
    
    public final void setNextChapterName(String nextChapterName) {
        this.nextChapterName = nextChapterName;
    }
    
    public final int getTotalPage() {
        return totalPage;
    }
    
    public final String getNextFascicleID() {
        return nextFascicleID;
    }
    
    public final void setPrevFascicleID(String prevFascicleID) {
        this.prevFascicleID = prevFascicleID;
    }
    
    public final void setNextFascicleID(String nextFascicleID) {
        this.nextFascicleID = nextFascicleID;
    }
    
    /**
     * Treats position as a count across the records' lengths in list order and ignores
     * startOffset. With lengths 100 and 80, position 150 passes the first page with 50 left over,
     * which is under 80, so the second record's index is returned. A position of 180 or more, or a
     * null or empty list, gives -2.
     */
    public final int findPageIndexInRemainder(int position) {
        int remaining = position;
        if ((pageInfoList != null) && (pageInfoList.size() > 0))
            for (int k = 0; k < pageInfoList.size(); k++) {
                PageInfo page = (PageInfo) pageInfoList.get(k);
                int length = page.getLength();
                if (remaining < length)
                    return page.getPageIndex();
                remaining -= length;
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
     * Clears the chapter, next and previous ids and each page's tag, then empties the list and
     * drops the reference; names, prices, counts and content keep their values. Afterwards the
     * page lookups return their fallbacks, and copyFrom will not merge into this object because
     * chapterID is null.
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
     * Walks the list the same way as findPageIndexInRemainder but returns the position as an
     * absolute offset: the page's startOffset plus the remainder. With lengths 100 and 80 and the
     * second page starting at 120, position 150 leaves 50 within that page and returns 170. A
     * position past the total length returns -2.
     */
    public final int toAbsoluteOffset(int position) {
        int remaining = position;
        if ((pageInfoList != null) && (pageInfoList.size() > 0))
            for (int k = 0; k < pageInfoList.size(); k++) {
                PageInfo page = (PageInfo) pageInfoList.get(k);
                int length = page.getLength();
                if (remaining < length)
                    return page.getStartOffset() + remaining;
                remaining -= length;
            }
        return -2;
    }
    
    public final String getContent() {
        return content;
    }

    /**
     * Reads the public offset field, so a direct write to offset and this getter see the same
     * value; there is no setter.
     */
    public final int getOffset() {
        return offset;
    }
    
    public final void setContent(String content) {
        this.content = content;
    }
    
    public final void setNextChapterID(String nextChapterID) {
        this.nextChapterID = nextChapterID;
    }
    
    public final void setNextProductID(String nextProductID) {
        this.nextProductID = nextProductID;
    }
    
    public final void setNextChargeMode(String nextChargeMode) {
        this.nextChargeMode = nextChargeMode;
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
