/*
 * Cancel button of NoContextAlertDialog: sends -1 to the shared static result handler if one is
 * set, then dismisses the dialog and finishes its activity, whose onDestroy runs the destroy
 * callback.
 */
package com.obletec.bplusc.login;

import android.view.View;

/*
 * 取消按钮点击监听器.
 */
final class CancelDialogClickListener implements View.OnClickListener {
  final NoContextAlertDialog dialog;

  CancelDialogClickListener(NoContextAlertDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    if (NoContextAlertDialog.resultHandler != null) {
      NoContextAlertDialog.resultHandler.sendEmptyMessage(-1);
    }
    dialog.dialog.dismiss();
    dialog.finish();
  }
}
