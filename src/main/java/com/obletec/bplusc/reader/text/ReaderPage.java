/*
 * One displayed page of the text reader, with its title, text, source, offsets, cache indices,
 * visibility and loading state. clone goes through copy, which copies fields shallowly except that
 * a non-null attachment gets its own copy.
 */
package com.obletec.bplusc.reader.text;

import com.obletec.bplusc.reader.book.chapter.ChapterItem;

/**
 * TextReader单页显示信息。
 */
public class ReaderPage implements Cloneable {
	private String title;
	private int startOffset;
	private int endOffset;
	private String content;
	private String source;
	public int startIndex;
	public int endIndex;
	public ChapterItem attachment;
	private String name = "";
	private boolean visible = true;
	public Object tag;
	private boolean loading = false;

	private ReaderPage copy() {
		ReaderPage copy = null;
		try {
			// Object.clone copies field values, so the clone shares the content strings and the
			// tag object with this page.
			copy = (ReaderPage) super.clone();
			if (this.attachment != null) {
				copy.attachment = this.attachment.copy();
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return copy;
	}

	/**
	 * 是否可预加载当前页。
	 */
	public static boolean canPrefetch() {
		return false;
	}

	/**
	 * 重置状态。
	 */
	public void reset() {
		// Only visible and tag are reset; text, offsets and indices keep their values.
		visible = true;
		tag = null;
	}

	/**
	 * 设置页面文字内容。
	 * 
	 * @param content
	 */
	public final void setContent(String content) {
		this.content = content;
	}

	/**
	 * 会调copy()的封装。
	 */
	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * 获得当前页标题。
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * 获得开始偏移量。
	 */
	public final int getStartOffset() {
		return startOffset;
	}

	/**
	 * 获得结束偏移量。
	 */
	public final int getEndOffset() {
		return endOffset;
	}

	/**
	 * 获得当前页内容。
	 */
	public final String getContent() {
		return content;
	}

	/**
	 * 获得当前页内容来源。
	 */
	public final String getSource() {
		return source;
	}

	/**
	 * 获得开始缓存索引。
	 */
	public final int getStartIndex() {
		return startIndex;
	}

	/**
	 * 获得结束缓存索引。
	 */
	public final int getEndIndex() {
		return endIndex;
	}
}
