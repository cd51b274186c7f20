/*
 * Click handler that closes the MoreActionView by calling finish, whichever view was clicked.
 */
package com.obletec.bplusc.view;

import android.view.View;

final class CloseClickListener implements android.view.View.OnClickListener {
    final MoreActionView view;

    CloseClickListener(MoreActionView moreactionview) {
        view = moreactionview;
    }

    @Override
    public final void onClick(View v) {
        view.finish();
    }
}
