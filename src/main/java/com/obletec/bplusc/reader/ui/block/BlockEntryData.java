package com.obletec.bplusc.reader.ui.block;

import java.util.ArrayList;

public final class BlockEntryData {
	private String   name;
	private ArrayList entries;
	/**
	 * entries must be non-null or this throws. Unlike name, the list is kept and emptied, not
	 * dropped.
	 */
	public final void reset() {
		this.name = null;
		this.entries.clear();
	}
	
	public final String getName() {
		return name;
	}
}
