package com.obletec.bplusc.database.model;

import java.io.Serializable;

/**
 * A content as the cloud bookshelf lists it, and as the local bookmark and download indexes
 * describe it when the two are compared.
 */
public class BookmarkContent implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String contentId;
    public String contentName;
    public String contentType;
    public String chapterId;
    public String chapterName;
    public String fascicleId;
    public int isFascicle;
    /** 0 for an online bookmark, 1 for a download. */
    public int onlineOrDownload;
    /** The download state, a DownloadState ordinal. */
    public int downloadState;
    /** The last change, as time text. */
    public String timeStamp;
    public int position;
    public String readSchedule;
    public String isUpdate;
    public String bigLogo;
    public String smallLogo;
    public String bookmarkId;
    public String bookmarkType;
    public String authorName;
    public String chargeMode;
    public String description;
    public String folderId;
    public String folderName;
    public String folderLastTime;
    public boolean isSerial;
    public String latestChapterId;
    public String latestChapterName;
    public String speaker;
    public String speakerId;
    public int selected;

    // Read when a download starts from this content.
    public String identifier;
    public String purchaseId;
    public String price;
    /** The download size in bytes, a decimal integer (DownloadUtils.toDownloadEntry parses it). */
    public String size = "0";
    public String volumeName;
    public String packageId;
    public String boundProductId;
    public String cloudId;
    public String sequenceNumber;
    public String catalogId;
}
