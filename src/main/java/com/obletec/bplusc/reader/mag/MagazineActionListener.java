package com.obletec.bplusc.reader.mag;

import com.obletec.bplusc.reader.ReaderAction;

/**
 * 期刊阅读器中action 监听器
 */
public interface MagazineActionListener {

    /**
     * 一级操作
     * 
     * @param action
     */
    void onPrimaryAction(ReaderAction action);

    /**
     * 二级操作
     * 
     * @param action
     */
    void onSecondaryAction(ReaderAction action);
}
