/*
 * Shows an offline-download reminder as a dialog-sized activity with a no-prompt checkbox, a
 * confirm button and a cancel button. onCreate inflates the layout, skins the buttons and wires
 * the listeners. The checkbox and its label both save the reminder flag, cancel pauses all
 * downloads and closes, and confirm goes to DownloadStartClickListener. The checkbox is
 * package-visible so the two checkbox listeners can read and set it.
 */
package com.obletec.bplusc.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 离线下载提醒
 */
public class OfflineDownloadAlert extends CMActivity {
  DownloadDao offlineDatabase;
  private LinearLayout rootView;

  private LinearLayout.LayoutParams layoutParams;

  private LayoutInflater layoutInflater;// 布局填充器

  private Button confirmButton, cancelButton;

  CheckBox noPromptCheckBox;

  private TextView checkboxText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // This must come before setContentView, because window features cannot be requested after
    // content is set.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    layoutInflater = LayoutInflater.from(OfflineDownloadAlert.this);

    // 计算自适应下的布局参数
    int margin =
        getResources().getDimensionPixelSize(R.dimen.alert_dialog_view_margin);
    // The width is the screen width less the margin on each side, e.g. 720 - 2 × 32 = 656 pixels.
    int dialogWidth =
        getApplicationContext().getResources().getDisplayMetrics().widthPixels - 2 * margin;
    layoutParams = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

    // Preferences are initialized before any listener exists that can commit the reminder flag.
    ReaderPreferences.init(OfflineDownloadAlert.this);
     
    rootView =
        (LinearLayout) layoutInflater.inflate(R.layout.offline_download_remind_view, null);

    noPromptCheckBox = (CheckBox) rootView.findViewById(R.id.offline_download_no_prompt);

    checkboxText = (TextView) rootView.findViewById(R.id.offline_download_checkbox_text);

    confirmButton = (Button) rootView.findViewById(R.id.offline_download_remind_confirm);
    confirmButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.blue_button_bg));

    cancelButton = (Button) rootView.findViewById(R.id.offline_download_remind_cancel);
    cancelButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_white_style));
    
    checkboxText.setOnClickListener(new OfflineCheckClickListener(this));
    noPromptCheckBox.setOnCheckedChangeListener(new OfflineCheckedChangeListener(this));
    confirmButton.setOnClickListener(new DownloadStartClickListener(this, (byte) 0));
    cancelButton.setOnClickListener(new PauseDownloadClickListener(this, (byte) 0));

    offlineDatabase = new DownloadDao(this);

    setContentView(rootView, layoutParams);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    return super.onKeyDown(keyCode, event);
  }
}
