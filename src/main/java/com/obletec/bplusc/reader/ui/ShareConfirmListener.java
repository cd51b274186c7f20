package com.obletec.bplusc.reader.ui;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.web.BSView;

/**
 * Confirm button of the share dialog. The share's text (shareText, as ShareSubmitListener sent it)
 * is passed on to BSView rather than sent from here, and this screen stays open afterwards.
 */
final class ShareConfirmListener implements View.OnClickListener {

  final ShareWeiboHandler host;
  
  private final CustomAlertDialog dialog;
  
  ShareConfirmListener(ShareWeiboHandler host, CustomAlertDialog dialog) {
    this.host = host;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    Intent intent = new Intent(host.activity, BSView.class);
    intent.putExtra("CONTINUE_SHARE_TAG", "CONTINUE_SHARE_TAG");
    intent.putExtra("WEIBO_LIST_TAG", host.activity.weiboList);
    intent.putExtra("CONTENT_TAG", host.activity.shareText);
    intent.putExtra("CONTENT_ID_TAG", host.activity.contentId);
    // FROM_SHARE_TAG marks this hand-off as coming from the share screen, as opposed to the
    // comment flow.
    intent.putExtra("BIND_FROM_TAG", "FROM_SHARE_TAG");
    host.activity.startActivity(intent);
  }
}
