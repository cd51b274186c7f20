/*
 * Holds text-paging state: a context, a page list, a current page index, a page cursor and a
 * settable PageSplitListener, plus a compiled sentence-break pattern.
 */
package com.obletec.bplusc.reader.book;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 文本逻辑分页器
 */
public final class TextPaginator
{
	private Context context;

	private List pageList = new ArrayList();

	/**
	 * -1 stands for no current page, and the cursor starts as null.
	 */
	private int currentPage = -1;

	private PageCursor cursor = null;

	/**
	 * 断句符号
	 */
	protected static final Pattern SENTENCE_BREAK_PATTERN = Pattern
	.compile("([\r\n]+)|((\\.)+$)|([\uff0c\u3002\uff1b\uff1a\uff1f\uff01\u2026\uff5e\u2014,;:?!\uff0e]+[\uff09}\u3011\u300d\uff5e\u2019\u300b\u201d\\)\u3009\uff5d>\uff3d\" \t\f]*([\r\n]+)?)|(\\.+[\uff09}\u3011\u300d\uff5e\u2019\u300b\u201d\\)\u3009\uff5d>\uff3d\" \t\f]+([\r\n]+)?)");

	public TextPaginator(Context context)
	{
		this.context = context;
	}

	private PageSplitListener splitListener;

	/**
	 * Replaces any earlier listener, and passing null clears it.
	 */
	public void setSplitListener(PageSplitListener listener)
	{
		splitListener = listener;
	}
}
