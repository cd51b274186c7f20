/*
 * Hosts a login-failed CustomAlertDialog inside its own activity, so a dialog can be shown from
 * any context that can start an activity. Callers set the static custom view, result handler and
 * destroy callback, then call launchIfAbsent. onCreate reads those statics to build the dialog
 * with Retry and Cancel buttons. The static instance field lets only the first live instance build
 * a dialog, and onDestroy clears it and runs the destroy callback.
 */
package com.obletec.bplusc.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

/**
 * 没有上下文的alertdialog
 */
public class NoContextAlertDialog extends CMActivity {
  /**
   * 实例
   */
  public static NoContextAlertDialog instance;
  /**
   * 结果句柄
   */
  static Handler resultHandler;

  /**
   * 自定义的内容布局
   */
  private static View customView;

  /**
   * 消息
   */
  private static String message;

  /**
   * dialog
   */
  CustomAlertDialog dialog;

  /**
   * 设置自定的对话框布局。
   */
  public static void setCustomView(View v) {
    NoContextAlertDialog.customView = v;
  }

  /**
   * 设置关闭时回调
   */
  private static Runnable destroyCallback;

  /**
   * 有则什么都不做，没有则启动.
   * @param context android.content.Context
   */
  public static void launchIfAbsent(Context context) {
    // instance is set only in onCreate, so a second call made before that runs starts another
    // activity, which onCreate then turns away.
    if (instance == null) {
      context.startActivity(new Intent(context, NoContextAlertDialog.class));
    }
    Logger.debug("cc", "NoContextAlertDialog==null" + (instance == null));
  }

  /**
   * 设置结果句柄
   * @param resultHandler android.os.Handler
   */
  public static void setResultHandler(Handler resultHandler) {
    NoContextAlertDialog.resultHandler = resultHandler;
  }

  /**
   * 销毁Activity
   */
  public static void dismissInstance() {
    if (instance != null) {
      instance.finish();
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    Logger.debug("cc", "dispatchKeyEvent event: " + event.getAction() + "#KEYCODE_BACK: "
        + KeyEvent.KEYCODE_BACK + "#KeyCode: " + event.getKeyCode());
    // Back finishes the activity on both key-down and key-up without messaging resultHandler;
    // onDestroy still runs the destroy callback.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      finish();
    }

    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    Logger.debug("cc", "onCreate");
    // An activity started while one already exists returns here without building a dialog.
    if (instance == null) {
      instance = this;
    }
    else {
      return;
    }

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    dialog = new CustomAlertDialog(this, 2);
    dialog.setDialogTitle(R.string.login_failed);
    // Any failure while building or showing the dialog finishes the activity, which still runs
    // onDestroy and the destroy callback.
    try {
      if (customView != null) {
        dialog.addContentView(customView);
      }
      if (message != null) {
        dialog.setMessage(message);
      }
      dialog.setPositiveButton(R.string.button_retry, new RetryDialogClickListener(this));
      dialog.setNegativeButton(R.string.button_cancel, new CancelDialogClickListener(this));
      dialog.setCancelable(false);
      dialog.show();
    } catch (Exception e) {
      finish();
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {

    super.onDestroy();

    // instance is cleared before the callback runs, so the callback itself can start a new dialog
    // through launchIfAbsent.
    instance = null;
    if (destroyCallback != null) {
      destroyCallback.run();
    }
    Logger.debug("cc", "onDestroy");
  }

  /**
   * 设置关闭时回调
   */
  public static void setDestroyCallback(Runnable destroyCallback) {
    NoContextAlertDialog.destroyCallback = destroyCallback;
  }

}
