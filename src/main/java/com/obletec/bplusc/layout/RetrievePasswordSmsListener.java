/*
 * Starts a SENDTO intent with an smsto URI from the mobile password retrieval screen, so a
 * messaging app opens with the fixed recipient filled in.
 */
package com.obletec.bplusc.layout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RetrievePasswordSmsListener implements View.OnClickListener {

    final MobileUserRetrievePassword password;

    RetrievePasswordSmsListener(MobileUserRetrievePassword mobileUserRetrievePassword) {
        this.password = mobileUserRetrievePassword;
    }

    @Override
    public final void onClick(View v) {
        this.password.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse("smsto:5550100")));
    }
}
