/*
 * Holds a label and value pair bound to one RecipientInfo; the byte constructor ignores its
 * marker.
 */
package com.obletec.bplusc.reader.physicalbook;

@SuppressWarnings("UnusedDeclaration")
final class RecipientDraft {
    String label;
    String value;
    final RecipientInfo recipientInfo;
    
	private RecipientDraft(RecipientInfo owner) {
        this.recipientInfo = owner;
	}

	RecipientDraft(RecipientInfo owner, byte marker) {
		this(owner);
	}
}
