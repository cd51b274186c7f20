/*
 * Decides after login whether a reminder dialog activity should appear, and if not, answers the
 * caller at once. launchIfNeeded runs a chain of checks: the login type, the login state, the
 * stored account number against the decoded msisdn, a bound payment number and the remind flag.
 * Each early exit sends the caller's message code to its handler. Only when every check passes is
 * the handler kept in a static field and the activity started in a new task. The answer then comes
 * later, from onActivityResult or from the Back key.
 */
package com.obletec.bplusc.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.BindPaymentNumber;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 友情提示的对话框
 */
public class KindlyRemindDialog extends CMActivity {

  /**
   * Message code sent back to the caller; it is set on every launchIfNeeded call, including the
   * ones that answer at once, so it matches the latest caller.
   */
  static int callbackWhat;

  static Handler callbackHandler; // 消息回调

  private LinearLayout rootView;// 根view

  private LinearLayout.LayoutParams layoutParams;

  private LayoutInflater layoutInflater; // 布局填充器

  private Button bindButton;// 绑定按钮

  private Button cancelButton;// 取消按钮

  private TextView titleText;// title字样

  private TextView messageText;// 提示语

  static int launchCount = 0;

  public static void launchIfNeeded(Context context, Handler handler, int whatSideBySide) {

    callbackWhat = whatSideBySide;
    // 登录类型为1时不启动，直接回调
    if (LoginModel.getInstance(context).getLoginType() == 1) {
      if (handler != null) {
        handler.sendEmptyMessage(whatSideBySide);
      }
      return;
    }

    LoginModel.getInstance(context);
    // 未登录或没有上下文时直接回调
    if (!LoginModel.isLoggedIn() || context == null) {
      if (handler != null) {
        handler.sendEmptyMessage(whatSideBySide);
      }
      return;
    }

    // The handler is kept only from here on, so a call that returned earlier leaves the previous
    // handler in place for the dialog's later callbacks.
    callbackHandler = handler; // 保存消息句柄

    ReaderPreferences.init(context);

    String isHasOrangeNum = LoginModel.getInstance(context).getAuthSerial();
    String userToken = LoginModel.getInstance(context).getAuthToken();
    String OrangeNum = "";
    String OrangeNumEncode = "";
    OrangeNum = ReaderPreferences.getEptAccountNumber();
    try {
      if (LoginModel.getInstance(context).getEncodedMsisdn() != null) {
        OrangeNumEncode =
            URLDecoder.decode(LoginModel.getInstance(context).getEncodedMsisdn(), "utf-8");
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // If the stored account number differs from the decoded msisdn, the remind flag is cleared so
    // the reminder can show again; a null stored number goes to the else branch instead.
    if (OrangeNum != null && !OrangeNum.equals(OrangeNumEncode)) {
      ReaderPreferences.setKindlyRemind(false); // 把提示标志置为false
      ReaderPreferences.commit();
    }
    else {
      // The numbers match, or none is stored: if a payment number is already bound, there is
      // nothing to remind about, so answer and stop.
      String bindEptNum = BindPaymentNumber.getBoundNumber();
      if (bindEptNum != null) {
        if (handler != null) {
          handler.sendEmptyMessage(callbackWhat);
        }
        return;
      }
    }
    // Because && binds tighter than ||, there are three alternatives here: the auth serial is
    // exactly "0", the token is non-empty, or the reminder was already shown. Any one of them
    // skips the dialog.
    if (isHasOrangeNum != null && !"".equals(isHasOrangeNum) && "0".equals(isHasOrangeNum)
        || userToken != null && !"".equals(userToken)
        || ReaderPreferences.isKindlyRemind()) { // 已经提示过
      if (handler != null) {
        handler.sendEmptyMessage(whatSideBySide);
      }
      return;
    }

    // FLAG_ACTIVITY_NEW_TASK allows starting this from a non-Activity context such as the
    // application context.
    Intent intent = new Intent(context, KindlyRemindDialog.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    // Whatever request or result arrives, the caller gets its message code and the reminder
    // closes.
    if (callbackHandler != null) {
      callbackHandler.sendEmptyMessage(callbackWhat);
    }
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // requestFeature must run before setContentView at the end of onCreate, or the window rejects
    // it.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    layoutInflater = LayoutInflater.from(this);

    // 定义布局参数
    int margin =
        this.getResources().getDimensionPixelSize(R.dimen.alert_dialog_view_margin);
    // The width leaves the margin on both sides: on a 1080-pixel-wide screen with a 48-pixel
    // margin it is 1080 - 96 = 984 pixels.
    int dialogWidth =
        this.getApplicationContext().getResources().getDisplayMetrics().widthPixels - 2 * margin;

    layoutParams = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

    // 初始化根view
    rootView = (LinearLayout) layoutInflater.inflate(R.layout.kindly_remind_view, null);

    titleText = (TextView) rootView.findViewById(R.id.kindly_remind_title);
    titleText.setTextColor(SkinManager.getColor(R.color.white));

    messageText = (TextView) rootView.findViewById(R.id.kindly_remind_msg);
    messageText.setTextColor(SkinManager.getColor(R.color.white));

    bindButton = (Button) rootView.findViewById(R.id.kindly_remind_bind);
    bindButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.blue_button_bg));
    bindButton.setTextColor(SkinManager.getColor(R.color.white));

    cancelButton = (Button) rootView.findViewById(R.id.kindly_remind_cancel);
    cancelButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_white_style));
    cancelButton.setTextColor(SkinManager.getColor(R.color.cmalertdialog_cancelbtn_text_color));
    bindButton.setOnClickListener(new RemindBindClickListener(this, (byte) 0));
    cancelButton.setOnClickListener(new RemindCancelClickListener(this, (byte) 0));
    setContentView(rootView, layoutParams);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back marks the reminder as shown, so later launchIfNeeded calls return early, and it answers
    // the caller before the superclass handles the key.
    if (keyCode == KeyEvent.KEYCODE_BACK) { // 只判断返回键
      ReaderPreferences.init(KindlyRemindDialog.this);
      ReaderPreferences.setKindlyRemind(true);
      ReaderPreferences.commit();
      if (callbackHandler != null) {
        callbackHandler.sendEmptyMessage(callbackWhat);
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {

    super.onPause();
  }

}
