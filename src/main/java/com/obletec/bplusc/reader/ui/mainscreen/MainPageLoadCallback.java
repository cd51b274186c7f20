/*
 * Reacts to a failed main page load by marking a reload as pending and ending the refresh state.
 * It shows the cancel view unless a loaded page already has content.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

final class MainPageLoadCallback implements LoadCallback {

    final MainPageView pageView;
    
    MainPageLoadCallback(MainPageView pageView) {
        this.pageView = pageView;
    }
    
    @Override
    public final void onLoadFailed() {
        pageView.loadPending = true;
        pageView.setLoadingState(false);
        // loadState is 0 once a page has loaded; in that case the cancel view appears only over an
        // empty content layout.
        if (pageView.loadState != 0) {
            pageView.showCancelView();
        } else {
            if (pageView.contentLayout.getChildCount() == 0) {
                pageView.showCancelView();
            }
        }
    }

}
