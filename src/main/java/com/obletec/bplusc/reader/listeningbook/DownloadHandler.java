/*
 * Receives each downloaded byte range as a message and checks that the returned Range text and
 * byte count match what StreamDownloadHelper last requested. A matching chunk is appended to the
 * cache file, and the download then either finishes or asks the helper for the next range. All
 * state lives in fields of the owning StreamDownloadHelper: connectNetwork fills them before each
 * request, and this handler reads and clears them. Request, message, append and request repeat
 * until a chunk flagged as last has been written, or until a stop command or a mismatch stops the
 * chain.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.io.RandomAccessFile;

final class DownloadHandler extends Handler {
	
	final StreamDownloadHelper owner;
	
	DownloadHandler(StreamDownloadHelper owner) {
		this.owner = owner;
	}
	
	/**
	 * Appends receivedBytes to the end of the cache file, creating the File object on first use.
	 * After the write, receivedBytes is set to null, which handleMessage uses as its signal to
	 * continue or finish. A failure to open or write reports error 4 and returns with
	 * receivedBytes still set, so no next range is requested.
	 */
	private static void writeReceivedChunk(StreamDownloadHelper owner) {
		String path = owner.context.getApplicationContext().getFilesDir().getAbsolutePath() + "com.melderio.client.dsxs/Books/";
		if (owner.cacheFile == null) {
			owner.cacheFile = new File(path,
					"downloadingMedia.dat");
		}
		
		// 使用随机读写文件，在文件末尾写入内容
		try {
			owner.outputFile = new RandomAccessFile(owner.cacheFile,
					"rw");
			// Seeking to the current length turns every write into an append, so chunks land in
			// the order they were requested.
			owner.outputFile.seek(owner.outputFile.length());
		} catch (Exception e1) {
			Logger.debug("StreamDownloadHelper",
					"StreamDownloadHelper, not found the downloaded file");
			e1.printStackTrace();
			// 打开文件失败时反馈错误
			owner.callback.reportException(4);
			return;
		}
		
		owner.state = DownloadState.DOWNLOADING;
			if (owner.command == 31) {
				Logger.verbose("StreamDownloadHelper",
						"StreamDownloadHelper.downloadAudioIncrement, stop downloading");
				owner.currentDownloadedBytes = 0;
				owner.deleteDownloadMediaFile();
			} else{

				if (owner.outputFile != null && owner.cacheFile != null) {
					try {
						owner.outputFile.write(owner.receivedBytes, 0,  owner.receivedBytes.length);
						owner.outputFile.close();
						Logger.debug(
								"StreamDownloadHelper",
								"------------after write size:"
										+ owner.cacheFile.length());
					} catch (Exception e) {
						e.printStackTrace();
						Logger.debug(
								"StreamDownloadHelper",
								"StreamDownloadHelper.downloadAudioIncrement(), e="
										+ e.toString());
						try {
							owner.outputFile.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						owner.outputFile = null;
						owner.callback.reportException(4);
						return;
					}

					// The running total counts only the bytes written since the last reset; for
					// example, two 40961-byte chunks give 81922.
					owner.currentDownloadedBytes += owner.receivedBytes.length;
					Logger.error("StreamDownloadHelper",
							"StreamDownloadHelperrwData currentDownloadedBytes"
									+ owner.currentDownloadedBytes);

					if (owner.requestRange.equals(owner.receivedRange)) {
						Logger.debug("StreamDownloadHelper",
								"-------headerStr.equals(mRange)");
						owner.callback.notifyDownloadedBytes(owner.currentDownloadedBytes);
					} else {
						Logger.debug("StreamDownloadHelper",
								"Error-------!headerStr.equals(mRange)");
						owner.deleteDownloadMediaFile();
					}

					owner.receivedBytes = null;
				} else {
					Logger.debug("StreamDownloadHelper",
							"StreamDownloadHelper.downloadAudioIncrement(),should not come here!!!!!");
				}
			}
	}
	
	@Override
	public void handleMessage(Message msg){
		// Locks on the shared context so that message handling does not interleave with other code
		// synchronizing on the same object.
		synchronized (owner.context) {
			// An arg2 of -1 marks a failed request, which is reported as error 1; nothing further
			// is requested.
			if(msg.arg2 == -1){
				
				owner.callback.reportException(1);
				
			}else{	
				Bundle cBundle = msg.getData();
				owner.receivedBytes = cBundle.getByteArray("bytes");
				owner.receivedRange = cBundle.getString("Range");
				owner.downloadSizeHeader = cBundle.getString("downloadSize");
				
				Logger.error("StreamDownloadHelper","StreamDownloadHelper mReceiveRange= "+ owner.receivedRange);
				
				// While the total size is still unknown (connectNetwork was called with rangeEnd 0
				// or less), the downloadSize value from the response is taken as the total. If the
				// chunk matches the request, that total is given to the player, stored on the
				// current content and broadcast.
				if (owner.unknownLength) {
					if (owner.downloadSizeHeader != null) {
						owner.downloadedSize = Long
								.parseLong(owner.downloadSizeHeader);
					}

					if (owner.requestRange.equals(owner.receivedRange)
							&& owner.expectedLength == owner.receivedBytes.length) {
						owner.callback.onTotalSize(owner.downloadedSize);
						ContentInfo contentInfo = ListeningBookApplication
								.getInstance().getCurrentContent();
						contentInfo.setFileSize(owner.downloadedSize);
						ListeningBookApplication
								.getInstance().setCurrentContent(contentInfo);
						Intent intentReceiver = new Intent(
								"action_update_playinfo_com.melderio.client.dsxs");
						owner.context.sendBroadcast(intentReceiver);
						// A total below the end of the requested range means this chunk is the
						// last one needed.
						if (owner.downloadedSize < owner.endOffset) {
							owner.finishing = true;
						}
					}
				}
				
				// A chunk is written only if both its Range and its length match the request;
				// otherwise receivedBytes stays set, and the block below neither finishes nor
				// requests more.
				if(owner.command != 31){
					if (owner.requestRange.equals(owner.receivedRange)
							&& owner.expectedLength == owner.receivedBytes.length) {
						writeReceivedChunk(owner);					
						Logger.error("StreamDownloadHelper","StreamDownloadHelperis rwData");
					}else{
						Logger.error("StreamDownloadHelper","StreamDownloadHelper not equal");
					}
				}

				// 数据已写入文件后，结束下载或请求下一段
				if (owner.receivedBytes == null) {

					// On the last chunk, the file is closed, the running count moves into
					// completedBytes and the helper returns to IDLE; a pending stop only resets
					// the count.
					if (owner.finishing == true) {
						owner.finishing = false;
						if (owner.command == 31) {
							Logger.verbose("StreamDownloadHelper",
									"StreamDownloadHelper.downloadAudioIncrement, stop downloading when download complete");
							owner.currentDownloadedBytes = 0;
							return;
						}
						owner.callback.onDownloadComplete();
						if (owner.outputFile != null) {
							// 关闭输出文件
							try {
								owner.outputFile.close();
							} catch (Exception e) {
								e.printStackTrace();
								Logger.debug(
										"StreamDownloadHelper",
										"StreamDownloadHelper.downloadAudioIncrement(), exception occurs when close output file stream");
							}
							owner.outputFile = null;
						}
						owner.finishing = false;
						owner.completedBytes = owner.currentDownloadedBytes;
						owner.currentDownloadedBytes = 0;
						owner.state = DownloadState.IDLE;
						return;
					} else {
						// Requests the next range, starting at nextOffset, with downloadedSize as
						// the total; for example, after bytes=0-40960 the next request starts at
						// 40961.
						if (!owner.connectNetwork(owner.path, owner.nextOffset, owner.downloadedSize)) {
							owner.networkAvailable = false;
						}
					}
				}
			}
			
			super.handleMessage(msg);
		}

	}
}
