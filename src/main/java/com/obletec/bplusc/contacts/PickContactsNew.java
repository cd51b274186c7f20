package com.obletec.bplusc.contacts;

/**
 * The contact picker started on the oldest platform level; it answers like PickContactsNew20.
 */
public class PickContactsNew extends PickContactsNew20 {
}
