package com.obletec.bplusc.reader.book;

/**
 * 表的数据记录信息。
 */
final class EntryRecord
{
    /** Record 类型 */
	int type;

    /** Record 特征标记 */
    int attr;

    /** Record 保留字段 */
    int reserved;

    /** Record 标识 */
    int id;

    /** Record 数据长度 */
    int len;

    /** Record 在Section中的起始偏移位置 */
    int offset;
}
