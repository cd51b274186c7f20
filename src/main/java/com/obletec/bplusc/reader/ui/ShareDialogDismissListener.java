/*
 * Dismisses only its dialog and leaves the ShareWeiboActivity open.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class ShareDialogDismissListener implements View.OnClickListener {

  final ShareWeiboActivity activity;
  
  private final CustomAlertDialog dialog;
  
  ShareDialogDismissListener(ShareWeiboActivity activity, CustomAlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
