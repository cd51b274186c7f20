/*
 * Loads one chapter's text on a background thread and hands it to ChapterManager. It finds the
 * chapter by id across the owner's volumes and joins it to the neighbouring volume's chapters when
 * it has no previous or next link. It then reads each content block of the chapter, decrypts and
 * decodes blocks as their flags require, and joins them into chapter.content. The arguments must
 * be a String chapter id followed by an Integer index. onPostExecute delivers the chapter,
 * errorCode, index and id to ChapterManager.deliverChapter and then removes the task from
 * owner.tasks.
 */
package com.obletec.bplusc.download;

import android.os.AsyncTask;

import com.obletec.bplusc.download.listener.ProgressListener;
import com.obletec.bplusc.download.model.ChapterItem;
import com.obletec.bplusc.download.model.ContentBlock;
import com.obletec.bplusc.download.model.ContentRef;
import com.obletec.bplusc.drm.ContentCipher;
import com.obletec.bplusc.drm.DrmStorage;
import com.obletec.bplusc.drm.TicketService;

import java.util.Iterator;

// 在后台读取指定章节的内容，完成后把结果交给ChapterManager
final class ChapterLoadTask extends
		AsyncTask<Object, Object, Long> {
	/**
	 * Volume that holds the matched chapter; block lookups use it later.
	 */
	private Volume volume;
	/**
	 * Stays 0 on success and gets a nonzero code at each failure point; onPostExecute passes it
	 * on.
	 */
	private int errorCode;
	private ChapterItem chapter;
	/**
	 * chapterId and index are package-visible so ProgressCallback can report them with each
	 * progress value.
	 */
	String chapterId;
	int index;
	private ProgressListener progressListener;
	final ChapterManager owner;

	ChapterLoadTask(final ChapterManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected Long doInBackground(final Object... args) {
		int i;
		// A wrong argument type or order fails here with a ClassCastException.
		chapterId = (String) args[0];
		index = (Integer) args[1];
		String chapterItemId = chapterId;
		chapter = null;
		// 下面是去循环单卷下的所有章节，直到找到传过来的chapterId，进行后续操作
		Iterator<Volume> volumesIterator = owner.volumes.iterator();
		volumeLoop: while (true) {
			if (!volumesIterator.hasNext()) {
				break;
			}
			Volume vol = volumesIterator.next();
			// Each volume's chapter list is prepared before it is scanned, so volumes before the
			// matched one are already prepared when they are used as the previous volume below.
			vol.prepareChapters();
			Iterator<ChapterItem> chaptersIterator = vol.chapters.iterator();
			do {
				if (!chaptersIterator.hasNext()) {
					break;
				}
				ChapterItem chptItem = chaptersIterator.next();
				if (chptItem.id.equals(chapterItemId)) {
					this.chapter = chptItem;
					volume = vol;
					// Finding the match also changes the owner's current volume, as a side effect.
					owner.currentVolume = volume;
					i = vol.chapters.indexOf(chptItem);
					int j = owner.volumes.indexOf(vol);
					// 本卷第一个章节没有上一章时，与上一卷的最后一个章节相互链接
					if (chptItem.prevId == null && i == 0 && j > 0) {
						Volume prevVol = owner.volumes.get(j - 1);
						int size = prevVol.chapters.size();
						if (size > 0) {
							ChapterItem prevItem = prevVol.chapters.get(size - 1);
							prevItem.nextId = this.chapter.id;
							this.chapter.prevId = prevItem.id;
						}
					}
					// 本卷最后一个章节没有下一章时，与下一卷的第一个章节相互链接
					if (this.chapter.nextId == null
							&& i == vol.chapters.size() - 1
							&& j < owner.volumes.size() - 1) {
						Volume nextVol = owner.volumes.get(j + 1);
						// The scan has not reached the next volume yet, so its chapters are
						// prepared here before reading index 0.
						nextVol.prepareChapters();
						if (nextVol.chapters.size() > 0) {
							ChapterItem nextItem = nextVol.chapters.get(0);
							nextItem.prevId = this.chapter.id;
							this.chapter.nextId = nextItem.id;
						}
					}
					// Only the first chapter with a matching id is used, and later volumes are not
					// scanned.
					break volumeLoop;
				}
			} while (true);
		}
		// Forwards certificate-fetch progress to the owner's chapter listener.
		progressListener = new ProgressCallback(this);
		if (chapter != null) {
			// A nonzero error already set on the owner is copied, and no blocks are read.
			if (owner.errorCode != 0) {
				errorCode = owner.errorCode;
			} else {
				if (chapter != null) {
					StringBuilder bodyHeader;
					byte[] content;
					Volume chptVol;
					ContentRef ref;
					ContentBlock contentBlock = null;
					String certificate = null;
					bodyHeader = new StringBuilder();
					chptVol = volume;
					i = 0;
					// Parts are ContentRefs that are read in vector order, so the text is appended
					// in that same order.
					for (; i < chapter.parts.size(); i++) {
						ref = (ContentRef) chapter.parts.elementAt(i);
						try {
							// An exception or a null block both end the task with 102, and
							// chapter.content is left unchanged.
							contentBlock = ChapterManager.findBlock(owner, chptVol, ref.blockId);
						} catch (Exception e) {
							e.printStackTrace();
							errorCode = 102;
							return 0L;
						}
						if (contentBlock == null) {
							errorCode = 102;
							return 0L;
						}
						// The buffer is sized to the block length and filled starting at the block
						// offset.
						content = new byte[contentBlock.length];
						ChapterManager.readBlock(owner, content, contentBlock.offset);
						if (contentBlock.encryptFlag == 1) {
							// The certificate is fetched only for the first encrypted block and
							// reused for later ones.
							if (null == certificate) {
								certificate = DrmStorage.getInstance()
										.fetchCertificate(contentBlock.certificateId, progressListener, false);
							}
							if (null == certificate) {
								errorCode = 2;
								return 0L;
							}
							content = ChapterManager.decrypt(content, certificate);
							if (content == null) {
								errorCode = 8;
								// When decryption fails, the certificate for this block is deleted
								// before returning.
								TicketService.deleteCertificate(contentBlock.certificateId);
								return 0L;
							}
						}
						// Decoding runs after decryption, so a block with both flags set is
						// decrypted first.
						if (1 == contentBlock.cipherFlag) {
							ContentCipher.getInstance();
							content = ContentCipher.decode(content);
						}
						bodyHeader.append(new String(content));
					}
					// The joined text is stored as bytes in the platform default charset.
					chapter.content = bodyHeader.toString().getBytes();
					errorCode = 0;
				} else {
					errorCode = 9;
				}
			}
		} else {
			// When no chapter matches, the listener hears 102 right away, and deliverChapter later
			// receives a null chapter.
			errorCode = 102;
			if (owner.chapterListener != null) {
				owner.chapterListener.onChapterStatus(errorCode, index, chapterId);
			}
		}
		return 0L;
	}

	@Override
	protected void onPostExecute(Long aLong) {
		super.onPostExecute(aLong);
		//传递chapter信息到接收器
		ChapterManager.deliverChapter(owner, chapter, errorCode, index, chapterId);
		// The task is removed only after delivery, in onPostExecute on the main thread.
		owner.tasks.remove(this);
	}
}
