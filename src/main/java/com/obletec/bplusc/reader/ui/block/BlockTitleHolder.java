/*
 * Exposes one name field through a getter and no setter.
 */
package com.obletec.bplusc.reader.ui.block;

public final class BlockTitleHolder {
	private String       	     name;
	public final String getName() {
		return name;
	}
}
