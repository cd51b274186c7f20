/*
 * Click handler that goes back from a secondary page to the local bookshelf activity, marking the
 * launch with a boolean extra, then calls CMActivity.popAllActivityExceptOne.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.bookshelf.LocalMainActivity;

final class BackToBookshelfClickListener implements View.OnClickListener {
    final CommonSecondaryPageLayout layout;

    BackToBookshelfClickListener(CommonSecondaryPageLayout commonSecondaryPageLayout) {
        layout = commonSecondaryPageLayout;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(layout.context, LocalMainActivity.class);
        // Brings an existing LocalMainActivity forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("return_local_bookshelf", true);
        layout.context.startActivity(intent);
        // This runs after startActivity, so the bookshelf launch is already requested when the
        // stack is trimmed.
        CMActivity.popAllActivityExceptOne();
    }
}
