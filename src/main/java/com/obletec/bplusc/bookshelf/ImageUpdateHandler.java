/*
 * Routes messages to login handling. A message with what 2 sets the shelf's loginAction as the
 * pending action on LoginHelper, and what 3 sets its logoutAction. Any other code is ignored.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Handler;
import android.os.Message;

final class ImageUpdateHandler extends Handler {
    final LocalBookShelf shelf;

    ImageUpdateHandler(LocalBookShelf shelf) {
        super();
        this.shelf = shelf;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                LoginHelper.getInstance(shelf.context).setPendingAction(shelf.loginAction);
                return;
            case 3:
                LoginHelper.getInstance(shelf.context).setPendingAction(shelf.logoutAction);
                return;
        }
    }
}
