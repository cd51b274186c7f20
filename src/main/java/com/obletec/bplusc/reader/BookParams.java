package com.obletec.bplusc.reader;

/**
 * Plain field holder. Setters store values as given with no checks, so nulls are kept.
 */
public final class BookParams
{
    String extraInfo;
    String fileId;
    DownloadStatus status;
    int count;
    String pageId;
    boolean pending;
    String title;
    String author;
    /**
     * shareUrl is the only public field; the others are package-private.
     */
    public String shareUrl;
    String cover;
    String description;
    String logo;
    String subtitle;
    String blockId;

    public final void setStatus(DownloadStatus downloadstatus)
    {
        status = downloadstatus;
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

    /**
     * Resets count to 1, not 0.
     */
    public final void resetCount()
    {
        count = 1;
    }

    /**
     * Only clears pending; no other field changes.
     */
    public final void clearPending()
    {
        pending = false;
    }
}
