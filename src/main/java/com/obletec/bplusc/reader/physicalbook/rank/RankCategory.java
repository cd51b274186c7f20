package com.obletec.bplusc.reader.physicalbook.rank;

import java.util.ArrayList;

/**
 * Holds a name, an id and a list; setItems keeps the given list itself, and both stay null until
 * set.
 */
public final class RankCategory {

    private String name = null;

	private String id = null;

	private ArrayList items = null;

	public ArrayList getItems() {
		return items;
	}

	/**
	 * @param items .
	 */
	public void setItems(final ArrayList items) {
		this.items = items;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(final String id) {
		this.id = id;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
}
