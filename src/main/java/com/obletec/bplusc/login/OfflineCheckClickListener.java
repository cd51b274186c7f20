/*
 * A tap on the checkbox's label toggles the no-prompt checkbox and saves the matching
 * offline-download reminder flag. setChecked also fires OfflineCheckedChangeListener, which writes
 * and commits the same value, so one tap saves it twice.
 */
package com.obletec.bplusc.login;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;

/**
 * 点击文字时切换复选框并保存设置.
 *  
 */
final class OfflineCheckClickListener implements View.OnClickListener {
  final OfflineDownloadAlert offlineAlert;

  OfflineCheckClickListener(OfflineDownloadAlert offlineAlert) {
    super();
    this.offlineAlert = offlineAlert;
  }

  @Override
  public final void onClick(View view) {
    if (offlineAlert.noPromptCheckBox.isChecked()) {
      offlineAlert.noPromptCheckBox.setChecked(false);
      ReaderPreferences.setOfflineDownloadRemind(false);
    }
    else {
      offlineAlert.noPromptCheckBox.setChecked(true);
      ReaderPreferences.setOfflineDownloadRemind(true);
    }
    ReaderPreferences.commit();
  }
}
