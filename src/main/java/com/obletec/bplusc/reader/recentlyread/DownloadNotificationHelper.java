/*
 * Builds and posts status-bar notifications for downloads and keeps DownloadContentController's
 * downloading flag in step with them. Both show methods map a DownloadState ordinal to a status
 * text, set that flag on start and finish, build a PendingIntent and hand the notification to
 * postNotification. Each method posts under the ordinal of its DownloadNotificationType, which is
 * also the pending-intent request code, so a newer notification of a type replaces the older one.
 * For type-5 entries, showDownloadFinishNotification calls queryDescription to read a stored
 * description from the downloads content provider. Every method except queryDescription
 * synchronizes on the class, so only one notification is built at a time.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.obletec.bplusc.database.DownloadColumns;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.plugin.FontManagement;
import com.obletec.bplusc.plugin.PluginInfo;
import com.obletec.bplusc.plugin.SkinManagement;
import com.obletec.bplusc.plugin.TTSManagement;
import com.obletec.bplusc.reader.ui.mainscreen.SMS_wakeup;
import com.melderio.client.dsxs.R;

public final class DownloadNotificationHelper
{
    /**
     * Id of the DownloadEntry most recently passed to either show method, kept as decimal text;
     * both methods overwrite it before doing anything else.
     */
    public static String lastId;
    
    /**
     * Fetched again from the context on every post or cancel; the field only keeps the last
     * instance.
     */
    private static NotificationManager notificationManager;

    /**
     * Returns the desc column of the first downloads row that matches all three ids, or an empty
     * string when there is no row or the cursor is null. String.valueOf turns a null argument into
     * the text "null", so such an argument is matched literally.
     */
    public static String queryDescription(Context context, String bookId ,String chapterId, String contentTypeString) {
        String desc="";
        Cursor cursor = context.getContentResolver().query(DownloadColumns.DOWNLOAD_URI,
                    new String[] { "desc" }, "content_id=?"
                            + " and chapter_id=?"
                            + " and content_type=?",
                    new String[] { String.valueOf(bookId), String.valueOf(chapterId),
                            String.valueOf(contentTypeString) }, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // Moves from before the first row to the first row; any further matching rows are
                // ignored.
                cursor.moveToNext();
                desc = cursor.getString(cursor.getColumnIndex("desc"));
            }
            cursor.close();
        }
        
        return desc;
    }
    
    /**
     * Posts with the type ordinal as the id; notify replaces any notification already shown under
     * that id.
     */
    private synchronized static void postNotification(Notification notification, Context context,
            int notificationTypeOrdinal)
    {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationTypeOrdinal, notification);

    }

    /**
     * Removes every notification this app has posted, not only the download ones.
     */
    public synchronized static void cancelAllNotifications(Context context)
    {
        ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * notificationId must be the DownloadNotificationType ordinal used when posting, for example 0
     * for NOTIFICATION_DOWNLOAD.
     */
    public synchronized static void cancelNotification(Context context, int notificationId)
    {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Shows progress for a download whose contentId starts with a two-digit kind prefix and whose
     * name holds a string resource id; the tap target depends on that prefix.
     */
    public synchronized static void showDownloadNotification(Context context, DownloadEntry downloadEntry, int downloadStatusOridnal,
            DownloadNotificationType downloadNotificationType)
    {
        Intent notifyIntent = null;
        String title = null;
        lastId=Integer.toString(downloadEntry.id);
        String downloadStatus = null;
        // values()[ordinal] throws ArrayIndexOutOfBoundsException for an ordinal outside the enum;
        // a state with no case leaves downloadStatus null, which is later appended as the text
        // "null".
        DownloadState state=DownloadState.values()[downloadStatusOridnal];
        switch (state)
        {
            case DOWNLOAD_STARTING:
                downloadStatus = context.getString(R.string.downloading);
                // The downloading flag is changed only here and on DOWNLOAD_FINISH; pause, wait
                // and failure leave it as it was.
                DownloadContentController.setDownloading(true);
                break;
            case DOWNLOAD_PAUSE:
                downloadStatus = context.getString(R.string.download_stop);
            	break;
            case DOWNLOAD_WAIT:
                downloadStatus = context.getString(R.string.downloading_status_waiting);
            	break;
            case DOWNLOAD_FINISH:
                downloadStatus = context.getString(R.string.downloaded);
                DownloadContentController.setDownloading(false);
            	break;
            case DOWNLOAD_FAIL:
                downloadStatus = context.getString(R.string.network_error_hint);
            	break;
            default:
            	break;
        }
        StringBuffer displayTitle = new StringBuffer();
        // Takes the first two characters; a contentId shorter than two characters throws
        // StringIndexOutOfBoundsException.
        String contentType = downloadEntry.contentId.substring(0, 2);
        if (contentType == null || "".equals(contentType))
        {
            title = "";
        }
        else
        {
            // The prefix is parsed as a number, so "02" selects case 2; a non-numeric prefix
            // throws NumberFormatException.
            switch (Integer.parseInt(contentType))
            {
            case 1:
                title = context.getString(R.string.skin_manage_title);
                notifyIntent = new Intent(context,SkinManagement.class);
                break;

            case 2:
                title = context.getString(R.string.plugin_manage_title);
                notifyIntent = new Intent(context,PluginInfo.class);
                // Only the plugin screen receives the full contentId as an extra.
                notifyIntent.putExtra("PLUGIN_ID_TAG", downloadEntry.contentId);
                break;
                                    
            case 3:
                title = context.getString(R.string.fonts_manage_title);
                notifyIntent = new Intent(context,FontManagement.class);
                break;

            case 4:
                title = context.getString(R.string.tts_manage_title);
                notifyIntent = new Intent(context,TTSManagement.class);
                break;
                
            // Unknown prefixes show the raw prefix as the title and use an empty intent.
            default:
                title = contentType;
                notifyIntent = new Intent();
                break;
            }
        }
                 
        displayTitle.append(title);
        displayTitle.append("  ");
        // name is parsed as a resource id, so it must be the decimal text of a string resource;
        // the result reads "<title>  <resource text>  <status>".
        displayTitle.append(context.getString(Integer.parseInt(downloadEntry.name))); // 添加下载标题
        displayTitle.append("  ");
        displayTitle.append(downloadStatus);

        // The request code is the type ordinal; with FLAG_UPDATE_CURRENT a matching pending intent
        // is reused and its extras are replaced by this intent's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                downloadNotificationType.ordinal(), notifyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification(R.drawable.cmcc_mainmenu_mobilereader_download, displayTitle.toString(), System.currentTimeMillis());
        notification.setLatestEventInfo(context, context.getString(R.string.notification_download), displayTitle.toString(), pendingIntent);
        // Auto-cancel removes the notification once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        postNotification(notification, context, downloadNotificationType.ordinal());
    }

    /**
     * Shows progress or completion for a content download. A tap opens SMS_wakeup, and only a
     * DOWNLOAD_FINISH state adds the extras that describe the finished item.
     */
    public synchronized static void showDownloadFinishNotification(Context context,
            DownloadEntry downloadEntry, int downloadStatusOridnal,
            DownloadNotificationType downloadNotificationType)
    {
        lastId=Integer.toString(downloadEntry.id);
        String downloadStatus = null;
        // Uses the same state-to-text mapping and downloading-flag updates as
        // showDownloadNotification.
        DownloadState state=DownloadState.values()[downloadStatusOridnal];
        switch (state)
        {
        case DOWNLOAD_STARTING:
            downloadStatus = context.getString(R.string.downloading);
            DownloadContentController.setDownloading(true);
            break;
        case DOWNLOAD_PAUSE:
            downloadStatus = context.getString(R.string.download_stop);
        	break;
        case DOWNLOAD_WAIT:
            downloadStatus = context.getString(R.string.downloading_status_waiting);
    	    break;
        case DOWNLOAD_FINISH:
            downloadStatus = context.getString(R.string.downloaded);
            DownloadContentController.setDownloading(false);
        	break;
        case DOWNLOAD_FAIL:
            downloadStatus = context.getString(R.string.network_error_hint);
    	    break;
        default:
    	    break;
        }

        Intent notifyIntent = new Intent(context,SMS_wakeup.class);
        // contentType must be numeric text, otherwise Integer.valueOf throws
        // NumberFormatException; the value selects which extras are attached.
        int contentType = Integer.valueOf(downloadEntry.contentType); // 内容类型
        if (downloadStatusOridnal == DownloadState.DOWNLOAD_FINISH.ordinal())
        {
            notifyIntent.putExtra("is_download_finish", true);
            notifyIntent.putExtra("is_from_notification", true);
            switch (contentType)
            {
            case 1:
                notifyIntent.putExtra("notification_contentType", 1);
                notifyIntent.putExtra("CONTENT_ID_TAG", downloadEntry.contentId);
                notifyIntent.putExtra("BOOKNAME_TAG", downloadEntry.name);
                notifyIntent.putExtra("PATH", downloadEntry.path);
                notifyIntent.putExtra("CHAPTER_ID_TAG", downloadEntry.chapterId);
                notifyIntent.putExtra("CHAPTER_NUM_TAG", downloadEntry.page);
                notifyIntent.putExtra("DOWNLOAD_FLAG", true);
                notifyIntent.putExtra("BIG_LOGO_TAG", downloadEntry.imageUri);
                notifyIntent.putExtra("COME_FROM_OFFLINE", true);
                break;
            case 2:
            // Types 2 and 6 share one branch, and both report notification_contentType 2.
            case 6:
                notifyIntent.putExtra("notification_contentType", 2);
                notifyIntent.putExtra("BOOKNAME_TAG", downloadEntry.name);
                notifyIntent.putExtra("CONTENT_ID_TAG", downloadEntry.contentId);
                notifyIntent.putExtra("CHAPTER_ID_TAG", downloadEntry.chapterId);
                notifyIntent.putExtra("CHAPTER_NAME_TAG", downloadEntry.chapterName);
                notifyIntent.putExtra("DOWNLOAD_FLAG", true);
                notifyIntent.putExtra("BIG_LOGO_TAG", downloadEntry.imageUri);
                notifyIntent.putExtra("COME_FROM_OFFLINE", true);
                notifyIntent.putExtra("NotifyFlag", true);
                break;
            case 3:
                notifyIntent.putExtra("notification_contentType", 3);
                notifyIntent.putExtra("CONTENT_ID_TAG", downloadEntry.contentId);
                notifyIntent.putExtra("BOOKNAME_TAG", downloadEntry.name);
                notifyIntent.putExtra("CHAPTER_NUM_TAG", downloadEntry.page);
                notifyIntent.putExtra("DOWNLOAD_FLAG", true);
                notifyIntent.putExtra("BIG_LOGO_TAG", downloadEntry.imageUri);
                notifyIntent.putExtra("COME_FROM_OFFLINE", true);
                break;
            case 5:
                notifyIntent.putExtra("notification_contentType", 5);
                notifyIntent.putExtra("CONTENT_ID_TAG", downloadEntry.contentId);
                notifyIntent.putExtra("CHAPTER_ID_TAG", downloadEntry.chapterId);
                notifyIntent.putExtra("CHAPTER_NAME_TAG", downloadEntry.chapterName);
                notifyIntent.putExtra("CHAPTER_NUM_TAG", downloadEntry.page);
                notifyIntent.putExtra("BOOKNAME_TAG", downloadEntry.name);
                notifyIntent.putExtra("DOWNLOAD_FLAG", true);
                notifyIntent.putExtra("BIG_LOGO_TAG", downloadEntry.imageUri);
                notifyIntent.putExtra("COME_FROM_OFFLINE", true);
                notifyIntent.putExtra("LISTENINGBOOK_DOWNLOAD_NOTIFACATION", true);
                // Only type 5 reads a description from the downloads provider, keyed by the
                // entry's own content, chapter and type ids.
                notifyIntent.putExtra("BOOK_DESC_TAG", queryDescription(context, downloadEntry.contentId, downloadEntry.chapterId, downloadEntry.contentType));
                break;
            case 7:
                // Type 7 carries only the path and the name, with no notification_contentType
                // extra.
                notifyIntent.putExtra("PATH", downloadEntry.path);
                notifyIntent.putExtra("BOOKNAME_TAG", downloadEntry.name);
                break;
            default:
                break;
            }
        }
        // Runs for every state, not only on finish: jump_newspaper is set for type 7 and
        // jump_loading for all other types.
        if (contentType == 7)
        {
            notifyIntent.putExtra("jump_newspaper", true);            
        }
        else
        {
            notifyIntent.putExtra("jump_loading", true);
        }
        // With SINGLE_TOP, an SMS_wakeup that is already on top receives the intent through
        // onNewIntent instead of a new instance being started.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                downloadNotificationType.ordinal(), notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        StringBuffer displayTitle = new StringBuffer();
        // The shown name is the entry name passed through stripParentheses, trimmed and wrapped in
        // the bracket characters, then followed by a space and the status.
        displayTitle.append("\u300a").append(HttpUtils.stripParentheses(downloadEntry.name).trim()).append("\u300b");
        displayTitle.append(" ");        

        Notification notification = new Notification(R.drawable.cmcc_mainmenu_mobilereader_download, 
                displayTitle.toString() + downloadStatus, System.currentTimeMillis());
        notification.setLatestEventInfo(context, 
                context.getString(R.string.notification_download), displayTitle.toString() + downloadStatus, pendingIntent);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        postNotification(notification, context, downloadNotificationType.ordinal());
    }
}
