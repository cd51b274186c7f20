/*
 * Empty click handler; setting it makes the content view clickable, so taps there are consumed
 * with no action.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final ViewModeLayout layout;

    NoOpClickListener(ViewModeLayout viewModeLayout) {
        layout = viewModeLayout;
    }

    @Override
    public final void onClick(View view) {
    }
}
