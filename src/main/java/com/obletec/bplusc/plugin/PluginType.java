package com.obletec.bplusc.plugin;

/**
 * 定义插件类型，皮肤属于插件
 */
public enum PluginType {
    /**
     * 默认
     */
    DEFAULT,
    
    /**
     * 压缩包类型的插件
     */
    ZIP_PLUG_IN,
    
    /**
     * 安装型的插件
     */
    APK_PLUG_IN,
    
    /**
     * 皮肤
     */
    SKIN,
    
    /**
     * 字体
     */
    FONT;
}
