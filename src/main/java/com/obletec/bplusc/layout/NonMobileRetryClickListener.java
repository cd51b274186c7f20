/*
 * Click listener that reruns the non-mobile password retrieval request through the screen's static
 * retry method, the same call the resend callback makes.
 */
package com.obletec.bplusc.layout;

import android.view.View;

final class NonMobileRetryClickListener implements View.OnClickListener {

    final NonMobileUserRetrievePassword password;

    NonMobileRetryClickListener(NonMobileUserRetrievePassword nonMobileUserRetrievePassword) {
        this.password = nonMobileUserRetrievePassword;
    }

    @Override
    public final void onClick(View v) {
        NonMobileUserRetrievePassword.retry(this.password);
    }
}
