/*
 * Opens the non-mobile retrieval screen from the mobile password retrieval screen. The intent is
 * built from MobileUserRetrievePassword's static appContext field.
 */
package com.obletec.bplusc.layout;

import android.content.Intent;
import android.view.View;

final class RetrievePasswordNonMobileListener implements View.OnClickListener {

    final MobileUserRetrievePassword password;

    RetrievePasswordNonMobileListener(MobileUserRetrievePassword mobileUserRetrievePassword) {
        this.password = mobileUserRetrievePassword;
    }

    @Override
    public final void onClick(View v) {
        this.password.startActivity(new Intent(MobileUserRetrievePassword.appContext, NonMobileUserRetrievePassword.class));
    }
}
