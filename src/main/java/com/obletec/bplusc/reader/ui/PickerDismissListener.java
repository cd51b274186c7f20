/*
 * Dismisses only its dialog; the PresentBook screen stays as it is.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class PickerDismissListener implements View.OnClickListener {

  final PresentBook book;
  
  private final CustomAlertDialog dialog;
  
  PickerDismissListener(PresentBook book, CustomAlertDialog dialog) {
    this.book = book;
    this.dialog = dialog;
  }
  
  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
