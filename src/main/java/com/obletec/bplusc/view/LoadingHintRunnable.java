package com.obletec.bplusc.view;

final class LoadingHintRunnable implements Runnable{

    final LoadingHintView owner;

    /**
     * Kept so run can start the loading animation of the owner's centerView later.
     */
    LoadingHintRunnable(LoadingHintView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.centerView.startLoading();
    }
}
