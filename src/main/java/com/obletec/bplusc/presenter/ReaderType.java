package com.obletec.bplusc.presenter;

/**
 * 阅读类型
 * 
 * 
 */
public enum ReaderType {
    /** 电子书阅读 */
    BOOK_READER,

    /** 有声书籍阅读 */
    LISTENING_BOOK
}
