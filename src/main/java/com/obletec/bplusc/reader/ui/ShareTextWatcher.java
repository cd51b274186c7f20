/*
 * Keeps the "n/100" counter on the share screen in step with the input length. onTextChanged
 * stores the new length in textCount, and afterTextChanged displays it.
 */
package com.obletec.bplusc.reader.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ShareTextWatcher implements TextWatcher {

  final ShareWeiboActivity activity;
  
  ShareTextWatcher(ShareWeiboActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void afterTextChanged(Editable s) {
      activity.countView.setText(activity.textCount + "/100");
  }
  
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // Before the change lands, this shows the previous count; afterTextChanged then replaces it
      // with the updated value.
      activity.countView.setText(activity.textCount + "/100");
  }
  
  @Override
  public final void onTextChanged(CharSequence s, int start,
          int before, int count) {
      // The length is updated only while textCount is not negative.
      if (activity.textCount >= 0) {
          activity.textCount = activity.contentInput.getText().length();
      }
  }
}
