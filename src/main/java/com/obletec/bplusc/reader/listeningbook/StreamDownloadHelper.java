/*
 * Singleton that streams a media file in consecutive byte ranges into a local cache file for the
 * player. startDownload turns a play position into a byte offset and calls connectNetwork.
 * connectNetwork checks free space and connectivity, computes the next Range, and sends it through
 * a DownloadContentPresenter whose replies reach DownloadHandler. That handler writes each chunk
 * and calls connectNetwork again for the following range. Range bookkeeping, the cache file and
 * the stop command are plain fields shared with DownloadHandler, while the player and context are
 * static and replaced on every getInstance call.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * 下载辅助类，内部包括了下载状态，断点续传的起始和结束byte
 */
public final class StreamDownloadHelper {
	static StreamingMediaPlayer callback = null;
	private static StreamDownloadHelper instance = null;
	static Context context = null;
	/**
	 * Download thread的状态, 在不同状态之间切换, 执行不同的操作
	 */
	DownloadState state = DownloadState.IDLE;
	/** 媒体文件的url地址 */
	String path = null;

	private long startOffset = 0;
	long endOffset = 0l;

	private long readPosition = 0;
	// 本次下载的参数
	/** 服务器返回的文件总大小 */
	long downloadedSize = 0;
	/**
	 * True while the total length is unknown; connectNetwork sets it when rangeEnd is 0 or less,
	 * and DownloadHandler then takes the total from the response.
	 */
	boolean unknownLength = true;

	/**
	 * Bytes the current range should return, endOffset minus start plus one; each received chunk's
	 * length is compared against it.
	 */
	long expectedLength = 0;
	/** 一次httpclient请求返回的byte[] */
	byte[] receivedBytes;

	/** 返回随机读写文件的写入文件对象 */
	RandomAccessFile outputFile;
	/**
	 * 下载命令，30为开始，31为停止
	 */
	int command = 0;

	/**
	 * 为true时表示本次请求的是最后一段数据
	 */
	boolean finishing = false;

	/** 表示下一次下载的起始地址 */
	long nextOffset = 0l;
	/**
	 * 下载所有数据，返回一个字节数组
	 */
	DownloadContentPresenter partDownloader;

	/** 下载的媒体文件 */
	File cacheFile = null;

	/** 标记是否有连接网络 */
	boolean networkAvailable = true;

	/**
	 * Range header of the last request, for example bytes=0-40960; a response is accepted only
	 * when its returned Range equals this text.
	 */
	String requestRange;

	/**
	 * Bytes appended during the current download; connectNetwork also uses it to choose the chunk
	 * size.
	 */
	long currentDownloadedBytes = 0;

	public long completedBytes = 0L; // 记录完整的整章节的大小
	
	/**
	 * 响应返回的内容中的过滤字符范围
	 */
	String receivedRange;
	
	String downloadSizeHeader;

	/**
	 * 请求的字节范围文本
	 */
	private String rangeText;
	/**
	 * 处理分段下载的返回结果
	 */
	protected Handler handler = null;

	/**
	 * getInstance, 得到唯一实例
	 * 
	 * @return 下载线程的唯一实例
	 */
	public static StreamDownloadHelper getInstance(StreamingMediaPlayer c) {
		// The instance is created once, but callback and context are overwritten on every call, so
		// the most recent player receives all reports.
		if (instance == null) {
			Logger.debug("StreamDownloadHelper",
					"StreamDownloadHelper create download thread");
			instance = new StreamDownloadHelper();
		}
		callback = c;
		context = c.getContext();
		return instance;
	}

	public StreamDownloadHelper() {
		handler = new DownloadHandler(this);
	}

	/**
	 * 使用http连接network；分三次连接，如果都不成功，表明网络质量很不好，退出本次下载； 该方法会设置标志，表明当前请求的是否为最后一个RANGE
	 * 
	 * @param rangeStart
	 *            连接的Start offset
	 * @param rangeEnd
	 *            文件总长度，小于等于0表示未知
	 */
	final boolean connectNetwork(String url, long rangeStart, long rangeEnd) {
		boolean isQUOS = false;
		state = DownloadState.CONNECTING_NETWORK;

		if (rangeEnd <= 0) {
			unknownLength = true;
		} else {
			unknownLength = false;
		}
		/* 续传的时候，先检查一下空间的大小 */
		/* 创建新文件的时，需要检查一下空间的大小 */
		File appFileDir = new File(context.getApplicationContext()
				.getFilesDir().getAbsolutePath());
		long size = 0;
		if (appFileDir.exists() && appFileDir.isDirectory()) {
			StatFs freefs = new StatFs(context.getApplicationContext()
					.getFilesDir().getAbsolutePath());
			size = (long) freefs.getBlockSize() * freefs.getAvailableBlocks();
			Logger.debug("StreamDownloadHelper",
					"StreamDownloadHelpercurrent free size: " + size + " byte");
		}

		// Downloads only when at least 10485760 bytes are free; otherwise error 3 is reported and
		// false is returned.
		if (size >= 10485760L) {
			int try_num = 3;
			// Makes up to three attempts. A disconnected network ends at once with error 6. An
			// exception while building or sending the request waits 2 seconds before retrying, and
			// error 1 is reported after the third failure.
			while (try_num > 0) {
				if (NetworkMonitor.getInstance(context)
						.isConnected()) {
					networkAvailable = true;
					callback.setNetworkState(networkAvailable);
				}
				else {
					Logger.info(
							"StreamDownloadHelper",
							"StreamDownloadHelper.downloadAudioIncrement(), not allowed to connect");
					networkAvailable = false;
					callback.reportException(6);
					return isQUOS;
				}

				try {
					// Chunks are 40961 bytes until 40960 bytes have been written, then 81921. For
					// example, start 0 gives bytes=0-40960, and the next start, 40961, with 40961
					// bytes written gives bytes=40961-122881.
					if (currentDownloadedBytes < 40960L) {
						endOffset = rangeStart
								+ 40960L;
					} else {
						endOffset = rangeStart
								+ 81920L;
					}

					// With a known total, the range is clamped to the last byte and flagged as
					// final; for example, a total of 100000 and start 81922 give end 99999 instead
					// of 163842.
					if (rangeEnd > 0 && endOffset >= rangeEnd) {
						endOffset = rangeEnd - 1;
						finishing = true;
					}
					nextOffset = endOffset + 1;
					rangeText = rangeStart + "-" + endOffset;
					
					requestRange = "bytes=" + rangeStart + "-" + endOffset;

					expectedLength = endOffset - rangeStart + 1;
					
					partDownloader = new DownloadContentPresenter(
							context,
							handler,
							DownloadAction.DOWNLOAD_PART_LISTENBOOK);
					partDownloader.onPrepareParams(null);
					
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Range", requestRange);
					bundle.putSerializable("hesders", headers);
					partDownloader.sendRequest(bundle);
					// Success only means the request was handed off; the data arrives later as a
					// DownloadHandler message.
					isQUOS = true;
					break;
				} catch (Exception e) {
					e.printStackTrace();
					try_num--;
					Logger.info("StreamDownloadHelper",
							"StreamDownloadHelper.connectNetwork(), e="
									+ e.toString());
					Logger.debug("StreamDownloadHelper",
							"StreamDownloadHelper.connectNetwork(), try_num: "
									+ try_num);
					try {
						// 如果请求没成功，暂停2秒后再下载
						Thread.sleep(2000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (try_num == 0) {
						callback.reportException(1);
						break;
					}
				}
			}
		} else {
			callback.reportException(3);
		}
		return isQUOS;
	}
	
	/**
	 * 刚刚下载完成，或者之前已经下载完成了，获取缓存文件
	 * @return 缓存的媒体文件，文件不存在时为null
	 */
	public final File getDownloadFile() {
		if (cacheFile != null && cacheFile.exists()) {
			return cacheFile;
		} else {
			Logger.debug("StreamDownloadHelper",
					"delete the file!!!!!!!!!!!!!!!!!!!!!");
			deleteDownloadMediaFile();
			return null;
		}
	}

	/**
	 * 从指定的position开始下载声音
	 */
	public final void startDownload(String mediaUrl, long pos) {
		Logger.debug("StreamDownloadHelper",
				"StreamDownloadHelper.startDownload, path: " + mediaUrl
						+ "\n offset: " + pos);
		path = mediaUrl;
		command = 30;
		unknownLength = true;
		completedBytes = 0L;
		
		boolean connectSuccess = true;
		// The play position is scaled by ListeningBookConstants.ratio and the fraction dropped to
		// get a byte offset; rangeEnd 0 starts with the length unknown.
		long position = (long) (pos * ListeningBookConstants.ratio);
		
		connectSuccess = connectNetwork(path, position, 0);

		if (connectSuccess == true) {
			Logger.debug("StreamDownloadHelper",
					"StreamDownloadHelper.handleNetworkEvent, connected to network");
			networkAvailable = true;
			callback.setNetworkState(networkAvailable);
		} else {
			networkAvailable = false;
		}
	}

	/**
	 * 删除下载好的文件
	 */
	public final void deleteDownloadMediaFile() {
		Logger.debug(
				"StreamDownloadHelper",
				"-------------deleteDownloadMediaFile, delete the file");
		// Only an existing file clears cacheFile and the running count, so the next written chunk
		// recreates the file.
		if (cacheFile != null && cacheFile.exists()) {
			cacheFile.delete();
			cacheFile = null;
			currentDownloadedBytes = 0;
		}
	}

	/**
	 * 停止下载
	 */
	public final void stopDownloading() {
		Logger.debug("StreamDownloadHelper",
				"StreamDownloadHelper to stop downloading");
		// Only sets the command. DownloadHandler then skips writing the next chunk, and because
		// receivedBytes stays set, no further range is requested.
		command = 31;
	}
}
