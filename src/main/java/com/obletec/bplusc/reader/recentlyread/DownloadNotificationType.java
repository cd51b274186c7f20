/*
 * Notification kinds whose ordinals DownloadNotificationHelper uses as ids, so reordering them
 * changes the ids.
 */
package com.obletec.bplusc.reader.recentlyread;

public enum DownloadNotificationType
{
    /** 下载 */
    NOTIFICATION_DOWNLOAD,

    /** 我的空间消息 */
    NOTIFICATION_MYSPACEMESSAGE,

    /** 我的空间预订 */
    NOTIFICATION_MYSPACERESERVE,
    
    /** 插件下载 */
    NOTIFICATION_DOWNLOAD_PLUGIN
}
