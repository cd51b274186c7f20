/*
 * refresh empties the CatalogBlockData held in a private field by calling its clear method.
 */
package com.obletec.bplusc.reader.ui.block;

public final class BlockRefresher {

	private CatalogBlockData catalogData;

	/**
	 * 刷新操作
	 */
	public final void refresh() {
		catalogData.clear();
	}
}
