/*
 * Passes each share action to the wrapped view's contentListener, which is read at call time and
 * so must already be set.
 */
package com.obletec.bplusc.reader.book;

final class ContentViewAdapter implements ShareActionListener2 {
	
	ContentViewAdapter(ContentDisplayView view) {
		this.view = view;
	}
	
	@Override
	public final void onShareAction(final ShareAction action) {
		view.contentListener.onContentLoaded(action);
	}
	
	final ContentDisplayView view;
}
