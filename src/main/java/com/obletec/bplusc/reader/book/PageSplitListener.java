package com.obletec.bplusc.reader.book;

/**
 * 分页监听器
 */
public interface PageSplitListener
{
}
