/*
 * Resolves the image for a shelf entry and supplies fallbacks when there is none. getCoverPath
 * looks up a cover URL's hashed file name in three fixed image directories, or treats a non-URL
 * value as a local path. When a URL's file is in none of the directories, it sends a download
 * request carrying imageHandler and returns null, so the caller shows the drawable from
 * getDefaultCoverDrawable with the name colored by getBookNameColor. CoverUpdateHandler receives
 * the download result and broadcasts an update action, which is the only signal that a cover can
 * now be found. cleanBookName trims a bracketed part from names for display.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.FileUtils;
import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

public final class BookCoverHelper {
    /**
     * Handed to every download request this instance sends, so results arrive on
     * CoverUpdateHandler.
     */
    private Handler imageHandler;
    private String bakImageDir;
    private String dataImageDir;
    private String sdcardImageDir;

    /**
     * The three directories are fixed strings, and each ends with '/' so a hashed file name can be
     * appended directly.
     */
    public BookCoverHelper() {
        super();
        this.imageHandler = new CoverUpdateHandler(this);
        this.sdcardImageDir = "/sdcard/com.melderio.client.dsxs/Images/";
        this.dataImageDir = "/data/data/com.melderio.client.dsxs/com.melderio.client.dsxs/Images/";
        this.bakImageDir = "/data/data/com.melderio.client.dsxs/bak_image/";
    }

    /**
     * Picks the color for a name drawn over a default cover. It reads the resource book_name_color
     * through the context when BookTypeUtil accepts the type, otherwise it takes white from the
     * current skin.
     */
    public static int getBookNameColor(Context context, String fileType) {
        return BookTypeUtil.usesBookNameColor(fileType) ? context.getResources().
                getColor(R.color.book_name_color): SkinManager.getColor(R.color.white);
    }

    // Strips the trailing parenthesized part (with nested brackets) from a name.
    public static String cleanBookName(String name) {
        // index stays -1 unless a matching '(' is found, and -1 leaves the name untouched.
        // Example: in "Title (Vol (1))" the scan starts left of the last ')'. The ')' after 1
        // raises the level to 2, the inner '(' lowers it to 1, and the outer '(' at level 1 cuts
        // the name to "Title". Text after the last ')' is dropped too, because the cut runs from
        // the '(' to the end: "Name (x) tail" gives "Name". An unmatched "abc)" stays as is.
        int index = -1;
        if(!StringUtils.isEmpty(name)) {
            int stackPos;
            if(name != null && name.lastIndexOf(")") != -1) {
                stackPos = 1;
                int curPos = name.lastIndexOf(")") - 1;
                while(curPos >= 0) {
                    // 40 and 41 are the codes of '(' and ')'. stackPos starts at 1 for the last
                    // ')'. Each ')' raises it, each '(' met above level 1 lowers it, and the
                    // first '(' reached at level 1 marks the cut.
                    if(name.charAt(curPos) == 40) {
                        if(stackPos == 1) {
                            index = curPos;
                            break;
                        }

                        --stackPos;
                    }
                    else if(name.charAt(curPos) == 41) {
                        ++stackPos;
                    }

                    --curPos;
                }
            }

            if(index != -1) {
                name = name.substring(0, index).trim();
            }
        }
        else {
            // Null or empty input yields an empty string.
            name = "";
        }

        // A name that is, or trims to, the word null in any letter case is shown as empty.
        return "null".equalsIgnoreCase(name) ? "": name;
    }

    /**
     * Maps the file extension to a skin drawable, ignoring case. fileType must not be null: the
     * first four comparisons tolerate null, but the doc check calls a method on it and would throw
     * NullPointerException.
     */
    public static Drawable getDefaultCoverDrawable(String fileType) {
        Drawable drawable;
        if("txt".equalsIgnoreCase(fileType)) {
            drawable = SkinManager.getDrawable(R.drawable.bookshelf_defaultbook_txt);
        }
        else if("epub".equalsIgnoreCase(fileType)) {
            drawable = SkinManager.getDrawable(R.drawable.bookshelf_defaultbook_epub);
        }
        else if("umd".equalsIgnoreCase(fileType)) {
            drawable = SkinManager.getDrawable(R.drawable.bookshelf_defaultbook_umd);
        }
        else if("pdf".equalsIgnoreCase(fileType)) {
            drawable = SkinManager.getDrawable(R.drawable.bookshelf_defaultbook_pdf);
        }
        else {
            if(fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) {
                drawable = SkinManager.getDrawable(R.drawable.bookshelf_defaultbook_word);
            }
            else if(fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx")) {
                drawable = SkinManager.getDrawable(R.drawable.bookshelf_defaultbook_excel);
            }
            else if(fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx")) {
                drawable = SkinManager.getDrawable(R.drawable.bookshelf_defaultbook_ppt);
            }
            else {
                // Any other extension, including an empty one, gets the generic book cover.
                drawable = SkinManager.getDrawable(R.drawable.bookshelf_defaultbook);
            }
        }

        return drawable;
    }

    /**
     * Returns a local file path for the entry's image, or null. cover wins whenever it is
     * non-empty, and imageUri is read only otherwise. Each call that finds no file for a URL sends
     * a fresh request, so every redraw of a cell whose image is still missing sends another one.
     */
    public final String getCoverPath(DownloadEntry downloadEntry) {
        String releaseImagePath = null;
        if(!StringUtils.isEmpty(downloadEntry.cover)) {
            // This exact URL, the host with a literal "null" appended, counts as no cover. The
            // method then returns null without trying imageUri.
            if(!downloadEntry.cover.equalsIgnoreCase("http://wap.obletec.comnull")) {
                if(downloadEntry.cover.startsWith("http://")) {
                    // All three candidates use the same hashed name of the URL, so a file saved
                    // under that name in any of the directories is found.
                    String sdcardImageFile = this.sdcardImageDir + StorageUtils.hashFileName(downloadEntry.cover);
                    String dataImageFile = this.dataImageDir + StorageUtils.hashFileName(downloadEntry.cover);
                    String bakImagePath = this.bakImageDir + StorageUtils.hashFileName(downloadEntry.cover);
                    // For cover the lookup order is sdcard, then data, then backup, and the first
                    // existing file wins.
                    if(FileUtils.fileExists(sdcardImageFile)) {
                        releaseImagePath = sdcardImageFile;
                    }
                    else if(FileUtils.fileExists(dataImageFile)) {
                        releaseImagePath = dataImageFile;
                    }
                    else if(FileUtils.fileExists(bakImagePath)) {
                        releaseImagePath = bakImagePath;
                    }

                    // The request is asynchronous: this call still returns null, and the result
                    // reaches imageHandler later.
                    if(releaseImagePath == null) {
                        DownloadContentPresenter downloadContentPresenter = new DownloadContentPresenter
                                (HttpUtils.getContext(), this.imageHandler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", downloadEntry.cover);
                        downloadContentPresenter.sendRequest(bundle);
                    }
                }
                else {
                    String imagePath = downloadEntry.cover;
                    if(FileUtils.fileExists(imagePath)) {
                        releaseImagePath = imagePath;
                    }
                }
            }
        }
        else if(!StringUtils.isEmpty(downloadEntry.imageUri)) {
            // The fallback is read only when cover is empty. Its lookup checks the data dir
            // before the sdcard, and the backup dir is not checked.
            if(downloadEntry.imageUri.startsWith("http://")) {
                String sdcardImageFile = this.sdcardImageDir + StorageUtils.hashFileName(downloadEntry.imageUri);
                String dataImageFile = this.dataImageDir + StorageUtils.hashFileName(downloadEntry.imageUri);
                if(FileUtils.fileExists(dataImageFile)) {
                    releaseImagePath = dataImageFile;
                }
                else if(FileUtils.fileExists(sdcardImageFile)) {
                    releaseImagePath = sdcardImageFile;
                }

                if(releaseImagePath == null) {
                    DownloadContentPresenter downloadContentPresenter = new DownloadContentPresenter
                            (HttpUtils.getContext(), this.imageHandler, DownloadAction.DOWNLOAD_IMAGE_HTTP);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", downloadEntry.imageUri);
                    downloadContentPresenter.sendRequest(bundle);
                }
            }
            else if(FileUtils.fileExists(downloadEntry.imageUri)) {
                releaseImagePath = downloadEntry.imageUri;
            }
        }

        return releaseImagePath;
    }
}
