package com.obletec.bplusc.view;

/**
 * 弹出菜单的消失监听。
 */
public interface DismissListener {
}
