/*
 * On cancel, a FascicleList that still requires login is finished, along with the BookReader
 * instance when one exists; otherwise the list handles the cancel itself through handleCancel.
 */
package com.obletec.bplusc.reader;

import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.view.CancelListener;

final class ExitConfirmListener implements CancelListener {
    final FascicleList cntrl;

    ExitConfirmListener(final FascicleList cntrl) {
        this.cntrl = cntrl;
    }

    @Override
    public final void cancel() {
        if (this.cntrl.loginRequired) {
            this.cntrl.finish();
            if (BookReader.getInstance() != null) {
                BookReader.getInstance().finish();
                return;
            }
        } else {
            this.cntrl.handleCancel();
        }
    }
}
