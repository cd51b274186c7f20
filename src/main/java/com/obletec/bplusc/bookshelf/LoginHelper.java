/*
 * Singleton that runs login before a protected step and then resumes it. Callers store an Intent
 * through login, loginAndResume or handleIntent, or a PendingAction through setPendingAction, and
 * handleLoadingStatus either continues at once or starts autoLogin. The result handlers in this
 * package report back through loadingStatus, resultType and responseCode. relogin sets
 * loadingStatus to 0, and the handlers overwrite that 0 with 1 to 4 or -1 so that the next
 * handleLoadingStatus call replays the outcome. continueLogin finally runs the stored step, and
 * showLoginToast reports the account and remaining points once per enable.
 */
package com.obletec.bplusc.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginFailureDialogs;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginPrompt;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.login.telecom.TelecomAccount;
import com.obletec.bplusc.presenter.DescriptionsPresenter;
import com.obletec.bplusc.presenter.content.ParameterMapParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.mainscreen.SMS_wakeup;
import com.obletec.bplusc.upgrade.UpgradeDialog;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 登录的帮助类
 */
public final class LoginHelper
{
    
    /**
     * Static and replaced on every getInstance call, so dialogs start from the most recent caller;
     * showUpgradeDialog and showLoginFailed cast it to Activity.
     */
    public static Context context;
    
    LoginModel user;
    
    private boolean showToast;
    
    /**
     * Cleared by release; the handlers that check it ignore messages once it is null.
     */
    static LoginHelper instance;
    
    /**
     * 暂存手动登录前的跳转Intent
     */
    Intent pendingIntent;
    
    /**
     * 暂存异步跳转
     */
    PendingAction pendingAction;
    
    /**
     * Receives autoLogin results from relogin, from handleIntent, and from handleLoadingStatus
     * when the loading dialog is already showing; release sets it to null.
     */
    Handler dialogHandler = new DialogResultHandler(this);
    
    /**
     * Starts at -1; handleLoadingStatus shows what each value from -1 to 4 triggers.
     */
    int loadingStatus;
    
    /**
     * 转圈Loading对象的保存
     */
    private LoadingDialog loadingDialog;
    
    /**
     * 请求状态码
     */
    int resultType;
    
    /**
     * 请求结果的详细错误码
     */
    int responseCode;
    
    /**
     * 当前分类和期刊的catalogId
     */
    private HashMap newspaperUrls = new HashMap();
    
    /**
     * 登录过程的回调状态，然后去dialogHandler进行相关操作
     */
    Handler statusHandler = new StatusHandler(this);
    Handler loginResultHandler = new LoginResultHandler(this);
    private LoginTask loginCallback = new LoginCallback(this);
    public Handler contentHandler = new ContentHandler(this);
    /**
     * Handed to KindlyRemindDialog so the flow resumes after the reminder closes.
     */
    Handler actionHandler = new ActionHandler(this);
    
    /**
     * Private so only getInstance builds it; LoginModel is initialised with the application
     * context before user is fetched.
     */
    private LoginHelper(Context context)
    {
        LoginHelper.context = context;
        loadingStatus = -1;
        showToast = true;
        LoginModel.initLoginModel(LoginHelper.context.getApplicationContext());
        user = LoginModel.getInstance(LoginHelper.context);
    }

    /**
     * Creates the single instance lazily but updates context on every call, even when the instance
     * already exists.
     */
    public static LoginHelper getInstance(Context context)
    {
        LoginHelper.context = context;
        if (instance == null)
            instance = new LoginHelper(context);
        return instance;
    }

    /**
     * 跳转升级对话框--登录的时候
     * @param type 对话框显示的类型
     */
    static void showUpgradeDialog(int type) {
    	// type is both the dialog type extra and the request code of startActivityForResult.
    	Intent intent = new Intent(context, UpgradeDialog.class);
    	intent.putExtra(UpgradeDialog.EXTRA_DIALOG_TYPE, type);
    	((Activity) context).startActivityForResult(intent, type);
    }
    
    /**
     * 请求期刊栏目的地址列表
     */
    final void requestNewspaperKeys() {
		// Asks for five catalog keys; contentHandler receives the reply and passes what 29 to
		// loadNewspaperUrls.
		Bundle descriptionBundle = new Bundle();
		DescriptionsPresenter descriptionPresent = new DescriptionsPresenter(
			context, contentHandler);

		ArrayList<String> descriptionKeys = new ArrayList<String>();
		descriptionKeys.add("pub_foci_catalog_id");
		descriptionKeys
			.add("pub_subscription_catalog_id");
		descriptionKeys.add("pub_topic_catalog_id");
		descriptionKeys.add("pub_picture_catalog_id");
		descriptionKeys.add("pub_subscription_magazine_news_id");

		descriptionBundle.putStringArrayList("keys", descriptionKeys);
		descriptionPresent.sendRequest(descriptionBundle);
	}
    
    /**
     * 继续登录，并恢复之前的动作
     */
    final void continueLogin() {
    	// Reset first so a later handleLoadingStatus starts a fresh check instead of replaying an
    	// old result.
    	loadingStatus = -1;
    	
    	if (pendingIntent != null) {
    		// Intents marked needUserPermission go through the login prompt, whose LoginCallback
    		// starts the intent after a manual login.
    		boolean needPermission = pendingIntent.getBooleanExtra("needUserPermission", false);
    		if(needPermission){
    			LoginPrompt.show(context, loginCallback);
    		}else{
    			// With jump_upgrade set the intent is not started and only the wakeup is closed;
    			// the intent stays stored.
    			boolean jumpUpgrade = pendingIntent.getBooleanExtra("jump_upgrade", false);
    			if (!jumpUpgrade) {			
        			logout();
                    context.startActivity(pendingIntent);
                    showLoginToast();
        		} else {
        			SMS_wakeup.closeWakeup();
        		}
    		}
	    } else if (pendingAction != null) {
	    	// A stored action runs only for a logged-in user; otherwise the prompt is shown and
	    	// LoginCallback runs it after login.
	    	if (LoginModel.isLoggedIn()) {
	    		pendingAction.run();
	    		pendingAction = null;
	    		showLoginToast();
	    	} else {
	    		LoginPrompt.show(context, loginCallback);
	    	}
	    }
	} 
    
    /**
     * 处理Loading状态
     */
    private void handleLoadingStatus() {
    	Logger.error("LocalLoginUtil", "mLoadingStatus = " + loadingStatus);
    	Logger.error("LocalLoginUtil",
			"mmContext == null : " + (context == null));

    	// Cases: -1 continues at once when already authenticated, else starts autoLogin; 0 means a
    	// relogin is still running, so it only shows loading and goes back to -1; 1 continues; 2
    	// and 3 open upgrade dialog type 1 or 2; 4 opens the platform upgrade; any other value
    	// does nothing.
    	switch (loadingStatus) {
		case -1:
			if (user.isAuthenticated()) {
				continueLogin();
			} else {
				// Without its own loading dialog showing, results go to statusHandler, which only
				// records them until LoginResultHandler gets what 200 and replays them; otherwise
				// they go straight to dialogHandler.
				if (!isLoadingDialogShowing()) {
					LoginFailureDialogs.showLoginLoading(context,
						loginResultHandler);
					user.autoLogin(true, statusHandler);
				} else {
					user.autoLogin(true, dialogHandler);
				}
			}
			break;
		case 0:
			loadingStatus = -1;
			// 弹loading
			if (!isLoadingDialogShowing()) {
				LoginFailureDialogs.showLoginLoading(context, null);
			}
			break;
		case 1:
			dismissLoadingDialog();
			continueLogin();
			break;
		case 2:
			dismissLoadingDialog();
			showUpgradeDialog(1);
			break;
		case 3:
			dismissLoadingDialog();
			showUpgradeDialog(2);
			break;
		case 4:
			// 平台升级
			dismissLoadingDialog();
			LoginFailureDialogs
				.showPlatformUpgrade(context, loginResultHandler);
			break;
		}
	}
    
    /**
     * 清空之前的暂存
     */
    final void clearPending() {
    	// Drops both stored steps so nothing resumes after a cancel or a later choice.
    	pendingIntent = null;
    	if (pendingAction != null) {
    		pendingAction = null;
    	}
    }
    
    /**
     * 关闭转圈对话框
     */
    private void dismissLoadingDialog() {
    	if (loadingDialog != null && loadingDialog.isShowing()) {
    		loadingDialog.dismiss();
    	}
    }
    
    /**
     * 转圈对话框显示状态
     * @return true 表示显示
     */
    private boolean isLoadingDialogShowing() {
    	return loadingDialog != null && loadingDialog.isShowing();
    }
    
    /**
     * 获得相应key的catalogId
     */
    public final String getCatalogId(String key) {
		// Returns "" when the key is missing or the value is too short to cut. The magazine-news
		// key drops its first 7 characters and every other key its first 5, e.g. a 12-character
		// value under pub_topic_catalog_id gives its last 7 characters.
		String catalogId = "";
		if (newspaperUrls.get(key) != null) {
			try {
				if ("pub_subscription_magazine_news_id".equals(key)) {
					catalogId = ((String) newspaperUrls.get(key)).substring(7);
				} else {
					catalogId = ((String) newspaperUrls.get(key)).substring(5);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return catalogId;
	}

    /**
     * Afterwards the handlers that check instance ignore messages, and the next getInstance builds
     * a new helper.
     */
    protected final void release() {
    	dialogHandler = null;
    	contentHandler = null;
    	instance = null;
    }
    
    /**
     * 升级对话框的回调
     * @param res
     */
    public final void onActivityResult(int res) {
    	Logger.debug("LocalLoginUtil", "onActivityResult resultCode="+res);
    	// RESULT_LATER drops the stored step, RESULT_NOT_PROMPT fetches the catalog keys and
    	// resumes, and RESULT_INSTALLED leaves everything as it is.
    	if(res  == UpgradeDialog.RESULT_LATER) {
    		clearPending();
    	} else if(res == UpgradeDialog.RESULT_NOT_PROMPT) {
    		requestNewspaperKeys();
    		continueLogin();
    	} else if(res == UpgradeDialog.RESULT_INSTALLED){
    		
    	}
    }
	
    /**
     * 登录，断网状态下弹出dns设置，联网状态下转著圈登录
     * @param from
     * @param intent
     */
    public final void login(Context from, final Intent intent) {
    	// Stored before the network check; loginAndResume stores it again on the online path.
    	pendingIntent = intent;
    	if (!NetworkMonitor.getInstance(context).isConnected()) {
    		CustomAlertDialog retryDialog;
        	LayoutInflater inflater = LayoutInflater.from(from);
    		View retryview = inflater.inflate(R.layout.dns_dialog_content, null);
    		TextView offText = (TextView) retryview.findViewById(R.id.alert_offline_text);
    		SpannableString offSpan = new SpannableString(from.getString(R.string.login_fail_text1));
    		offText.setText(offSpan);
    		offText.setMovementMethod(LinkMovementMethod.getInstance());
    		TextView firstText = (TextView) retryview.findViewById(R.id.alert_dns_text);
        	firstText.setVisibility(View.VISIBLE);
        	SpannableString ss = new SpannableString(from.getString(R.string.login_fail_text2));
        	// Characters 5 to 8 become the link because the end index 9 is exclusive, so the text
        	// must be at least 9 characters long; the inclusive flags only affect text inserted at
        	// the span's edges.
        	ss.setSpan(new DnsLinkSpan(this, this), 5, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    		firstText.setText(ss);
    		firstText.setMovementMethod(LinkMovementMethod.getInstance());
        	
        	retryDialog = new CustomAlertDialog(from, 2);
        	retryDialog.addContentView(retryview);
        	retryDialog.setPositiveButton(R.string.button_retry, new LoginDialogClickListener(this, from, retryDialog));
        	retryDialog.setNegativeButton(R.string.button_cancel, new ReloadDialogClickListener(this,retryDialog));
        	// Not cancelable, so the dialog closes only through its retry or cancel button.
        	retryDialog.setCancelable(false);
        	retryDialog.show();
    	} else {
    		// Kept in loadingDialog so that, with loadingStatus at -1, handleLoadingStatus sees it
    		// showing and sends the autoLogin results straight to dialogHandler.
    		LoadingDialog waitDialog = new LoadingDialog(from, false);
			waitDialog.setMessage(from.getString(R.string.alert_connect_netwrok));
			waitDialog.getDialog().setCancelable(false);
			waitDialog.setOnCancelListener(new CancelCallback2(this));
			loadingDialog = waitDialog;
			loadingDialog.show();
			loginAndResume(intent);
    	}
    }

    /**
     * 登录并跳转
     * @param intent
     */
	public final void handleIntent(final Intent intent) {
		// Shows no dialog of its own and starts a fresh autoLogin when online; offline it only
		// closes the wakeup.
		pendingIntent = intent;
		loadingStatus = -1;
		if (!NetworkMonitor.getInstance(context).isConnected()) {
			SMS_wakeup.closeWakeup();
		} else {
			user.autoLogin(true, dialogHandler);
		}
	}
	
	/**
     * 暂存异步操作
     */
    public final void setPendingAction(PendingAction action) {
    	// Clears any stored intent because continueLogin checks the intent before the action.
    	pendingAction = action;
    	pendingIntent = null;
    	handleLoadingStatus();
    }
    
    /**
     * 解析
     * @param parametersDoc
     */
    public final void loadNewspaperUrls(ResponseDocument parametersDoc) {
		ParameterMapParser parameterParser = new ParameterMapParser();
		// The parsed map replaces the old one even when it is empty; the broadcast goes out only
		// when it has entries.
		newspaperUrls = (HashMap) parameterParser.parseParameters(parametersDoc);
		if (newspaperUrls != null && !newspaperUrls.isEmpty()) {
			Intent intent = new Intent("NEWSPAPER_TAB_URL_AVAILABLE_com.melderio.client.dsxs");
			context.sendBroadcast(intent);
		}
	}
    
    /**
     * 重新登录
     */
	public final void relogin() {
		// Status 0 makes the dialog handlers store the result instead of acting on it, so the next
		// handleLoadingStatus call replays it.
		loadingStatus = 0;
		LoginModel.getInstance(context).autoLogin(true, dialogHandler);
	}

    /**
     * 登录并恢复跳转
     * @param intent
     */
	public final void loginAndResume(Intent intent) {
    	pendingIntent = intent;
    	pendingAction = null;
    	handleLoadingStatus();
    }

	public final void resetStatus() {
		loadingStatus = -1;
	}

	public final void logout() {
		// Closes both loading dialogs and the wakeup; no session state is changed here.
		LoginFailureDialogs.dismissLoading();
		dismissLoadingDialog();
		SMS_wakeup.closeWakeup();
	}
	
    /**
     * 只是清空暂存
     */
	public final void clearIntent() {
		pendingIntent = null;
	}

    /**
     * 允许登录提示toast
     */
	public final void enableLoginToast() {
		// Re-arms the toast and shows it at once; showLoginToast turns the flag off again, so the
		// toast appears once per enable.
		showToast = true;
		showLoginToast();
	}

    /**
     * 弹出登录成功的Toast，显示名称和剩余点数等
     */
	public final void showLoginToast() {
        if (showToast)
        {
            StringBuffer sb = new StringBuffer();
            String dear_parish = context.getString(R.string.toast_dear);
            String logon_success = context.getString(R.string.toast_login_success);
            sb.append(dear_parish);
            // Logged-in users see the session code, but a code starting with "8" is replaced by
            // the telecom nickname for login type 5 or by the stored account number otherwise,
            // with the decoded MSISDN as fallback when that is empty.
            if (LoginModel.isLoggedIn()) {
            	String account_str = null;
            	account_str = user.getSessionCode();            
            	if(account_str != null)
            	{
            		if(account_str.startsWith("8"))
            		{
            			if(LoginModel.getInstance(context).getLoginType() == 5){
            				account_str = TelecomAccount.nickName;
            			}
            			else
            			    account_str = ReaderPreferences.getEptAccountNumber();
            			if(account_str == null || "".equals(account_str)) {
							account_str = java.net.URLDecoder
								.decode(LoginModel.getInstance(context)
									.getEncodedMsisdn());
            			}			
            		}
            		sb.append(account_str);
            	}
            	sb.append(logon_success);
            	
            	//显示剩余点数
    			String ticket_free = LoginModel.getInstance(context).getAuthTicket();
    	        String ticket_pay = LoginModel.getInstance(context).getAuthNonce();
    	        
    	        // Point details are added unless both balances equal "0.00", e.g. pay "5.00" with
    	        // free "0.00" shows only the purchase part, while pay "0.00" with free "3.00" uses
    	        // the second free-points wording.
    	        if(!"0.00".equals(ticket_pay) || !"0.00".equals(ticket_free))
    	        {
    	        	String allowance_point = context.getString(R.string.toast_ticket_info);
    	        	String unit = context.getString(R.string.toast_ticket_units);
    	        	sb.append(allowance_point);
    	        																											
    	        	if(!"0.00".equals(ticket_pay))
    	        	{
    	        		sb.append(context.getString(R.string.toast_ticket_purchase));
    	        		sb.append(ticket_pay);    	        	    
    	        		sb.append(unit);
    	        		
    	        		if(!"0.00".equals(ticket_free))
    	        		{
    	        			sb.append(context.getString(R.string.toast_ticket_free_1));
    	        			sb.append(ticket_free);
    	        			sb.append(unit);
    	        		}
    	        	}
    	        	else
    	        	{
    	        		sb.append(context.getString(R.string.toast_ticket_free_2));
	        			sb.append(ticket_free);
	        			sb.append(unit);
    	        	}
    	        }    	        
            } else {
                sb.append(context.getString(R.string.toast_visitor));
                sb.append(logon_success);
            }
            Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();
            showToast = false;
        }
    }

}
