/*
 * Wraps a typed list of RankItem; getItems returns the stored list itself, or null before setItems
 * is called.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import java.util.ArrayList;

/**
 * RankItemList.
 */
public final class RankItemList {
	private ArrayList<RankItem> items = null;

	public ArrayList<RankItem> getItems() {
		return items;
	}

	/**
	 * @param items .
	 */
	public void setItems(final ArrayList<RankItem> items) {
		this.items = items;
	}

}
