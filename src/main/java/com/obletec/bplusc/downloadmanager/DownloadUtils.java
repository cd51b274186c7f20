/*
 * Collects the static helpers behind the download list: finding a cached cover file, formatting
 * sizes and percentages, building a progress bar, turning a BookmarkContent into a DownloadEntry,
 * parsing a fascicle list response, and handing downloads to DownloadContentController or
 * DownloadContentPresenter. The three image directories are static fields assigned only in the
 * private constructor. findLocalImagePath therefore needs getInstance to have run at least once;
 * DownloadAdapter calls every helper through getInstance, which ensures this.
 */
package com.obletec.bplusc.downloadmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import com.obletec.bplusc.database.model.BookmarkContent;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ContentItem;
import com.obletec.bplusc.util.FileUtils;
import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class DownloadUtils {

    private DownloadUtils() {
        sdcardImageDir = "/sdcard/com.melderio.client.dsxs/Images/";
        internalImageDir = "/data/data/com.melderio.client.dsxs/com.melderio.client.dsxs/Images/";
        bakImageDir = "/data/data/com.melderio.client.dsxs/bak_image/";
    }

    /**
     * Rounds down: 512 of 2048 gives 25, and 1 of 3 gives 33. A total of 0 gives NaN for 0/0,
     * which casts to 0, and Infinity for a positive size, which casts to Integer.MAX_VALUE.
     */
    public static int toPercent(double downloadSize, double totalSize) {
        return (int) Math.floor(downloadSize / totalSize * 100D);
    }

    /**
     * Only login types 2 and 5 get a value, taken from PhoneStateManager.incrementCounter; every
     * other type, and a null LoginModel, gives 0. The count comes from that counter, not from any
     * download list.
     */
    public static int getDownloadTaskCount(Context context) {
        int count = 0;

        if (null != LoginModel.getInstance(context) && LoginModel.getInstance(context).getLoginType() == 2) {
            PhoneStateManager.getInstance(context);
            count = PhoneStateManager.incrementCounter();
        } else if (null != LoginModel.getInstance(context) && LoginModel.getInstance(context).getLoginType() == 5) {
            PhoneStateManager.getInstance(context);
            count = PhoneStateManager.incrementCounter();
        }

        return count;
    }

    /**
     * 创建ProgressBar
     */
    public static ProgressBar createProgressBar(Context context, int progressBarWidth, int progressBarHeight, Drawable drawable) {
        ProgressBar progressBar = new ProgressBar(context);
        // ProgressBar.setIndeterminate ignores a change to false while mOnlyIndeterminate is set,
        // so the field is cleared by reflection before setIndeterminate(false) below. ReflectUtils
        // throws IllegalArgumentException if the platform's ProgressBar has no such field.
        ReflectUtils.setFieldValue(progressBar, "mOnlyIndeterminate", false);
        // RelativeLayout params, because DownloadAdapter adds the bar to a RelativeLayout.
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(progressBarWidth,
            progressBarHeight);
        // 设置margin
        layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.download_manage_state_button_font_size) / 4;
        progressBar.setLayoutParams(layoutParams);
        progressBar.setIndeterminate(false);
        progressBar.setProgressDrawable(drawable);
        progressBar.setMinimumHeight(progressBarHeight);
        return progressBar;
    }

    public static DownloadEntry toDownloadEntry(final BookmarkContent bookmark) {
        DownloadEntry dowloadEntry = new DownloadEntry();
        // 标识
        dowloadEntry.identifier = bookmark.identifier;
        // 采购ID
        dowloadEntry.purchaseId = bookmark.purchaseId;
        // 名称
        StringBuilder name = new StringBuilder();
        // The chapter name is appended with no separator, and only for content types 2, 5 and 6.
        // For example, name "A", chapter name "c1" and volume "V" give "Ac1(V)".
        name.append(bookmark.contentName);
        // (期名/章节名/曲目名）
        if (("2".equals(bookmark.contentType) || "5".equals(bookmark.contentType) || "6".equals(bookmark.contentType))
            && null != bookmark.chapterName && !bookmark.chapterName.equals("")) {
            name.append(bookmark.chapterName);
        }
        // (图书卷名)
        if (null != bookmark.volumeName && !bookmark.volumeName.equals("")) {
            name.append("(").append(bookmark.volumeName).append(")");
        }
        dowloadEntry.name = name.toString();
        // 价格
        dowloadEntry.price = bookmark.price;
        // 期ID/章节ID/曲目ID
        dowloadEntry.chapterId = bookmark.chapterId;
        // 大小
        dowloadEntry.size = String.valueOf(Integer.parseInt(bookmark.size));
        // 内容id
        dowloadEntry.contentId = bookmark.contentId;
        // 内容名称
        dowloadEntry.contentName = bookmark.contentName;
        // 内容类型
        dowloadEntry.contentType = bookmark.contentType;
        // 所属包id
        dowloadEntry.packageId = bookmark.packageId;
        // 状态
        dowloadEntry.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
        // 是否是绑定产品信息
        dowloadEntry.isBoundProduct = false;

        // 绑定产品期产品ID
        if (bookmark.boundProductId != null && !bookmark.boundProductId.equals("")) {
            // A bound product becomes a single fascicle entry, starting paused like the entry
            // itself.
            FascicleItem fascicleItem = new FascicleItem();
            fascicleItem.productId = bookmark.boundProductId;
            fascicleItem.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
            dowloadEntry.fascicles.add(fascicleItem);
        }
        // 云端ID
        dowloadEntry.cloudId = bookmark.cloudId;
        // 封面图片url
        dowloadEntry.imageUri = bookmark.bigLogo;

        if (bookmark.sequenceNumber != null && !bookmark.sequenceNumber.equals("")) {
            // Parsed only when present; a non-numeric value throws NumberFormatException.
            dowloadEntry.sequenceNumber = Integer.parseInt(bookmark.sequenceNumber);
        }

        // 目录信息
        if (bookmark.catalogId != null) {
            dowloadEntry.catalogId = Long.valueOf(bookmark.catalogId);
        }

        return dowloadEntry;
    }

    private static DownloadUtils instance;

    private static String sdcardImageDir;

    private static String internalImageDir;

    private static String bakImageDir;

    /**
     * Lazy, unsynchronized creation; the first call also sets the static image directories.
     */
    public static DownloadUtils getInstance() {
        if (instance == null) {
            instance = new DownloadUtils();
        }
        return instance;
    }

    /**
     * Converts bytes to megabytes as a float and keeps at most two decimals by cutting, not
     * rounding. 1048576 gives "1.0" then "1", 1572864 gives "1.5", and 1000000 gives "0.9536743"
     * cut to "0.95". Going through Double drops a trailing zero, so a cut "2.50" prints "2.5".
     * toPlainString expands exponent forms: 1024 bytes (9.765625E-4) becomes "0.0009765625", is
     * cut to "0.00" and prints "0.0", while 0 bytes prints "0".
     */
    public static String formatMegabytes(int size) {
        // size / 1024字节 / 1024字节
        String formatedSize = new BigDecimal(String.valueOf((float) size / 1024 / 1024)).toPlainString();
        int dotPostion = formatedSize.indexOf(".");
        String dotAfter = formatedSize.substring(dotPostion + 1);
        if (dotAfter.length() > 2) {
            formatedSize = formatedSize.substring(0, dotPostion + 3);
            // 格式化
            Double d = Double.valueOf(formatedSize);
            formatedSize = String.valueOf(d.doubleValue());
        } else if (formatedSize.endsWith("0")) {
            formatedSize = formatedSize.substring(0, dotPostion);
        }
        return formatedSize;
    }

    public static String formatProgressText(int currentSize, int completeSize) {
        return formatMegabytes(currentSize) + "M" + "/" + formatMegabytes(completeSize) + "M";
    }

    public static String findLocalImagePath(String path) {
        String finalImagePath = null;
        if (!StringUtils.isEmpty(path)) {
            if (path.startsWith("http://")) {
                String sdcardPath = sdcardImageDir + StorageUtils.hashFileName(path);
                String internalPath = internalImageDir + StorageUtils.hashFileName(path);
                String bakImagePath = bakImageDir + StorageUtils.hashFileName(path);
                // 优先在外存寻找图片
                if (FileUtils.fileExists(sdcardPath)) {
                    finalImagePath = sdcardPath;
                } else {
                    // 再在正常情况下的内存目录读取图片
                    if (FileUtils.fileExists(internalPath)) {
                        finalImagePath = internalPath;
                    } else if (FileUtils.fileExists(bakImagePath)) {
                        // 最后在备份图片目录内读取图片
                        finalImagePath = bakImagePath;
                    }
                }
            } else {
                // 如果不是网络地址，那么直接读取图片
                if (FileUtils.fileExists(path)) {
                    finalImagePath = path;
                }

            }
        }
        return finalImagePath;
    }

    /**
     * 解析期刊list
     */
    public static List parseFascicleList(final ResponseDocument rootXml) {
        // Returns null when the record count is 0, when the list node is missing or when reading
        // the count fails.
        List fascicleList = null;
        try {
            int expressTotalRecordCount = Integer.parseInt(rootXml.getNodes("Response.GetFascicleListRsp").get(0).getChildren(
                "totalRecordCount").get(0).getText());

            if (0 == expressTotalRecordCount) {
                fascicleList = null;
            } else {
                List fascicleInfoList = rootXml.getNodes("Response.GetFascicleListRsp.FascicleInfoList.FascicleInfo");
                if (null == fascicleInfoList) {
                    fascicleList = null;
                } else {
                    fascicleList = new ArrayList();
                    // Loops by the declared count, not the number of nodes. If fewer nodes exist,
                    // get(i) throws, the inner catch stops the loop and the entries parsed so far
                    // are returned.
                    for (int i = 0; i < expressTotalRecordCount; i++) {
                        // 解析出错时停止，保留已解析的期刊
                        try {
                            ResponseNode resNode = (ResponseNode) fascicleInfoList.get(i);

                            // 期刊ID
                            String fascicleID = resNode.getChildren("fascicleID").get(0).getText();
                            // 产品ID
                            String productID = resNode.getChildren("productID").get(0).getText();
                            // 费用描述
                            String feeDescription = resNode.getChildren("feeDescription").get(0).getText();
                            // 是否包月期刊
                            boolean isOrdered = false;
                            // isOrdered is optional and stays false if reading it fails.
                            try {
                                // 是否包月期刊
                                isOrdered = Boolean.parseBoolean(resNode.getChildren("isOrdered").get(0).getText());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            ContentItem contentItem = new ContentItem();
                            // 期刊ID
                            contentItem.fascicleId = fascicleID;
                            // 产品ID
                            contentItem.productId = productID;
                            // 费用描述
                            contentItem.feeDescription = feeDescription;
                            // 是否包月期刊
                            contentItem.isOrdered = isOrdered;

                            // Also optional; if reading fascicleName fails, mebSize is not read
                            // either.
                            try {
                                // 期名
                                contentItem.fascicleName = resNode.getChildren("fascicleName").get(0).getText();
                                // 大小
                                contentItem.mebSize = resNode.getChildren("mebSize").get(0).getText();
                            } catch (Exception ex) {
                            }

                            fascicleList.add(contentItem);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fascicleList = null;
        }

        return fascicleList;
    }

    /**
     * Does nothing when contentType is null; a non-numeric contentType throws
     * NumberFormatException at parseInt below.
     */
    public static void startDownload(Context context, DownloadEntry dataList, Handler handler, int downloadType) {
        ArrayList datas = new ArrayList();

        int datasSize;
        if (dataList.contentType != null) {
            DownloadEntry data = dataList;
            // For content type "1" a clone with the price cleared is sent, so the caller's entry
            // keeps its price. If cloning fails, the original, price included, is sent.
            if (dataList.contentType.equals(String.valueOf(1))) {
                try {
                    data = (DownloadEntry) dataList.clone();

                    data.price = null;
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            datas.add(data);

            Bundle argument = new Bundle();
            argument.putSerializable("datas", datas);

            argument.putInt("DownloadType", downloadType);

            argument.putString("imageUrl", data.cover);

            datasSize = Integer.parseInt(data.contentType);

            argument.putBoolean("is_have_ordered", false);

            argument.putString("contentType", data.contentType);

            // Type 2 falls through to 5, and both override DownloadType to 3 before the handler
            // choice below. Type 7 always starts without the handler and returns. Any other type
            // keeps the caller's downloadType.
            switch (datasSize) {
                case 2: {
                }
                case 5: {
                    argument.putInt("DownloadType", 3);
                    break;
                }
                case 7: {
                    DownloadContentController.getInstance(context).startDownload(argument);
                    return;
                }
            }
            if (handler == null) {
                DownloadContentController.getInstance(context).startDownload(argument);
            } else {
                DownloadContentController.getInstance(context).startDownload(argument, handler);
            }
        }
    }

    /**
     * startDownloadWithCallback
     * 
     * @param context
     *            Context
     * @param parameter
     *            DownloadEntry
     * @param pCallback
     *            DownloadAction
     */
    public static void startDownloadWithCallback(Context context, DownloadEntry parameter, DownloadAction pCallback) {
        // The presenter gets pCallback and a null second argument; the request carries sendUrl and
        // the whole entry.
        DownloadContentPresenter p = new DownloadContentPresenter(context, null, pCallback);
        Bundle parameters = new Bundle();
        parameters.putString("url", parameter.sendUrl);
        parameters.putSerializable("downloadData", parameter);

        p.sendRequest(parameters);
    }
}
