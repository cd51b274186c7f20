package com.obletec.bplusc.view;

final class LoadingHintRunnable implements Runnable{

    final LoadingHintView owner;

    /**
     * Kept so run can call release on the owner's centerView later.
     */
    LoadingHintRunnable(LoadingHintView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.centerView.release();      
    }
}
