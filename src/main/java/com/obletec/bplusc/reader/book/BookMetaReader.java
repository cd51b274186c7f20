/*
 * Reads a binary book-info file into a map from 16-bit record id to UTF-16 text. loadFile opens
 * the file and calls readMetadata, which checks a two-short header, walks 16-byte section headers
 * until one is named "name", and then reads that section's record table and the string for each
 * record. getBookName and toString read only that map, so they reflect the most recently loaded
 * file.
 */
package com.obletec.bplusc.reader.book;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * 此类用于读取图书的信息。
 */
public final class BookMetaReader
{
    /**
     * Record ids used as map keys. getBookName looks up 4 first and then 1; the other ids are
     * stored by readMetadata but not read in this class.
     */
    public static int KEY_ZERO = 0;

    public static int KEY_TITLE = 1;

    public static int KEY_TWO = 2;

    public static int KEY_THREE = 3;

    public static int KEY_AUTHOR = 4;

    public static int KEY_FIVE = 5;

    public static int KEY_SIX = 6;

    public static int KEY_SEVEN = 7;

    public static int KEY_EIGHT = 8;

    public static int KEY_NINE = 9;

    public static int KEY_TEN = 10;

    public static int KEY_ELEVEN = 11;

    public static int KEY_TWELVE = 12;

    public static int KEY_THIRTEEN = 13;

    public static int KEY_FOURTEEN = 14;

    /** 图书的信息 */
    private Map metadata = new HashMap();

    /**
     * 读取书籍的Metadata。
     * @param data 图书文件
     */
    private void readMetadata(RandomAccessFile data) throws IOException
    {
        // RandomAccessFile reads every multi-byte value big-endian, and its shorts are signed, so
        // raw values 0x8000 to 0xFFFF come back negative.
        EntryRecord record = null;
        TableHeader header = null;
        SectionHeader sheader = null;

        String pdbver;
        String pdbtype;
        int numSection;
        String secName;
        //读取关于文件的header信息
        pdbver = String.valueOf((data.readShort()));
        pdbtype = String.valueOf((data.readShort()));
        numSection = data.readShort();
        // Only a header of version 1 and type 0 is accepted. Any other file returns here with the
        // map left empty, because loadFile has already cleared it.
        if (!("1".equals(pdbver) && "0".equals(pdbtype)))
            return;

        // The three shorts consumed 6 bytes. Section headers start at byte 12, and each takes
        // 4+4+4+4 = 16 bytes, so header i starts at 12 + 16*i.
        data.seek(0x0C);	// 跳到section头（偏移0xC）
        //查找名为name的section
        boolean existNameOrAuthor = false;
        // A zero or negative section count skips the loop. On a case-insensitive "name" match the
        // loop breaks with sheader still holding that header, and its size field is then used as
        // the section's file offset.
        for (int i = 0; i < numSection; i++)
        {
            byte tmpBuf[] = new byte[4];

            sheader = new SectionHeader();
            data.read(tmpBuf);
            secName = new String(tmpBuf);
            sheader.signature = secName;
            sheader.length = data.readInt();
            sheader.size = data.readInt();
            sheader.reserved = data.readInt();

            if("name".equalsIgnoreCase(sheader.signature))
            {
                existNameOrAuthor = true;
                break;
            }
            if (null == sheader.signature || sheader.signature.length() == 0)
            {
                break;
            }
        }

        //找到name section时读取其中的记录
        if (existNameOrAuthor)
        {
            //读取section头的内容
            {
                // The table header is three shorts, and numRecord 12-byte record entries follow it
                // directly.
                data.seek(sheader.size);
                int version = data.readShort();
                int numRecord = data.readShort();
                int baseOffset = data.readShort();

                header = new TableHeader();

                header.numRecord = numRecord;
                header.version = version;
                header.baseOffset = baseOffset;

                for (int i = 0; i < numRecord; i++)
                {
                    long offsetBack;
                    //读取每条记录的描述信息
                    record = new EntryRecord();
                    record.type = (data.readShort());
                    record.attr = (data.readShort());
                    record.reserved = (data.readShort());
                    record.id = (data.readShort());
                    record.len = (data.readShort());
                    record.offset = (data.readShort());

                    // The position after this entry is saved because reading the record's data
                    // moves the pointer elsewhere.
                    offsetBack = data.getFilePointer();	//数据指针当前的位置

                    //读取记录对应的数据
                    byte tmpBuf[] = new byte[record.len];
                    // Example: with the section at 0x100, baseOffset 0x20 and record offset 0x10,
                    // the data is read from 0x130.
                    data.seek(sheader.size + record.offset + header.baseOffset);
                    data.read(tmpBuf);
                    // Java's UTF-16 decoder honours a byte-order mark and otherwise reads
                    // big-endian. len counts bytes, so a record of 8 bytes yields 4 BMP
                    // characters.
                    String astr = new String(tmpBuf, "utf-16");
                    // record.id is boxed to an Integer key, and a repeated id overwrites the
                    // earlier string.
                    metadata.put(record.id, astr);	//放入map中
                    // Without this seek, the next record entry would be read from the end of this
                    // record's data.
                    data.seek(offsetBack);	//重置文件指针位置为接下来继续读取记录信息做准备
                }
            }
        }

    }

    /**
     * 获取图书名称。
     * @return 图书名称字符串
     */
    public final String getBookName()
    {
        // Keys are Integer both when stored and when looked up, so the lookups match. Id 4 takes
        // priority over id 1, and null is returned if neither was read.
        if (metadata.containsKey(KEY_AUTHOR))
        {
            return (String)metadata.get(KEY_AUTHOR);
        }
        else if (metadata.containsKey(KEY_TITLE))
        {
            return (String)metadata.get(KEY_TITLE);
        }
        return null;
    }

    /**
     * 加载图书的信息文件。
     * @param filePath 图书的信息文件路径
     * @throws IOException
     */
    public final void loadFile(String filePath) throws IOException
    {
        // The map is cleared before opening, so a rejected or failed load keeps no values from an
        // earlier file, although entries read before an exception stay in the map.
        metadata.clear();
        
        RandomAccessFile in = null;
        // IOExceptions from opening or reading propagate to the caller, and only exceptions thrown
        // by close are swallowed. If the constructor throws, in stays null and the close step is
        // skipped.
        try
        {
            in = new RandomAccessFile(filePath, "r");
            readMetadata(in);
        }
        finally
        {
            if (null != in)
            {
                try
                {
                    in.close();					
                }
                catch (Exception e)
                {
                    // 忽略关闭时抛出的异常
                }
            }
        }
    }

    @Override
    public final String toString()
    {
        // Prints the map in HashMap form, such as {1=..., 4=...}, with no fixed key order.
        return metadata.toString();
    }
}
