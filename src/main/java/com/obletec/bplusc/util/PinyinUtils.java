/*
 * Maps the first character of a name to an uppercase initial, using a data file that holds the
 * pinyin of each CJK ideograph in a fixed six-character slot counted from U+4E00. Construction
 * through getInstance runs PinyinDataCopier when that file is missing; getInitial and getPinyinOf
 * are static and open the file again on every lookup. Anything other than a covered ideograph or
 * an ASCII letter maps to '~'.
 */
package com.obletec.bplusc.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 汉字拼音转换工具类
 */
public final class PinyinUtils {
    private static PinyinUtils instance = null;

    public static PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
        }

        return instance;
    }

    // 资源路径
    private final static String PINYIN_ASSET_PATH = "/data/data/com.melderio.client.dsxs/pinyin/pinyin.dat";

    private PinyinUtils() {
        ensurePinyinData();
    }

    /**
     * Copies the data only when the file is absent; an existing file is never checked or replaced.
     */
    public static void ensurePinyinData() {
        if (!new File(PINYIN_ASSET_PATH).exists()) {
            PinyinDataCopier copier = new PinyinDataCopier();
            copier.copy();
        }

    }

    /**
     * 字符偏移量换算子
     */
    private final static int OFFSET = 6;

    /**
     * 特殊汉字“〇”起始编号
     */
    private final static int ZERO_ID = '〇';

    /**
     * 汉字起始编号
     */
    private final static int HANZI_START_ID = 0x4E00;

    /**
     * 获取汉字拼音
     * 
     * @param c
     *            汉字
     * @return 拼音 汉字编码根据汉字的unicode码值对应到pinyin.dat的对应位置，如陈可能对应chen
     */
    private static String getPinyinOf(char c) {
        String result = null;

        if (c == ZERO_ID) {
            result = "ling";
        } else {
            int id = c - HANZI_START_ID;
            // Example: U+4E01 gives id 1 and offset 6, so the read covers characters 6 to 11, the
            // second slot; skip counts characters, not bytes.
            long offset = id * OFFSET;
            char[] string = new char[6];
            try (FileReader foundfile = new FileReader(PINYIN_ASSET_PATH)) {
                foundfile.skip(offset);
                foundfile.read(string, 0, 6);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If reading failed, the array keeps its zero chars, which trim removes, so the result
            // is empty and getInitial returns '~'.
            result = new String(string).trim();
        }

        return result;
    } // end method: getPinyinOf

    /**
     * 获取名称首字母
     * 
     * @param name
     *            名称
     * @return 首字母
     */
    public static String getInitial(String name) {
        String result = null;

        if (StringUtils.isEmpty(name)) {
            result = "~";
        } else {
            char c = name.charAt(0);
            boolean inTable = false;

            // '〇' is accepted here and answered in getPinyinOf without a file read, because its
            // code point lies below U+4E00 and would give a negative offset.
            if (('\u4e00' <= c && c <= '\u9fa5') || c == '〇') {
                inTable = true;
            }

            if (inTable) {
                String pinyin = getPinyinOf(c).trim();

                if (!"none".equals(pinyin) && !pinyin.isEmpty()) {
                    result = pinyin.substring(0, 1).toUpperCase();
                } else {
                    result = "~";
                }
            } else if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
                result = String.valueOf(c).toUpperCase();
            } else {
                result = "~";
            }
        }

        return result;
    }
}
