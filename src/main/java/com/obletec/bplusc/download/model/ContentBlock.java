package com.obletec.bplusc.download.model;

/**
 * 卷内的一个内容块：在文件中的位置、长度，以及加密和编码标志
 */
public final class ContentBlock {

	public String id;
	/** Start of the block in the book file. */
	public long offset;
	public int length;
	/** 1 when the block is DRM encrypted with the certificate certificateId. */
	public int encryptFlag;
	/** 1 when the block carries a transfer encoding that ContentCipher.decode reverses. */
	public int cipherFlag;
	public String certificateId;
}
