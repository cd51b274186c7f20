package com.obletec.bplusc.reader.ui.mainscreen;

/**
 * 下拉刷新布局的回调类
 */
public interface PullRefreshListener 
{
    /** 启动刷新任务的回调 */
    void pullRefreshStart();
}
