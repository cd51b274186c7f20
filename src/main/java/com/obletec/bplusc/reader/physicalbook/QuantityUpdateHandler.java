/*
 * Receives delayed quantity messages and turns each one into a cart quantity update: arg2 is the
 * row position, and obj is the NumberPicker whose current value is sent.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.controls.NumberPicker;
import com.obletec.bplusc.presenter.content.CartContent;

/**
 * 根据请求刷新数量
 */
final class QuantityUpdateHandler extends Handler
{
	final QuantityChangeListener owner;

	QuantityUpdateHandler(QuantityChangeListener listener)
	{
		owner = listener;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		default:
			break;
		case 1:
			// Clears the shared timestamp so the next picker change starts a new debounce window.
			owner.adapter.cart.resumeTime = 0;
			// The position is clamped to the last content of the cart group.
			String contentId = ((CartContent) owner.adapter.cart.
					cartGroup.contents.get
							(msg.arg2 < owner.adapter.cart.
									cartGroup.contents.size() ? msg.arg2 :
									owner.adapter.cart.cartGroup.contents.size() - 1)).contentId;
			String count = Integer.toString(((NumberPicker)msg.obj).getValue());
			owner.adapter.cart.handleAction(2, contentId, count, owner.adapter.cart.index);
		}
	}
}
