package com.obletec.bplusc.reader.book;

/**
 * Section 头信息。
 */
final class SectionHeader
{
    /** Section名称 */
	String signature;

	/**
	 * On disk each header is 16 bytes: a 4-byte name, then length, size and reserved.
	 */
	int length;

    /** Section 偏移位置 */
	int size;

	int reserved;
}
