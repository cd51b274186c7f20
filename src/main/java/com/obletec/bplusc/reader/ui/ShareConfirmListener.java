package com.obletec.bplusc.reader.ui;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.web.BSView;
import com.melderio.client.dsxs.R;

/**
 * Confirm button of the share dialog. The typed text is passed on to BSView rather than sent from
 * here, and this screen stays open afterwards.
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
    String str = host.activity.contentInput.getText().toString().trim();
    // Blank or whitespace-only input is never forwarded. It is replaced by the activity prefix
    // followed by the share hint.
    if (str.equals("")) {
      str = host.activity.prefix + host.activity.getString(R.string.share_wibo_hint);
    }
    Intent intent = new Intent(host.activity, BSView.class);
    intent.putExtra("CONTINUE_SHARE_TAG", "CONTINUE_SHARE_TAG");
    intent.putExtra("WEIBO_LIST_TAG", host.activity.weiboList);
    intent.putExtra("CONTENT_TAG", str);
    intent.putExtra("CONTENT_ID_TAG", host.activity.contentId);
    // FROM_SHARE_TAG marks this hand-off as coming from the share screen, as opposed to the
    // comment flow.
    intent.putExtra("BIND_FROM_TAG", "FROM_SHARE_TAG");
    host.activity.startActivity(intent);
  }
}
