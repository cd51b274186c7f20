/*
 * Applies a confirmed page jump to the FascicleList's zero-based currentIndex.
 */
package com.obletec.bplusc.reader;

final class FascicleIndexListener implements PageJumpCallback {
    private final PageJumpDialog indexProvider;
    final FascicleList cntrl;

    FascicleIndexListener(final FascicleList cntrl, final PageJumpDialog indexProvider) {
        this.cntrl = cntrl;
        this.indexProvider = indexProvider;
    }

    @Override
    public final void onConfirm() {
        final int pageNumber = this.indexProvider.getPageNumber();
        // The dialog's page number is one-based: page 5 maps to index 4, and if currentIndex is
        // already 4, no refresh happens.
        if (this.cntrl.currentIndex + 1 != pageNumber) {
            this.cntrl.currentIndex = pageNumber - 1;
            this.cntrl.refreshPage();
        }
    }
}
