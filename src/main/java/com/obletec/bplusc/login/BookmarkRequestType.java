/*
 * Selects which XML response path BookmarkLoader reads the count and bookmark nodes from.
 */
package com.obletec.bplusc.login;

/**
 * 书签数据所属的请求类型
 */

public enum BookmarkRequestType {
	GetSystemBookmark,
	GetNewBookmark,
	UploadBookmark,
	Authenticate4Rsp
}
