/*
 * Cancel callback tied to one PhysicalBookAbstract; it writes that object's fields directly, so it
 * depends on package access to requesting and notifyOnCancel.
 */
package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

final class AbsBookAbstractCancelListener implements CancelListener {
    final PhysicalBookAbstract bookAbstract;

    AbsBookAbstractCancelListener(PhysicalBookAbstract bookAbstract) {
        this.bookAbstract = bookAbstract;
    }

    @Override
    public final void cancel() {
        // Clears requesting first. dismissProgress runs only when notifyOnCancel is set.
        this.bookAbstract.requesting = false;
        if (this.bookAbstract.notifyOnCancel) {
            PhysicalBookAbstract.dismissProgress();
        }
    }
}
