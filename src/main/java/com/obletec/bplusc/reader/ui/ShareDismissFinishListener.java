/*
 * Closes its dialog and then finishes the ShareWeiboActivity, so the dialog's answer also ends the
 * share screen.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class ShareDismissFinishListener implements View.OnClickListener {

  final ShareWeiboActivity activity;
  
  private final CustomAlertDialog dialog;
  
  ShareDismissFinishListener(ShareWeiboActivity activity, CustomAlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    activity.finish();
  }
}
