package com.obletec.bplusc.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.layout.WLanLogin;
import com.obletec.bplusc.util.Logger;

/**
 * Runs an action that needs a login: once LoginModel holds a session (visitor or account) the
 * task runs; with no session an auto login is started first, with the loading and failure
 * dialogs of LoginFailureDialogs. Actions that need an account go through showLogin, which opens
 * the account login screen (WLanLogin) when the user is not logged in with an account.
 */
public final class LoginHelper {

    private static LoginHelper instance;

    /**
     * The screen the current login was started from; the dialogs are shown over it.
     */
    Context context;

    /**
     * The task waiting for the auto login started by login(Context, LoginTask).
     */
    LoginTask pendingTask;

    /**
     * Outcome of the auto login as LoginModel reported it (what and arg1), replayed once the
     * loading dialog has finished. -100 means no outcome yet.
     */
    int resultType = -100;
    int responseCode = -100;

    Handler statusHandler = new LoginStatusHandler(this);
    Handler resultHandler = new LoginStepHandler(this);

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    /**
     * Runs the task once a session exists. Without one, an auto login runs first behind the
     * loading dialog; the task runs when it succeeds, and gets onLoginFail or onCancel otherwise.
     */
    public static void login(Context context, LoginTask task) {
        LoginHelper helper = getInstance();
        LoginModel model = LoginModel.getInstance(context);
        if (LoginModel.isAuthenticated()) {
            task.execute();
            return;
        }
        Logger.info("LoginHelper", "no session, auto login first");
        helper.context = context;
        helper.pendingTask = task;
        helper.resultType = -100;
        helper.responseCode = -100;
        if (context instanceof Activity) {
            LoginFailureDialogs.showLoginLoading(context, helper.resultHandler);
        }
        model.autoLogin(true, helper.statusHandler);
    }

    /**
     * Runs the task for a user logged in with an account. Otherwise the account login screen
     * opens and the task runs once the account login has succeeded.
     */
    public static void showLogin(Context context, LoginTask task) {
        LoginModel.getInstance(context);
        if (LoginModel.isLoggedIn()) {
            task.execute();
            return;
        }
        LoginPrompt.show(context, task);
    }

    /**
     * Opens the account login screen (the menu's login and logout items).
     */
    public static void showLogin(Context context) {
        context.startActivity(new Intent(context, WLanLogin.class));
    }

    /**
     * Which account item the menus offer: logout for a user logged in with an account, login
     * otherwise.
     */
    public static LoginOption getLoginOption() {
        if (LoginModel.isLoggedIn()) {
            return LoginOption.OPTION_LOGOUT;
        }
        return LoginOption.OPTION_LOGIN;
    }

    /**
     * Run by the menus before a fresh login: the waiting task is dropped (it gets onCancel), the
     * loading dialog closes, the account session ends and the stored account no longer logs in
     * by itself.
     */
    public static void resetLoginState() {
        LoginHelper helper = getInstance();
        if (helper.pendingTask != null) {
            LoginTask task = helper.pendingTask;
            helper.pendingTask = null;
            task.onCancel();
        }
        LoginFailureDialogs.dismissLoading();
        if (LoginModel.peekInstance() != null) {
            LoginModel.peekInstance().cancelAuthenticate2();
            LoginModel.logout();
        }
        ReaderPreferences.setAutoLogin(false);
        ReaderPreferences.commit();
    }

    /**
     * Runs the waiting task once the auto login has ended with a session.
     */
    final void runPendingTask() {
        LoginTask task = pendingTask;
        pendingTask = null;
        if (task != null) {
            task.execute();
        }
    }

    /**
     * Tells the waiting task that the auto login failed with the given code.
     */
    final void failPendingTask(String code) {
        LoginTask task = pendingTask;
        pendingTask = null;
        if (task != null) {
            task.onLoginFail(code);
        }
    }

    /**
     * Tells the waiting task that the user gave up the login.
     */
    final void cancelPendingTask() {
        LoginTask task = pendingTask;
        pendingTask = null;
        if (task != null) {
            task.onCancel();
        }
    }
}
