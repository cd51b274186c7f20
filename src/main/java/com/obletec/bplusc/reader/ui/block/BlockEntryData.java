package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;

public final class BlockEntryData {
	private String   name;
	private ArrayList entries = new ArrayList();
	/**
	 * Unlike name, the list is kept and emptied, not dropped.
	 */
	public final void reset() {
		this.name = null;
		this.entries.clear();
	}
	
	public final String getName() {
		return name;
	}
}
