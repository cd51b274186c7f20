/*
 * Finishes the ShareWeiboActivity directly, with no dialog involved.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class ShareFinishListener implements View.OnClickListener {

  final ShareWeiboActivity activity;
  
  ShareFinishListener(ShareWeiboActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
