/*
 * Opens books from the local bookshelf. startReader picks a reader activity for a DownloadEntry
 * through buildReaderIntent and, for a content type "1" book, falls back to the first fascicle of
 * its DownloadDao record. It routes a noIndex entry that is unfinished or has no file through
 * LoginHelper when the user is not authenticated, and shows a toast when storage is shared as USB
 * storage. startLocalReader instead hands pdf and office files to BookTypeUtils after checking
 * that the path exists. The constructor opens the DownloadDao used for the fascicle lookup.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.comic.ComicReader;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;
import com.obletec.bplusc.reader.mag.MagazineReader;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

import java.io.File;

/**
 * 本地书架工具类
 */
public final class LocalBookShelfUtil {

    /**
     * 本地阅读器日志标签（未赋值，日志中输出为 null）
     */
    private static final String LOCAL_READER_TAG = null;

	/**
	 * 日志标签
	 */
	private String logTag;
    
    /**
     * 应用程序上下文
     */
    private Context context;

    /**
     * 数据库操作接口
     */
    private DownloadDao bookDatabase;

    /**
     * 构造方法
     */
    public LocalBookShelfUtil(Context context) {
        this.logTag = "LocalBookShelfUtil";
        this.context = context;
        this.bookDatabase = new DownloadDao(this.context);
    }

    /**
     * 文件是否存在
     * 
     * @param filePath 文件路径
     * @return boolean
     */
    private static boolean isFileAvailable(final String filePath) {
        // True only for a non-empty path that exists; File.exists also accepts a directory, so a
        // directory path counts as available.
        boolean isExist = false;
        
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            
            if (file.exists()) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * 根据书籍类型创建阅读器 Intent
     * 
     * @param entry 书籍信息
     * @return 无法识别类型时返回 null
     */
    private Intent buildReaderIntent(final DownloadEntry entry) {
        // Stays -1 when entry.contentType is null or not a decimal integer (other than txt), so the
        // switch reaches default and the method returns null.
        int type = -1;
        Intent intent = null;
        
        try {
            type = Integer.valueOf(entry.contentType);
        } catch (NumberFormatException e) {
            //error type
        }
        // An imported .txt is read by the book reader.
        if ("txt".equalsIgnoreCase(entry.contentType)) {
            type = 1;
        }
        // Examples: "6" opens ComicReader with REORDER_TO_FRONT, so an existing comic reader
        // instance in the task is brought forward; "4" or "pdf" reaches default and yields null.
        switch (type) {
        case 1:
            intent = new Intent(context, BookReader.class);
            break;

        case 2:
        case 6:
            intent = new Intent(context, ComicReader.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            break;
        case 3:
            intent = new Intent(context, MagazineReader.class);
            break;
        case 5:
            intent = new Intent(context, ListeningBookActivity.class);
            break;
        default:
            break;
        }
        
        // Extras are added only once a reader class was chosen. CHAPTER_ID_TAG is skipped when
        // chapterId is null, while the other fields are put even when null.
        if (null != intent) {
            intent.putExtra("CONTENT_ID_TAG", entry.contentId);
            intent.putExtra("BOOKNAME_TAG", entry.name);
            if (entry.chapterId != null) {
                intent.putExtra("CHAPTER_ID_TAG", entry.chapterId);
            }
            intent.putExtra("CHAPTER_NAME_TAG", entry.chapterName);
            intent.putExtra("CHAPTER_NUM_TAG", entry.page);
            intent.putExtra("BIG_LOGO_TAG", entry.imageUri);
            intent.putExtra("SMALL_LOGO_TAG", entry.imagePath);
            intent.putExtra("BOOK_DESC_TAG", entry.desc);
            intent.putExtra("PATH", entry.path);
        }
        
        return intent;
    }

    /**
     * 根据书籍信息数据打开阅读器
     * 
     * @param entry entry
     * @return int
     */
    public final int startReader(final DownloadEntry entry) {
        Logger.info(logTag, "startReader");
        int result = -1;
        // Computed once and reused for both the noIndex test and the finished-download branch.
        boolean isFileAvailable = isFileAvailable(entry.path);
        // The else branch takes only entries whose id equals LocalBookShelf.noIndex and that are
        // either not finished or have no file on disk; every other entry goes through the offline
        // path below.
        if (!(LocalBookShelf.noIndex == entry.id && 
                (entry.status != DownloadState.DOWNLOAD_FINISH.ordinal() || !isFileAvailable))) {
            // An entry with a null contentType or an unfinished status skips straight to the
            // USB-storage check.
            if (entry.contentType != null
                    && entry.status == DownloadState.DOWNLOAD_FINISH.ordinal()) {
                if (isFileAvailable) {
                    Intent intent = buildReaderIntent(entry);
                    if (intent != null && this.context != null) {
                        intent.putExtra("COME_FROM_OFFLINE", true);
                        intent.putExtra("DOWNLOAD_FLAG", true);
                        this.context.startActivity(intent);
                    }
                    // Returns 0 whenever the file exists, even if no reader matched the type or
                    // context is null and nothing was started.
                    return 0;
                }
                
                // With the file missing, a type "1" book can still open when its stored record has
                // fascicles and the first fascicle's path exists. The reader then gets the
                // record's fields rather than the entry's, and no CHAPTER_NAME_TAG or
                // BOOK_DESC_TAG.
                if ("1".equalsIgnoreCase(entry.contentType)) {
                    DownloadEntry downloadEntry = bookDatabase
                            .queryDownloadByContentId(entry.contentId);
                    if (downloadEntry.fascicles.size() > 0
                            && isFileAvailable(downloadEntry.fascicles.get(0).path)) {
                        Intent intent = new Intent(this.context, BookReader.class);
                        intent.putExtra("CONTENT_ID_TAG", downloadEntry.contentId);
                        intent.putExtra("BOOKNAME_TAG", downloadEntry.name);
                        intent.putExtra("PATH", downloadEntry.path);
                        if (downloadEntry.chapterId != null) {
                            intent.putExtra("CHAPTER_ID_TAG", downloadEntry.chapterId);
                        }
                        intent.putExtra("CHAPTER_NUM_TAG", downloadEntry.page);
                        intent.putExtra("DOWNLOAD_FLAG", true);
                        intent.putExtra("BIG_LOGO_TAG", downloadEntry.imageUri);
                        intent.putExtra("SMALL_LOGO_TAG", downloadEntry.imagePath);
                        intent.putExtra("COME_FROM_OFFLINE", true);
                        this.context.startActivity(intent);
                        return 0;
                    }
                }
            }
            //U盘模式提示
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
                if (StorageUtils.isPhoneStorage()) {
                    Toast.makeText(this.context, this.context.getString(R.string.download_complete_UMSMode),
                             Toast.LENGTH_SHORT).show();
                    result = 0;
                }
            }
        } else {
            Intent intent = buildReaderIntent(entry);
            if (intent != null && this.context != null) {
                LoginModel.getInstance(this.context);
                
                // Without authentication the intent goes to LoginHelper.login instead of being
                // started directly.
                if (LoginModel.isAuthenticated()) {
                    this.context.startActivity(intent);
                } else {
                    LoginHelper loginHelper = LoginHelper.getInstance(this.context);
                    loginHelper.login(this.context, intent);
                }
            }
            // This branch returns 0 even when buildReaderIntent gave null and nothing was started.
            result = 0;
        }
        return result;
    }
    
    /**
     * 启动本地阅读器
     * 
     */
    public final void startLocalReader(final DownloadEntry entry) {
        String path = entry.path;
        String chapterId = entry.chapterId;
        int offset = entry.page;
        Logger.info(LOCAL_READER_TAG, LOCAL_READER_TAG + " startLocalReader path=" + path);
        Logger.info(LOCAL_READER_TAG, LOCAL_READER_TAG + " startLocalReader chapterId=" + chapterId);
        Logger.info(LOCAL_READER_TAG, LOCAL_READER_TAG + " startLocalReader offset=" + offset);

        boolean isFileAvailable = isFileAvailable(path);
        // A missing file gives the USB-mode toast when storage is shared and is phone storage, and
        // the file-exception toast otherwise; nothing is opened.
        if (!isFileAvailable) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)
                    && StorageUtils.isPhoneStorage()) {
                //U盘模式提示
                Toast.makeText(this.context, this.context.getString(R.string.download_complete_UMSMode),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.context, this.context.getString(R.string.toast_file_exception),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Only pdf and the six office extensions open; an existing file with any other
            // contentType does nothing.
            if ("pdf".equals(entry.contentType)) {
                BookTypeUtils.openPdf(this.context, path);
            } else if (entry.contentType.equals("doc")
                    || entry.contentType.equals("docx")
                    || entry.contentType.equals("xls")
                    || entry.contentType.equals("xlsx")
                    || entry.contentType.equals("ppt")
                    || entry.contentType.equals("pptx")) {
                BookTypeUtils.openDoc(this.context, path);
            }
        }
    }
}
