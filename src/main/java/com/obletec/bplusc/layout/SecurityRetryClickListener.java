/*
 * Retry button of the security setting screen, rerunning the request through the screen's static
 * retry method.
 */
package com.obletec.bplusc.layout;

import android.view.View;

final class SecurityRetryClickListener implements View.OnClickListener {

    final WLanSetMySecurity security;

    SecurityRetryClickListener(WLanSetMySecurity wLanSetMySecurity) {
        this.security = wLanSetMySecurity;
    }

    @Override
    public final void onClick(View v) {
        WLanSetMySecurity.retry(this.security);
    }
}
