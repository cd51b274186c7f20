/*
 * Runs download-related requests whose native request class and result handling both depend on the
 * DownloadAction given at construction. getRequestName maps that action to a class name.
 * onPrepareParams keeps the unzip path from the caller's bundle, and onPrepareRequest stamps the
 * action onto downloadContent clones. For plugin actions, onResult copies the DownloadEntry out of
 * the bundle and saves its fields through HttpUtils.saveConfig. When the plugin download has
 * finished, it also shows a notification and broadcasts an install or unzip intent. It then
 * attaches either product info or the cached document, plus the flag, and posts the message.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.presenter.content.ProductInfoFactory;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;
import com.obletec.bplusc.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class DownloadContentPresenter extends AbsPresenter {
	protected final String tag = "DownloadContentPresenter";
	/**
	 * Fixed at construction, this selects both the request class in getRequestName and the branch
	 * taken in onResult.
	 */
	private DownloadAction downloadType;
	
	/**
	 * Set in onPrepareParams during sendRequest and read in onResult for finished zip plugins, so
	 * it holds the value from the latest send.
	 */
	private String unzipPath;

	public DownloadContentPresenter(Context context, Handler handler, DownloadAction type) {
		super(context, handler);
		downloadType = type;
	}

	@Override
	protected final void onPrepareRequest(NativeRequest request) {
		// Only downloadContent instances carry the action; request classes of any other type pass
		// through unchanged.
		if (request instanceof downloadContent) {
			downloadContent downloadContent = (downloadContent) request;
			downloadContent.setmDownloadType(downloadType);
		}
	}

	@Override
	public synchronized final void onResult(String flag, Bundle b) {

		String responseFile = b.getString("/data/data/com.melderio.client.dsxs/cache/images/");
		String downloadSize = b.getString("downloadSize");
		byte[] data = b.getByteArray("bytes");
		String strRtnFlag = b.getString("Flag");
		Message msg = Message.obtain();

		// The action picks msg.what: start and generalization give 20, image gives 1, and the
		// other actions leave it at 0. Plugin delete returns without posting anything.
		switch (downloadType) {
		case DOWNLOAD_START: // 下载
		case GENERALIZATION_HTTP:
			msg.what = 20;
			break;
        case DOWNLOAD_IMAGE_HTTP:
            msg.what = 1;
            break;
        case DOWNLOAD_PLUGIN:
        case DOWNLOAD_PLUGIN_PAUSE:
        case DOWNLOAD_PLUGIN_ALL_PAUSE:
            Logger.error("plugin_8", "plugin download req type is " + downloadType.toString());
            //bundle中取出下载对象
            downloadContent req = (downloadContent) b.getSerializable("download");
            DownloadEntry downEntry = null;
            Map<String, String> pluginMap = null;
            try {
                downEntry = (DownloadEntry) req.getmDownloadData().clone();
                
                pluginMap = new HashMap<String, String>();
                pluginMap.put("plugin_name", downEntry.contentId);
                // A missing size is saved as "0.0".
                pluginMap.put("totalSize", (downEntry.size != null ? downEntry.size : "0.0"));
                pluginMap.put("localPath", downEntry.path);
                pluginMap.put("status", String.valueOf(downEntry.status)); 
                pluginMap.put("url", downEntry.sendUrl); 
                pluginMap.put("downloadSize", String.valueOf(downEntry.downloadSize));
                
                // The config is saved on every result, so the stored status and downloadSize
                // follow each response.
                HttpUtils.saveConfig(downEntry.contentId, pluginMap); // 每次收到回包时更新数据
                
                // The status int is compared with the enum ordinal, so stored statuses depend on
                // DownloadState's order.
                if (downEntry.status == DownloadState.DOWNLOAD_FINISH.ordinal()) {
                    DownloadNotificationHelper.showDownloadNotification(HttpUtils.getContext(), downEntry, 
                            DownloadState.DOWNLOAD_FINISH.ordinal(), DownloadNotificationType.NOTIFICATION_DOWNLOAD_PLUGIN);
                    // 下载完成要给插件管理发消息
                    String tmpPath = downEntry.path;
                    // The last dot must be past index 0 and before the final character. For
                    // example, "/x/p.apk" gives "apk", while "p." or ".apk" are skipped.
                    // Extensions other than apk and zip broadcast nothing.
                    if (tmpPath != null 
                            && tmpPath.lastIndexOf(".") > 0
                            && tmpPath.lastIndexOf(".") < tmpPath.length() - 1) {
                        // 取文件扩展名
                        String suffix = tmpPath.substring(tmpPath.lastIndexOf(".") + 1);
                        if ("apk".equals(suffix)) {
                            // 下载完成后才能发送下载完成
                            Intent intent = new Intent("PLUGIN_INSTALL_ACTION_com.melderio.client.dsxs");
                            intent.putExtra("APK_PATH", tmpPath);
                            context.sendBroadcast(intent);   
                        } else if ("zip".equals(suffix)) {
                            // 下载完成后才能发送下载完成
                            Intent intent = new Intent("PLUGIN_UNZIP_ACTION_com.melderio.client.dsxs");
                            intent.putExtra("ZIP_PATH", tmpPath);
                            // This is whatever onPrepareParams read from "UNZIP_PATH", or null if
                            // the caller did not pass one.
                            intent.putExtra("UNZIP_PATH", unzipPath);
                            intent.putExtra("PLUGIN_ID_TAG", downEntry.contentId);
                            context.sendBroadcast(intent);
                        }
                    }
                }
                b.putSerializable("plugin_down_data", downEntry);
                
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            break;
        case DOWNLOAD_PLUGIN_DELETE:
            return;
		default:
			break;
		}

		if (data != null) {
			String text = new String(data);
		}
		// For flag "2016", obj carries product info built from the cache path. Otherwise the
		// cached document goes into the bundle under "doc", and obj stays empty.
		if ("2016".equals(flag)) {
			msg.obj = ProductInfoFactory.create(this.getCachePath());
		} else {
			b.putSerializable("doc", loadCachedDoc());
		}
		// A null flag becomes -1; a non-numeric flag makes valueOf throw.
		msg.arg2 = Integer.valueOf(flag == null ? "-1" : flag);
		msg.setData(b);
		
		// If release has run, handler is null and the result is dropped.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public final void onPrepareParams(Bundle params) {
	    if (params != null) {
	        unzipPath = params.getString("UNZIP_PATH");
	    }
        super.onPrepareParams(params);
    }

	@Override
	protected final String getRequestName() {
		// Several actions share one class name. An action not listed returns "", which makes
		// sendRequest send nothing.
		switch (downloadType) {

		case DOWNLOAD_START:
		case DOWNLOAD_START_FASCICLE:
		case GENERALIZATION_HTTP:
		case DOWNLOAD_START_NEWSPAPER: {
			return "downloadContent";
		}
		case DOWNLOAD_PAUSE:
		case DOWNLOAD_ALL_PAUSE: {
			return "PauseDownloadContent";
		}
		case DOWNLOAD_DELETE: {
			return "DeleteDownloadContent";
		}
		case DOWNLOAD_IMAGE_HTTP: {
			return "ImageDownloadContent";
		}
		case DOWNLOAD_UPDATE: {
			return "UpdateDownloadContent";
		}
		case DOWNLOAD_PART_CONTENT:
		case DOWNLOAD_PART_LISTENBOOK: {
			return "PartDownloadContent";
		}
		case DOWNLOAD_PLUGIN:
		case DOWNLOAD_PLUGIN_PAUSE:
		case DOWNLOAD_PLUGIN_ALL_PAUSE:
		case DOWNLOAD_PLUGIN_DELETE: {
			return "PlugInDownloadContent";
		}
		default: { return ""; }
		}
	}
}
