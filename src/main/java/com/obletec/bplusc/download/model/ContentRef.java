/*
 * Points a chapter part at a ContentBlock of its volume by id.
 */
package com.obletec.bplusc.download.model;

/**
 * 章节的一个组成部分，指向卷内的一个内容块
 */
public final class ContentRef {

	public String blockId;
}
