package com.obletec.bplusc.database.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the download table, with its fascicles, plus the state the download and bookshelf
 * screens keep on it while it is shown or downloading.
 */
public class DownloadEntry implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    // Columns of the download table, in CREATE order.

    /** _id */
    public int id;
    /** name: the title shown on the shelf. */
    public String name;
    /** type: the download state, a DownloadState ordinal. */
    public int status;
    /** size: the total size in bytes, as text. */
    public String size;
    /** uri */
    public String uri;
    /** content_id */
    public String contentId;
    /** content_name */
    public String contentName;
    /** download_time */
    public long downloadTime;
    /** path: the local file. */
    public String path;
    /** send_url: the download url. */
    public String sendUrl;
    /** download_size: the bytes downloaded so far. */
    public int downloadSize;
    /** image_path: the small cover. */
    public String imagePath;
    /** charge_mode */
    public int chargeMode;
    /** content_type */
    public String contentType;
    /** chapter_id */
    public String chapterId;
    /** speed */
    public String speed;
    /** image_uri: the large cover. */
    public String imageUri;
    /** chapter_name */
    public String chapterName;
    /** page: the reading position; -1 when there is none. */
    public int page = -1;
    /** desc */
    public String desc;
    /** initial: the pinyin initial of the name. */
    public String initial;
    /** update_order: the time the book was last read or added. */
    public long updateOrder;
    /** mime_type */
    public String mimeType;
    /** read_progress */
    public String readProgress;
    /** is_ordered */
    public boolean isOrdered = true;
    /** IS_UPDATE */
    public int isUpdate = -1;

    /** The fascicles (FascicleItem) of this content. */
    public List<FascicleItem> fascicles = new ArrayList<FascicleItem>();

    /** The cover to show: imageUri when it is an http url, imagePath otherwise. */
    public String cover;
    /** True once the entry was read from the download table. */
    public boolean valid;

    public String author;
    public String extra;
    public int pageIndex;
    public int category;
    public int chapterMode;
    public List chapterList = new ArrayList();
    public int totalChapters;
    public boolean isFascicle;
    public String fascicleId;

    // Taken from the bookmark a download starts from.
    public String identifier;
    public String purchaseId;
    public String price;
    public String packageId;
    public boolean isBoundProduct;
    public String cloudId;
    public int sequenceNumber;
    public long catalogId;

    // Download bookkeeping.
    public String downloadInfo;
    public boolean userDownload;
    public int source;
    public String groupId;
    public String partId;
    public String tag;
    public String version;
    public int pluginType;
    public boolean resumable;
    public int retryCount;
    public boolean saved;
    public boolean paused;
    public boolean downloaded;
    public String downloadKey;
    public String downloadProgress;
    public String syncFlag;
    public String entryType;

    // Bookshelf screen state.
    public boolean isBook = true;
    public boolean selectable = true;
    public boolean selected;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
