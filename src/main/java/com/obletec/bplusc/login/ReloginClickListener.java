/*
 * Dismisses its dialog and restarts login as a visitor with the stored refresh flag; the handler
 * field is always null, so loginAsVisitor never gets a callback handler.
 */
package com.obletec.bplusc.login;

import android.os.Handler;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * 以游客身份重新登录的点击监听.
 */
final class ReloginClickListener implements View.OnClickListener {
  final LoginModel loginModel;
  private final CustomAlertDialog dialog;

  private final boolean refresh;

  private final Handler handler;

  ReloginClickListener(LoginModel loginModel, CustomAlertDialog dialog, boolean refresh) {
    this.loginModel = loginModel;
    this.dialog = dialog;
    this.refresh = refresh;
    this.handler = null;
  }

  @Override
  public final void onClick(View v) {

    dialog.dismiss();
    loginModel.loginAsVisitor(refresh, handler);
  }
}
