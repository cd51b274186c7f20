/*
 * Mutable holder for one chapter's index, title, count, cover URL and author. Each field has a
 * plain setter and getter with no checks, so unset strings stay null and unset numbers stay zero.
 */
package com.obletec.bplusc.reader;

public final class ChapterInfo {
	private int index;
	private String title;
	private int count;
	
	private String coverUrl;
	private String author;

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final int getIndex() {
		return index;
	}

	public final String getTitle() {
		return title;
	}

	public final int getCount() {
		return count;
	}

	public final String getCoverUrl() {
		return coverUrl;
	}

	public final String getAuthor() {
		return author;
	}
	
}
