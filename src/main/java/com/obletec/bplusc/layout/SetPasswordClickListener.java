/*
 * Click listener that reruns the set password request through SetPassword's static retry method.
 */
package com.obletec.bplusc.layout;

import android.view.View;

final class SetPasswordClickListener implements View.OnClickListener {

    final SetPassword password;

    SetPasswordClickListener(SetPassword setPassword) {
        this.password = setPassword;
    }

    @Override
    public final void onClick(View v) {
        SetPassword.retry(this.password);
    }
}
