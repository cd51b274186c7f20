/*
 * Close button of the final registration screen; it only finishes that activity.
 */
package com.obletec.bplusc.layout;

import android.view.View;

final class RegisterEndCloseListener implements View.OnClickListener {

    final WLanRegisterEnd end;

    RegisterEndCloseListener(WLanRegisterEnd wLanRegisterEnd) {
        this.end = wLanRegisterEnd;
    }

    @Override
    public final void onClick(View v) {
        this.end.finish();
    }
}
