package com.obletec.bplusc.gexin;

/**
 * One push message as stored in the gexinpush table and shown by GexinLayout. displayType is ""
 * for a text row, "1" for a big picture and "2" for a small logo.
 */
public final class GexinItem {

    /** Row id; also the recommendMsgId reported on a click. */
    public String messageId;

    public String title;

    /** The message text (column msg). */
    public String description;

    public String contentId;

    public String chapterId;

    /** The catalog the message belongs to (column catalogId), reported as terminalNodeId. */
    public String terminalNodeId;

    public String recommendType;

    public String contentType;

    /** Target address (column url). */
    public String uesUrl;

    public String picUrl;

    /** Column picType. */
    public String displayType = "";

    /** Arrival time in milliseconds, as text (column date). */
    public String time;

    /** "1" once the message was opened (column is_read). */
    public String readFlag;
}
