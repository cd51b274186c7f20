/*
 * Callback the local book detail dialog runs when its delete button is pressed.
 */
package com.obletec.bplusc.bookshelf;

/**
 * 删除按钮回调
 */

public interface OnDeleteListener {
    void onDeleteClick();
}
