package com.obletec.bplusc.login;

/**
 * An action that needs a logged-in user. It is handed to LoginHelper, which runs execute once
 * the login has succeeded (or at once when the user is already logged in).
 */
public abstract class LoginTask {

    /**
     * Runs the action after a successful login.
     */
    public abstract void execute();

    /**
     * Called when the user cancels the login. Does nothing by default.
     */
    public void onCancel() {
    }

    /**
     * Called when the login fails with the given result code. Does nothing by default.
     */
    public void onLoginFail(String code) {
    }
}
