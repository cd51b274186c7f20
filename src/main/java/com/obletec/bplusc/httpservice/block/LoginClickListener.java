/*
 * Click handler for each page's share image: it calls LoginHelper.login with the block's context
 * and a LoginCallback whose execute does nothing.
 */
package com.obletec.bplusc.httpservice.block;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class LoginClickListener implements View.OnClickListener {
    final WelcomeBlock block;

    LoginClickListener(WelcomeBlock block) {
        super();
        this.block = block;
    }

    @Override
    public final void onClick(View v) {
        v.getTag();

        LoginHelper.login(block.context, new LoginCallback(this));
    }
}
