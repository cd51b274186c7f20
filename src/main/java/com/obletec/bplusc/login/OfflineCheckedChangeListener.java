/*
 * Saves the offline-download reminder flag whenever the no-prompt checkbox changes, reading the
 * state from the checkbox rather than the isChecked argument. Both give the same value, and each
 * change is committed at once.
 */
package com.obletec.bplusc.login;

import android.widget.CompoundButton;

import com.obletec.bplusc.config.ReaderPreferences;

/**
 * 储存提醒信息.
 *  
 */
final class OfflineCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final OfflineDownloadAlert offlineAlert;

  OfflineCheckedChangeListener(OfflineDownloadAlert offlineAlert) {
    super();
    this.offlineAlert = offlineAlert;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView,
      boolean isChecked) {
    if (offlineAlert.noPromptCheckBox.isChecked()) {
      ReaderPreferences.setOfflineDownloadRemind(true);
    }
    else {
      ReaderPreferences.setOfflineDownloadRemind(false);
    }
    ReaderPreferences.commit();
  }
}
