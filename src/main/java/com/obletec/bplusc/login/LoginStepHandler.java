package com.obletec.bplusc.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Receives the loading dialog's end (200 result arrived, 201 timeout) and the answers of the
 * failure dialogs (202 retry, 1 account login screen opened, -1 cancelled) for LoginHelper.login.
 */
final class LoginStepHandler extends Handler {
    final LoginHelper owner;

    LoginStepHandler(LoginHelper loginHelper) {
        owner = loginHelper;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 200:
            handleOutcome(owner.resultType, owner.responseCode);
            owner.resultType = -100;
            owner.responseCode = -100;
            break;
        case 201:
            // 登录超时
            LoginModel.getInstance(owner.context).cancelAuthenticate2();
            showFailure(-1);
            break;
        case 202:
            // 重试登录
            if (owner.context instanceof Activity) {
                LoginFailureDialogs.showLoginLoading(owner.context, this);
            }
            LoginModel.getInstance(owner.context).autoLogin(true, owner.statusHandler);
            break;
        case 1:
            // WLanLoginHandler has opened the account login screen: the task waits for it.
            LoginTask task = owner.pendingTask;
            owner.pendingTask = null;
            if (task != null) {
                LoginPrompt.setPendingTask(task);
            }
            break;
        case -1:
            owner.cancelPendingTask();
            break;
        default:
            break;
        }
    }

    private void handleOutcome(int type, int code) {
        switch (type) {
        case 1:
        case 3:
            owner.runPendingTask();
            break;
        case 2:
            // The account must be bound to a phone first; there is no session.
            owner.failPendingTask(String.valueOf(code));
            break;
        case 4:
            // 平台升级
            if (owner.context instanceof Activity) {
                LoginFailureDialogs.showPlatformUpgrade(owner.context, this);
            }
            owner.failPendingTask("7070");
            break;
        default:
            showFailure(code);
            break;
        }
    }

    private void showFailure(int code) {
        if (owner.context instanceof Activity && !((Activity) owner.context).isFinishing()) {
            LoginFailureDialogs.showLoginFailed((Activity) owner.context, code, this);
        } else {
            owner.failPendingTask(String.valueOf(code));
        }
    }
}
