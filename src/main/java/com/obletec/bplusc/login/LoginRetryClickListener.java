/*
 * Retry button of a login-failure dialog: it dismisses the dialog, then calls LoginModel.login
 * again with the stored context and refresh flag and no handler.
 */
package com.obletec.bplusc.login;

import android.content.Context;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * 重试登录的点击监听.
 */
final class LoginRetryClickListener implements View.OnClickListener {
  final LoginModel loginModel;
  private final CustomAlertDialog dialog;

  private final Context context;

  private final boolean refresh;

  LoginRetryClickListener(LoginModel loginModel, CustomAlertDialog dialog, Context context, boolean refresh) {
    this.loginModel = loginModel;
    this.dialog = dialog;
    this.context = context;
    this.refresh = refresh;
  }

  @Override
  public final void onClick(View v) {

    dialog.dismiss();
    loginModel.login(context, refresh, null);
  }
}
