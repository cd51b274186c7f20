package com.obletec.bplusc.reader.physicalbook;

import com.obletec.bplusc.view.CancelListener;

final class AbsBookAbstractCancelListener implements CancelListener {
    final AbsBookAbstract bookAbstract;

    AbsBookAbstractCancelListener(AbsBookAbstract bookAbstract) {
        this.bookAbstract = bookAbstract;
    }

    @Override
    public final void cancel() {
        // Clears requesting first. access$100 runs only when notifyOnCancel is set.
        this.bookAbstract.requesting = false;
        if (this.bookAbstract.notifyOnCancel) {
            AbsBookAbstract.access$100();
        }
    }
}
