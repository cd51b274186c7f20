package com.obletec.bplusc.reader.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;

final class SkinPackageReceiver extends BroadcastReceiver {
  final BookReader reader;

  SkinPackageReceiver(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action;
    action = intent.getAction();
    // setSkin both tests and applies the night skin. Mode, broadcast and listener are updated only
    // when it succeeds.
    if ("android.intent.action.PACKAGE_ADDED".equals(action) && ReaderPreferences.isNightTheme()
        && SkinManager.setSkin("com.renvilia.reader.skin.night")) {
      ReaderPreferences.setSkinMode("com.renvilia.reader.skin.night");
      reader.activity.sendBroadcast(new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
      if (reader.skinListener != null) {
          reader.skinListener.onSkinChanged(ReaderPreferences.isNightTheme());
      }
    }
    // After a package is removed while the night theme is used, if the night skin can no longer
    // be set, everyone is told to switch to the day look.
    if ("android.intent.action.PACKAGE_REMOVED".equals(action) && ReaderPreferences.isNightTheme()
          && !SkinManager.setSkin("com.renvilia.reader.skin.night")) {
      reader.activity.sendBroadcast(new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
      if (reader.skinListener != null) {
          reader.skinListener.onSkinChanged(false);
      }
    }
  }

}
