/*
 * Reapplies the CommentIssue skin when the skin-switch broadcast arrives; every other action is
 * ignored.
 */
package com.obletec.bplusc.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkinSwitchReceiver extends BroadcastReceiver {

  final CommentIssue issue;
  
  SkinSwitchReceiver(CommentIssue issue) {
    this.issue = issue;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equals(action)) {
      issue.applySkin();
    }
  }
}
