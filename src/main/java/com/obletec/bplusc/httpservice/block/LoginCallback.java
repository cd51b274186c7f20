package com.obletec.bplusc.httpservice.block;

import com.obletec.bplusc.login.LoginTask;

/**
 * Callback given to LoginHelper.login from LoginClickListener; execute does nothing.
 */
final class LoginCallback extends LoginTask {
    final LoginClickListener parent;

    LoginCallback(LoginClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void execute() {}
}
