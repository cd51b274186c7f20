/*
 * Close button of the security setting screen; it finishes that activity and does nothing else.
 */
package com.obletec.bplusc.layout;

import android.view.View;

final class SecurityCloseClickListener implements View.OnClickListener {

    final WLanSetMySecurity security;

    SecurityCloseClickListener(WLanSetMySecurity wLanSetMySecurity) {
        this.security = wLanSetMySecurity;
    }

    @Override
    public final void onClick(View v) {
        this.security.finish();
    }
}
