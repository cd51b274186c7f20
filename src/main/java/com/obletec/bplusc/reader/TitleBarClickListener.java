/*
 * Passes title bar clicks to the owner's listener as the view's ReaderAction tag with isSync
 * false. Collection and bookmark clicks are dropped while their button is invisible, and nothing
 * happens without a listener.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class TitleBarClickListener implements View.OnClickListener {
	final TitleBar owner;

	TitleBarClickListener(TitleBar owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.listener != null) {
			// 分情况处理
			if ((v.getTag() == ReaderAction.COLLECTION && owner.collectionButton.getVisibility() == View.INVISIBLE)
					|| (v.getTag() == ReaderAction.ADDBOOKMARK && owner.bookmarkButton.getVisibility() == View.INVISIBLE)) {
				// 不响应事件
			}
			else
			{
				owner.listener.onItemClick((ReaderAction) v.getTag(), false);
			}
		}
	}
}
