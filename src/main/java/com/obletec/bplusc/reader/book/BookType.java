package com.obletec.bplusc.reader.book;

/**
 * @ClassName: BookType
 * @Description: 书籍显示分类
 */

public enum BookType {
	/**
	 * Display categories of a book: one online kind and two local kinds.
	 */
	ONLINE, LOCAL_NORMAL, LOCAL_FASCICLE
};
