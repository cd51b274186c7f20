/*
 * Runs LoginModel.prepareCredentials on an AsyncTask worker thread and returns null; the
 * parameters are ignored, and the byte-taking constructor only forwards to the private one.
 */
package com.obletec.bplusc.login;

import android.os.AsyncTask;

/**
 * 后台初始化.
 *  
 */
final class BackgroundInitTask extends AsyncTask<Integer, Void, Object> {
  final LoginModel loginModel;

  private BackgroundInitTask(LoginModel loginModel) {
    super();
    this.loginModel = loginModel;
  }

  BackgroundInitTask(LoginModel loginModel, byte b) {
    this(loginModel);
  }

  @Override
  protected final Object doInBackground(Integer... params) {
    loginModel.prepareCredentials();
    return null;
  }
}
