package com.obletec.bplusc.database.model;

import java.io.Serializable;

/**
 * One row of the fascicle table: a volume of a content that is downloaded on its own.
 */
public class FascicleItem implements Serializable {

    private static final long serialVersionUID = 1L;

    // Columns of the fascicle table, in CREATE order (_id is not kept).

    /** content_id */
    public String contentId;
    /** fascicle_id */
    public String fascicleId;
    /** fascicle_name */
    public String fascicleName;
    /** path: the local file. */
    public String path;
    /** url: the download url. */
    public String url;
    /** size: the total size in bytes, as text. */
    public String size;
    /** download_size: the bytes downloaded so far. */
    public int downloadSize;
    /** status: the download state, a DownloadState ordinal. */
    public int status;
    /** mime_type */
    public String mimeType;

    public String speed;
    public String productId;
}
