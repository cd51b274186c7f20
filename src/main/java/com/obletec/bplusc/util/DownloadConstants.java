/*
 * Shared string constants for download handling: the key names used to store and look up values
 * such as the book name, content ids, type, url, status and extension data, plus the list of
 * download record column names. The key fields are not final, so an assignment anywhere changes
 * the value every user of the class sees.
 */
package com.obletec.bplusc.util;

/**
 * 下载相关常量
 */
public final class DownloadConstants {
    /**
     * 来源key
     */
    public static String fromKey = "from_bplusc";

    /**
     * 书籍名称key
     */
    public static String bookNameKey = "book_name";

    /**
     * 大logo key
     */
    public static String bigLogoKey = "big_logo";
    /**
     * 下载内容key
     */
    public static String contentKey = "content";
    /**
     * 分享实体key
     */
    public static String shareObjKey = "shareObj";

    /**
     * 下载内容rtid key
     */
    public static String rtidKey = "rtid";
    /**
     * 下载内容ppid key
     */
    public static String ppidKey = "ppid";
    /**
     * 下载内容std key
     */
    public static String stdKey = "std";
    /**
     * 下载内容类型key
     */
    public static String typeKey = "type";
    /**
     * 下载内容url key
     */
    public static String urlKey = "url";

    /**
     * 下载任务判断Key
     */
    public static String statusKey = "status";

    /**
     * 扩展信息key
     */
    public static String extendKey = "extend";

    /**
     * Column names of the download records; an array used as a projection yields columns in this
     * order, so any read by column index depends on the position of each name here.
     */
    public static final String[] downloadColumns = {
            "_id",
            "name",
            "type",
            "size",
            "uri",
            "content_id",
            "content_name",
            "download_time",
            "path",
            "send_url",
            "download_size",
            "image_path",
            "charge_mode",
            "content_type",
            "chapter_id",
            "speed",
            "image_uri",
            "chapter_name",
            "page",
            "desc",
            "initial",
            "update_order",
            "mime_type",
            "read_progress",
            "is_ordered" };
}
