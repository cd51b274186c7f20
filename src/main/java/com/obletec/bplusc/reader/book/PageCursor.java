package com.obletec.bplusc.reader.book;

/**
 * 每页的游标
 */
public final class PageCursor
{
}
