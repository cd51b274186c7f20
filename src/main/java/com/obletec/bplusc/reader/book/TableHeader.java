package com.obletec.bplusc.reader.book;

/**
 * 表头信息。
 */
final class TableHeader
{
    /** 格式版本 */
	int version;

    /** 表记录数量 */
	int numRecord;

    /** Section偏移位置 */
	int baseOffset;
}
