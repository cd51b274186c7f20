/*
 * Cancel action of the batch delete dialog; enables deleteButton, which DeleteClickListener2
 * disabled before opening it.
 */
package com.obletec.bplusc.bookshelf;

final class EnableDeleteButtonTask implements Runnable {
    final LocalBookShelfEditor owner;

    EnableDeleteButtonTask(LocalBookShelfEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.deleteButton.setEnabled(true);
    }
}
