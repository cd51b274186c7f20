package com.obletec.bplusc.database.model;

import java.io.Serializable;

/**
 * One content sent to the cloud bookshelf backup.
 */
public class CloudBackupItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String contentId;
    public String chapterId;
    public int position;
    public String readSchedule;
    public int isFascicle;
    /** The fascicle ids, joined with commas. */
    public String fascicleIds;
    /** 0 for an online bookmark, 1 for a download. */
    public int type;
    /** Epoch milliseconds, as text. */
    public String timeStamp;
}
