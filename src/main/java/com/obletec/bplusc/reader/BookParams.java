/*
 * Holds the descriptive and download data of one item as mutable fields, each set one at a time
 * through plain setters without any checks. init() builds downloadId from contentId, chapterId and
 * url, so those must be set before it runs. reset(), resetCount() and clearPending() return
 * status, pending and count to their starting values and leave every other field alone.
 */
package com.obletec.bplusc.reader;

public final class BookParams
{
    String extraInfo;
    String fileId;
    /**
     * Null until setStatus() or reset() runs; reset() sets it to STATUS_NONE.
     */
    DownloadStatus status;
    /**
     * Starts at 0 as the field default, but resetCount() and reset() both set it to 1, not 0.
     */
    int count;
    String pageId;
    /**
     * False by default; clearPending() and reset() set it back to false, and no method here sets
     * it to true.
     */
    boolean pending;
    String title;
    String author;
    /**
     * shareUrl and url are the public fields; the others are package-private.
     */
    public String shareUrl;
    String cover;
    String description;
    String logo;
    String subtitle;
    String blockId;

    /** Download address; also the download id once init() has run. */
    public String url;
    /**
     * Stays null until init() runs, and later setter calls do not refresh it, so init() must run
     * again after contentId, chapterId or url change.
     */
    String downloadId;
    String name;
    int type;
    String size;
    String bookId;
    String chargeMode;
    String contentId;
    String chapterId;
    String chapterName;
    String contentType;
    String columnId;
    String bigLogo;
    String iconUrl;
    String remark;
    boolean autoPay;
    String authorName;
    boolean checked;
    String channelId;
    String code;
    String fileType;
    String sourceId;
    String extra;
    String filePath;
    String savePath;
    String md5;

    public final void setStatus(DownloadStatus downloadStatus)
    {
        status = downloadStatus;
    }

    public final void setPageId(String s)
    {
        pageId = s;
    }

    public final void setTitle(String s)
    {
        title = s;
    }

    public final void setAuthor(String s)
    {
        author = s;
    }

    public final void setCover(String s)
    {
        cover = s;
    }

    public final void setDescription(String s)
    {
        description = s;
    }

    public final void setLogo(String s)
    {
        logo = s;
    }

    public final void setSubtitle(String s)
    {
        subtitle = s;
    }

    public final void setExtraInfo(String s)
    {
        extraInfo = s;
    }

    public final void setFileId(String s)
    {
        fileId = s;
    }

    public final void setBlockId(String s)
    {
        blockId = s;
    }

    public final void resetCount()
    {
        count = 1;
    }

    public final void clearPending()
    {
        pending = false;
    }
    /**
     * Takes contentId_chapterId (the download address when no chapter is set) as the download id,
     * which MultiDownloadList compares.
     */
    public final void init()
    {
        // Example: contentId "c1" with chapterId "7" gives "c1_7"; a null chapterId gives url,
        // which may itself be null; a null contentId with chapterId "7" gives "null_7" through
        // string concatenation.
        downloadId = chapterId != null ? contentId + "_" + chapterId : url;
    }

    /**
     * Back to a fresh entry: not downloading, nothing done yet.
     */
    public final void reset()
    {
        // Only status, pending and count change here; every descriptive and path field keeps its
        // value.
        status = DownloadStatus.STATUS_NONE;
        pending = false;
        count = 1;
    }

    public final void setAuthorName(String s)
    {
        authorName = s;
    }

    public final void setBigLogo(String s)
    {
        bigLogo = s;
    }

    public final void setChapterId(String s)
    {
        chapterId = s;
    }

    public final void setChapterName(String s)
    {
        chapterName = s;
    }

    public final void setContentType(String s)
    {
        contentType = s;
    }

    public final void setChargeMode(String s)
    {
        chargeMode = s;
    }

    public final void setContentId(String s)
    {
        contentId = s;
    }

    public final void setColumnId(String s)
    {
        columnId = s;
    }

    public final void setSavePath(String s)
    {
        savePath = s;
    }
}
