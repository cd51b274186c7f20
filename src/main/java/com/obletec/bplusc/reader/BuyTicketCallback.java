package com.obletec.bplusc.reader;

/**
 * Receives the choice made in the month-ticket dialog.
 */
public interface BuyTicketCallback {
    void onConfirm();

    void onCancel();
}
