/*
 * Static helpers that show three kinds of login dialog: an error dialog chosen by server error
 * code, a loading dialog driven by a timer handler, and a platform-upgrade prompt. Error dialogs
 * are not shown directly. showLoginFailed fills NoContextAlertDialog's static custom view, result
 * handler and destroy callback, then asks it to launch, and that activity builds the dialog in its
 * onCreate. Shared static fields hold the current loading dialog, the timer handler, the cancel
 * flag and several text views, so later calls and skin updates can reach them.
 */
package com.obletec.bplusc.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obletec.bplusc.httpservice.config.HttpConfig;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

/**
 * 登陆失败的对话框
 */
public final class LoginFailureDialogs implements UiResourceUpdatable {
  /**
   * 加载的loading对话框
   */
  private static LoadingAlertDialog loadingDialog = null;
  
  /**
   * Marks the current loading as cancelled; the flag stays set until the next showLoginLoading
   * resets it to false.
   */
  public static void setCancelled(){
	  cancelled = true;
  }

  
  /**
   * These views are kept statically by the default error branch so applyTextColors can recolor
   * them; the other branches use a local view that it never reaches.
   */
  private static TextView loginFailText, dnsText, titleText;
  static TextView headerText, footerText;

  static ImageView logoImage;

  static LinearLayout dividerLayout;

  static ProgressBar progressBar = null;

  static boolean cancelled = false; /* 登录是否已经被取消 */

  static int elapsedSeconds = 0; /* 登录加载过去的时间 */

  /**
   * callbackHandler holds the handler from the latest showLoginLoading call; timerHandler is the
   * ticker that each such call clears and replaces.
   */
  static Handler callbackHandler, timerHandler = null; /* 加载时的回调句柄和timerHandler */

  static Context appContext; /* app上下文 */

  /**
   * 根据错误码显示登录失败的对话框
   */
  public static void showLoginFailed(final Activity activity, final int errorCode, Handler callbackHandler) {
    Logger.error("WLanLogin", "loading AlertLoginFailed: " + errorCode);
      View contentView =null;
      TextView helpText;
      // Every branch inflates the same dns_dialog_content layout. The branches differ only in
      // text, link span, hidden parts, and the result handler and destroy callback they install.
      // The callbackHandler used here is the parameter, which shadows the static field.
      switch (errorCode) {
      
      // 密码错误
    case 2010:
    case 7076:
      Logger.info("dbg", "loading showPasswordWrong");

        contentView = LayoutInflater.from(activity).inflate(R.layout.dns_dialog_content, null);
        
        helpText = (TextView)contentView.findViewById(R.id.alert_offline_text);
        ((TextView)contentView.findViewById(R.id.alert_offline_title_text)).setVisibility(View.GONE);
        // The span covers characters 10 to 14, so the localized string must be at least 14
        // characters long, or setSpan throws IndexOutOfBoundsException.
        SpannableString errorText = new SpannableString(activity.getString(R.string.accountnumber_password_wrong));
        errorText.setSpan(new WLanLinkSpan(activity, 1), 10, 14,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        
        helpText.setText(errorText);
        helpText.setMovementMethod(LinkMovementMethod.getInstance());
        // 隐藏DNS布局
        contentView.findViewById(R.id.dns_dialog_dns_layout).setVisibility(View.GONE);
        // These setters must run before launchIfAbsent, because the new activity reads the custom
        // view in onCreate. If a dialog is already showing, the launch does nothing, but the new
        // handler and callback still replace the old ones for its buttons and its destroy.
        NoContextAlertDialog.setCustomView(contentView);
        NoContextAlertDialog.setResultHandler(new WLanLoginHandler(callbackHandler, activity));
        NoContextAlertDialog.setDestroyCallback(new ReleaseRunnable());
        NoContextAlertDialog.launchIfAbsent(activity);
        break;
      
     
      // 账号未设置密码
    case 7073:
      contentView = LayoutInflater.from(activity).inflate(R.layout.dns_dialog_content, null);
        
        helpText = (TextView)contentView.findViewById(R.id.alert_offline_text);
        ((TextView)contentView.findViewById(R.id.alert_offline_title_text)).setVisibility(View.GONE);
        // The same length rule applies: the string must reach index 13 for the span from 9 to 13.
        SpannableString notSetText = new SpannableString(activity.getString(R.string.not_set_password));
        notSetText.setSpan(new WLanLinkSpan(activity, 2), 9, 13,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        helpText.setText(notSetText);
        helpText.setMovementMethod(LinkMovementMethod.getInstance());
        // 隐藏DNS布局
        contentView.findViewById(R.id.dns_dialog_dns_layout).setVisibility(View.GONE);
        NoContextAlertDialog.setCustomView(contentView);
        NoContextAlertDialog.setResultHandler(new NotSetPasswordListener(callbackHandler, activity));
        NoContextAlertDialog.setDestroyCallback(new CleanupRunnable());
        NoContextAlertDialog.launchIfAbsent(activity);
        break;
        
    // 账号锁定
    case 7075:
      contentView = LayoutInflater.from(activity).inflate(R.layout.dns_dialog_content, null);
        
        helpText = (TextView)contentView.findViewById(R.id.alert_offline_text);
        helpText.setText(activity.getString(R.string.accountnumber_locked));
        ((TextView)contentView.findViewById(R.id.alert_offline_title_text)).setVisibility(View.GONE);
        // 隐藏DNS布局
        contentView.findViewById(R.id.dns_dialog_dns_layout).setVisibility(View.GONE);
        NoContextAlertDialog.setCustomView(contentView);
        NoContextAlertDialog.setResultHandler(new AccountLockedListener(callbackHandler, activity));
        NoContextAlertDialog.setDestroyCallback(new ShutdownRunnable());
        NoContextAlertDialog.launchIfAbsent(activity);
        break;
        
         
    // 账号异常相关处理
    case 7087:
    case 7088:
    case 7089:
    case 7090:
      contentView = LayoutInflater.from(activity).inflate(R.layout.dns_dialog_content, null);
        
        helpText = (TextView)contentView.findViewById(R.id.alert_offline_text);
        helpText.setText(activity.getString(R.string.accountnumber_exception));
        ((TextView)contentView.findViewById(R.id.alert_offline_title_text)).setVisibility(View.GONE);
        // 隐藏DNS布局
        contentView.findViewById(R.id.dns_dialog_dns_layout).setVisibility(View.GONE);
        NoContextAlertDialog.setCustomView(contentView);
        NoContextAlertDialog.setResultHandler(new AccountExceptionListener(callbackHandler, activity));
        NoContextAlertDialog.setDestroyCallback(new LoginTaskRunnable());
        NoContextAlertDialog.launchIfAbsent(activity);
        break;
        
    // Any other code shows the generic failure text plus a DNS hint whose characters 5 to 9 carry
    // an OfflineSettingsSpan, so that string must be at least 9 characters long. In this branch
    // the title and DNS layout stay visible.
    default:
      
      contentView = LayoutInflater.from(activity).inflate(R.layout.dns_dialog_content, null);
      
      loginFailText = (TextView)contentView.findViewById(R.id.alert_offline_text);

      SpannableString offlineText =
          new SpannableString(activity.getString(R.string.login_fail_text1));
      loginFailText.setText(offlineText);
      loginFailText.setMovementMethod(LinkMovementMethod.getInstance());

      dnsText = (TextView)contentView.findViewById(R.id.alert_dns_text);
      dnsText.setVisibility(View.VISIBLE);
      SpannableString bindText = new SpannableString(activity.getString(R.string.login_fail_text2));
      bindText.setSpan(new OfflineSettingsSpan(activity), 5, 9,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      dnsText.setText(bindText);

      dnsText.setMovementMethod(LinkMovementMethod.getInstance());
      
      NoContextAlertDialog.setCustomView(contentView);
      NoContextAlertDialog.setResultHandler(new FaildDnsAlertHandler(callbackHandler));
      NoContextAlertDialog.setDestroyCallback(new NetworkResetRunnable());
      NoContextAlertDialog.launchIfAbsent(activity);
      // The title is looked up after the launch request; that works because applyTextColors acts
      // on these views directly, not through the activity.
      titleText = (TextView)contentView.findViewById(R.id.alert_offline_title_text);
      applyTextColors();
      
      break;
    }
      
  }

  /**
   * 显示登录的进度
   */
  public static void showLoginLoading(Context context, Handler callbackHandler) {

    // The context must be an Activity: any other kind throws ClassCastException here, while null
    // or a finishing activity shows nothing.
    if (context == null || ((Activity)context).isFinishing()) {
      return;
    }
    // 复位
    elapsedSeconds = 0;
    cancelled = false;
    // 回调句柄
    LoginFailureDialogs.callbackHandler = callbackHandler;

    // Only one loading dialog is kept: a visible one is dismissed before the field is replaced.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      // 有界面显示，先取消
      dismissLoading();
    }
    // 创建loading对话框
    loadingDialog = new LoadingAlertDialog(context);
    loadingDialog.setCancelable(true);
    loadingDialog.show();

    // The old timer's pending messages are dropped so they do not fire alongside the new timer.
    if (timerHandler != null) {
      timerHandler.removeCallbacksAndMessages(null);
    }
    // 起始timerHandler
    timerHandler = new LoadingProgressHandler();
    // Message 0 starts the new timer right away.
    timerHandler.sendEmptyMessage(0); // 起始消息
  }

  /**
   * dismiss loading层的Dialog
   */
  public static void dismissLoading() {

    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  /**
   * 显示平台升级的对话框
   */
  public static void showPlatformUpgrade(Context context, final Handler callbackHandler) {

    CustomAlertDialog alertDialog =
        new CustomAlertDialog(context, 2);
    // A server-supplied upgrade message wins; otherwise the packaged server_response_7070 string
    // becomes the title.
    if (HttpConfig.platformUpgradeMessage != null) {
      alertDialog.setDialogTitle(HttpConfig.platformUpgradeMessage);
    }
    else {
      alertDialog.setDialogTitle(context.getResources().getString(R.string.server_response_7070));
    }
    alertDialog.setPositiveButton(R.string.dialog_platform_upgrade_button_offline,
        new PlatformUpgradeOfflineListener(alertDialog, callbackHandler)).setNegativeButton(
        R.string.dialog_platform_upgrade_button_quit,
        new PlatformUpgradeQuitListener(alertDialog));
    // The dialog is not cancelable, so Back cannot close it and the user must press one of the two
    // buttons.
    alertDialog.setCancelable(false);
    alertDialog.show();
  }


  /**
   * 应用文字色彩.
   */
  private static void applyTextColors() {

    // Each view is null-checked because it is assigned only once the default error branch has run.
    if (loginFailText != null) {
      loginFailText.setTextColor(SkinManager.getColor(R.color.white));
    }
    if (dnsText != null) {
      dnsText.setTextColor(SkinManager.getColor(R.color.white));
    }
    if (titleText != null) {
      titleText.setTextColor(SkinManager.getColor(R.color.white));
    }
  }

  /**
   * 更新皮肤
   */
  @Override
  public void updateUIResource() {
    // Unlike applyTextColors, this code uses these views without null checks, so it must only run
    // after they have been assigned.
    logoImage.setImageDrawable(SkinManager.getDrawable(R.drawable.cmcc_mainmenu_mobilereader));
    footerText.setTextColor(SkinManager.getColor(R.color.white));
    headerText.setTextColor(SkinManager.getColor(R.color.white));
    progressBar.setProgressDrawable(SkinManager.getDrawable(R.drawable.progress_horizontal));
    dividerLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.show_quit_alert_line));

    applyTextColors();
  }

}
