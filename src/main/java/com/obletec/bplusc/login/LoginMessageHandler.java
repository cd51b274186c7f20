/*
 * Receives login request results on the main thread and routes them by message code. It stores the
 * login image id and starts background credential preparation, and it saves user-info fields to
 * ReaderPreferences. Token, SMS-switch and auth results go to LoginModel's static handlers, with
 * arg1 turned into a string.
 */
package com.obletec.bplusc.login;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.Logger;

import java.util.Hashtable;

/**
 * 登录相关的消息处理.
 */
final class LoginMessageHandler extends Handler {
  final LoginModel loginModel;

  LoginMessageHandler(LoginModel loginModel) {
    super();
    this.loginModel = loginModel;
  }

  @SuppressWarnings("boxing")
  @Override
  public final void handleMessage(Message msg) {

    Logger.info("LoginModel", "send request call back already");

    switch (msg.what) {
    // Save the login image id to the preferences.
    case 1:
      // The id comes from loginModel.extra and is committed before BackgroundInitTask starts, so
      // prepareCredentials runs after the id is saved.
      ReaderPreferences.setLoginImageId(loginModel.extra);
      ReaderPreferences.commit();
      new BackgroundInitTask(loginModel, (byte) 0).execute();
      break;
    // Save the user info to the preferences.
    case 17:
      // Only arg1 == 0 counts as a usable reply; any other value leaves the preferences untouched.
      if (msg.arg1 == 0) {
        Hashtable userInfo = new Hashtable();
        UserInfoManager.getInstance();
        userInfo = UserInfoManager.parseUserInfo((ResponseDocument) msg.obj);
        String downloadCodeRate = (String) userInfo.get("downloadCodeRate");
        String sex = (String) userInfo.get("Sex");
        // A non-numeric rate such as "high" is only logged, and the stored quality keeps its old
        // value.
        if (downloadCodeRate != null) {
          try {
            ReaderPreferences.setListenbookDownloadQuality(Integer.parseInt(downloadCodeRate));
          } catch (NumberFormatException e) {
            Logger.info("LoginModel", "downloadCodeRate is not an integer");
          }
        }
        // Sex is stored whatever its value, including null when the key is absent.
        ReaderPreferences.setSex(sex);
      }
      break;
    // Get the Token response.
    case 18:
       // arg1 is passed as text; for example, 0 becomes "0".
       LoginModel.handleTokenResult(loginModel, String.valueOf(msg.arg1),
       (ResponseDocument) msg.obj);
       break;
    // Get the sms token switch (getDescriptions) response.
    case 29:
       LoginModel.handleSmsSwitchResult(loginModel, String.valueOf(msg.arg1),
       (ResponseDocument) msg.obj);
       break;
    // Get the Auth response; obj is the path of the cached answer.
    case 16:
      LoginModel.handleAuthenticateResult(loginModel, String.valueOf(msg.arg1), (String) msg.obj);
      break;
    default:
      break;
    }
  }
}
