/*
 * Runs when removal is confirmed and asks the cart to handle action 1 with the content id at the
 * listener's position, no count, and the cart's index.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.presenter.content.CartContent;

/**
 * 处理确认删除按钮的监听器<br>
 * handler to remove when confirmed
 */
final class RemoveConfirmRunnable implements Runnable {
    final RemoveClickListener listener;

    RemoveConfirmRunnable(RemoveClickListener cll) {
        listener = cll;
    }

    @Override
    public final void run() {
        listener.adapter.cart.handleAction(1, ((CartContent) listener.items.get(listener.position)).contentId, null, listener.adapter.cart.index);
    }
}
