package com.obletec.bplusc.bookshelf;

/**
 * An action LoginHelper keeps while a login runs, and runs once the login succeeded.
 */
public interface PendingAction {
    void run();
}
