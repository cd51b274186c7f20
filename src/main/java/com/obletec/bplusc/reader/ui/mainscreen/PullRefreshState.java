/*
 * Pull phases that PullRefreshHeaderView.setState switches between.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

/**
 * 支持下拉刷新布局的状态
 */
public enum PullRefreshState 
{
    STATE_IDLE,
    STATE_DOWN,
    STATE_UP,
    STATE_LOADING
}
