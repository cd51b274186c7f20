/*
 * Holds a label, a value and an untyped item list, bound to the one RecipientInfo passed in.
 */
package com.obletec.bplusc.reader.physicalbook;

import java.util.ArrayList;

final class AddressGroup {
    String label;
	ArrayList items;
    final RecipientInfo recipientInfo;
    String value;

	private AddressGroup(RecipientInfo owner) {
        this.recipientInfo = owner;
		this.items = new ArrayList();
	}

	/**
	 * The marker byte only picks this constructor and is never stored.
	 */
	AddressGroup(RecipientInfo owner, byte marker) {
		this(owner);
	}
}
