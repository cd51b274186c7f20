/*
 * Forwards each of the two action levels from the MagazineActionListener callbacks straight to the
 * matching handle method of the MagazineReader it was built with.
 */
package com.obletec.bplusc.reader.mag;

import com.obletec.bplusc.reader.ReaderAction;

/**
 * 期刊action的分发
 * 
 */
final class MagazineActionDispatcher
		implements MagazineActionListener {

	final MagazineReader reader;

	MagazineActionDispatcher(MagazineReader reader) {
		this.reader = reader;
	}

	@Override
	public final void onPrimaryAction(ReaderAction action) {
		this.reader.handlePrimaryAction(action);
	}

	@Override
	public final void onSecondaryAction(ReaderAction action) {
		this.reader.handleSecondaryAction(action);
	}

}
