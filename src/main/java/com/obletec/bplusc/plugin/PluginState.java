package com.obletec.bplusc.plugin;

/**
 * 定义插件状态，皮肤属于插件
 */
public enum PluginState {
    /**
     * 可下载
     */
    CAN_DOWNLOAD,
    
    /**
     * 正在下载
     */
    DOWNLOADING,
    
    /**
     * 正在安装
     */
    INSTALLING,
    
    /**
     * 已下载,可使用
     */
    CAN_USE,
    
    /**
     * 已下载,可更新
     */
    CAN_UPDATE,
    
    /**
     * 已暂停
     */
    PAUSE,
    
    /**
     * 排队等待下载任务
     */
    WAITING,
    
    /**
     * 正在使用，不可更新
     */
    USING,
    
    /**
     * 未安装
     */
    CAN_INSTALL;
}
