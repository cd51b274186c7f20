package com.obletec.bplusc.download;

import com.obletec.bplusc.download.model.ChapterItem;
import com.obletec.bplusc.download.model.ContentBlock;
import com.obletec.bplusc.download.model.ContentRef;
import com.obletec.bplusc.drm.ContentCipher;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * 管理一本已下载书籍的卷和章节：章节内容由ChapterLoadTask在后台从书籍文件读出，结果交给chapterListener
 * <p>
 * The book file starts with a 4-byte length and that many bytes of UTF-8 index, one record a line,
 * fields split by tabs: {@code V} opens a volume, {@code B id offset length encryptFlag cipherFlag
 * certificateId} is a block of the file, {@code C id order name blockId[,blockId...]} a chapter.
 * </p>
 */
public final class ChapterManager {

	/**
	 * Receives the status and the loaded content of requested chapters.
	 */
	public interface ChapterListener {
		/** status 0 is success; any other value is an error code or a progress value. */
		void onChapterStatus(int status, int index, String chapterId);

		void onChapterLoaded(ChapterItem chapter, int index);
	}

	final ArrayList<Volume> volumes = new ArrayList<Volume>();
	Volume currentVolume;
	/** An error found while opening the book; non-zero stops every chapter read. */
	int errorCode;
	ChapterListener chapterListener;
	final ArrayList<ChapterLoadTask> tasks = new ArrayList<ChapterLoadTask>();
	private final RandomAccessFile source;

	ChapterManager(RandomAccessFile source) {
		this.source = source;
	}

	/**
	 * Opens a downloaded book file and reads its index; a file that cannot be read is closed again.
	 */
	public static ChapterManager open(String path, ChapterListener listener) throws IOException {
		RandomAccessFile file = new RandomAccessFile(new File(path), "r");
		ChapterManager manager = new ChapterManager(file);
		manager.chapterListener = listener;
		try {
			byte[] index = new byte[file.readInt()];
			file.readFully(index);
			Volume volume = null;
			for (String line : new String(index, "UTF-8").split("\n")) {
				String[] f = line.split("\t");
				if ("V".equals(f[0])) {
					volume = new Volume();
					manager.volumes.add(volume);
				} else if ("B".equals(f[0])) {
					ContentBlock block = new ContentBlock();
					block.id = f[1];
					block.offset = Long.parseLong(f[2]);
					block.length = Integer.parseInt(f[3]);
					block.encryptFlag = Integer.parseInt(f[4]);
					block.cipherFlag = Integer.parseInt(f[5]);
					block.certificateId = f[6];
					volume.blocks.add(block);
				} else if ("C".equals(f[0])) {
					ChapterItem chapter = new ChapterItem();
					chapter.id = f[1];
					chapter.order = Integer.parseInt(f[2]);
					chapter.name = f[3];
					for (String blockId : f[4].split(",")) {
						ContentRef ref = new ContentRef();
						ref.blockId = blockId;
						chapter.parts.add(ref);
					}
					volume.chapters.add(chapter);
				}
			}
		} catch (IOException | RuntimeException e) {
			file.close();
			throw e;
		}
		return manager;
	}

	/**
	 * @return the id of the book's first chapter, or null when it has none.
	 */
	public String firstChapterId() {
		for (Volume volume : volumes) {
			volume.prepareChapters();
			if (!volume.chapters.isEmpty()) {
				return volume.chapters.get(0).id;
			}
		}
		return null;
	}

	/**
	 * Reads the chapter in the background; the listener gets it, or its error code.
	 */
	public void loadChapter(String chapterId, int index) {
		ChapterLoadTask task = new ChapterLoadTask(this);
		tasks.add(task);
		task.execute(chapterId, Integer.valueOf(index));
	}

	/**
	 * Closes the book file.
	 */
	public void close() {
		synchronized (this) {
			try {
				source.close();
			} catch (IOException e) {
				Logger.error("ChapterManager", "close error : " + e.toString());
			}
		}
	}

	/**
	 * @return the block of the volume with the given id, or null when the volume has none.
	 */
	static ContentBlock findBlock(ChapterManager owner, Volume volume, String blockId) {
		for (ContentBlock block : volume.blocks) {
			if (block.id != null && block.id.equals(blockId)) {
				return block;
			}
		}
		return null;
	}

	/**
	 * Fills buffer with the bytes of the book file from offset on. A read error leaves the rest of
	 * the buffer as it was.
	 */
	static void readBlock(ChapterManager owner, byte[] buffer, long offset) {
		synchronized (owner) {
			try {
				owner.source.seek(offset);
				owner.source.readFully(buffer);
			} catch (IOException e) {
				Logger.error("ChapterManager", "readBlock error : " + e.toString());
			}
		}
	}

	/**
	 * The first 16 bytes of an encrypted block are the initialisation vector; the key is derived
	 * from the certificate.
	 * 
	 * @return the plain bytes, or null when the block cannot be decrypted.
	 */
	static byte[] decrypt(byte[] content, String certificate) {
		if (content == null || content.length <= 16) {
			return null;
		}
		try {
			byte[] iv = new byte[16];
			byte[] data = new byte[content.length - 16];
			System.arraycopy(content, 0, iv, 0, 16);
			System.arraycopy(content, 16, data, 0, data.length);
			ContentCipher cipher = ContentCipher.getInstance();
			return cipher.decrypt(iv, cipher.deriveKey(certificate.getBytes("UTF-8")), data);
		} catch (Exception e) {
			Logger.error("ChapterManager", "decrypt error : " + e.toString());
			return null;
		}
	}

	/**
	 * Hands a loaded chapter to the listener, or its error code when it could not be read.
	 */
	static void deliverChapter(ChapterManager owner, ChapterItem chapter, int errorCode,
			int index, String chapterId) {
		if (owner.chapterListener == null) {
			return;
		}
		if (errorCode == 0 && chapter != null) {
			owner.chapterListener.onChapterLoaded(chapter, index);
		} else {
			owner.chapterListener.onChapterStatus(errorCode, index, chapterId);
		}
	}
}
