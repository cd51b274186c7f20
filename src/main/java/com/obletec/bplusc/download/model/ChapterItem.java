/*
 * Describes one chapter. prevId and nextId link neighbours and are filled across volume boundaries
 * by ChapterLoadTask, parts lists content block references, and content holds the loaded text
 * bytes.
 */
package com.obletec.bplusc.download.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class ChapterItem implements Comparable {
	public String nextId;
	public String cacheKey;
	public String prevId;
	public String hash;
	public String localPath;
	public String version;
	public String sourceUrl;
	public String encryptKey;
	public String token;
	public int order;
	public String name;
	public Vector parts;
	public String id;
	public int size;
	public String extra;
	public byte[] content;
	public int status;
	public List tags;

	/**
	 * parts and tags start empty, so they are never null after construction.
	 */
	public ChapterItem() {
		parts = new Vector();
		tags = new ArrayList();
	}

	@Override
	public final int compareTo(final Object anotherObject) {
		// An order of -1 compares equal to anything. For example, 3 vs 5 gives -1, 5 vs 3 gives 1,
		// and 3 vs -1 gives 0. The argument must be a ChapterItem.
		return order != ((ChapterItem) anotherObject).order
				&& order != -1
				&& ((ChapterItem) anotherObject).order != -1 ? order > ((ChapterItem) anotherObject).order ? 1
				: -1
				: 0;
	}
}
