/*
 * Dismisses only its dialog. The ShareWeiboHandler it holds is not used in the click.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class ShareDismissListener implements View.OnClickListener {

  final ShareWeiboHandler host;
  
  private final CustomAlertDialog dialog;

  ShareDismissListener(ShareWeiboHandler host, CustomAlertDialog dialog) {
    this.host = host;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
