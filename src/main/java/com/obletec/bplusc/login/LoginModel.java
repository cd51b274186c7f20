/*
 * Keeps one shared login session for the app and drives authentication against the server. It
 * picks a login method from the network, the SIM operator and any stored credentials: visitor,
 * WAP, SMS token, user/password or password token. It then builds that method's request bundle and
 * sends it through an Authenticate4Presenter that is bound to responseHandler. The static handle*
 * methods take a reply's result code and update the static flags, the stored preferences and the
 * broadcasts, then report to the caller's uiHandler with a message code. The SMS path may first
 * ask the server for the SMS-token switch, then gets a token through a timer handler on the main
 * looper, and only then authenticates. initLoginModel or getInstance must run first, because the
 * static helpers use the shared context and instance.
 */
package com.obletec.bplusc.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.obletec.bplusc.bookshelf.BookshelfManager;
import com.obletec.bplusc.bookshelf.BookmarkSyncManager;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.UploadQueue;
import com.obletec.bplusc.database.model.BookmarkItem;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.drm.DrmStorage;
import com.obletec.bplusc.drm.LoadDataTask;
import com.obletec.bplusc.drm.RegCodeService;
import com.obletec.bplusc.httpservice.download2.CryptoUtil;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.NetworkType;
import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.presenter.UserInfoPresenter;
import com.obletec.bplusc.presenter.Authenticate4Presenter;
import com.obletec.bplusc.presenter.BatchAddSystemBookmarkPresenter;
import com.obletec.bplusc.presenter.DescriptionsPresenter;
import com.obletec.bplusc.presenter.AddToCartInBatchPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.content.ParameterMapParser;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StatisticsManager;
import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.util.StringUtils;
import com.obletec.bplusc.view.AccountInfo;
import com.melderio.client.dsxs.R;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Built with Handler's no-argument constructor, so the instance binds to the looper of whichever
 * thread first creates it.
 */
public final class LoginModel extends Handler
{
    /**
     * The single shared instance, created on the first initLoginModel or getInstance call; logout
     * reads it without a null check, so it must exist by then.
     */
    private static LoginModel instance;
    /**
     * Shared by every static handler; getInstance replaces it whenever it is given a non-null
     * context.
     */
    static Context context;
    private String password;
    private Authenticate4Presenter requestSender;
    AuthenticateResult authResult;
    String accountName = "";
    String imageName = "";
    String extra = "";
    /**
     * -1 means no method chosen yet, and getLoginType recomputes whenever this is 0 or below.
     * loginByWap sets 1, login sets 2, loginByUserPassword sets 3, loginAsVisitor sets 4 and
     * loginByPasswordToken sets 5.
     */
    int loginType = -1;
    /**
     * Set to 8 by handleLoginState and to 4 by requestToken, each time just before
     * postToMainLooper starts the token timer.
     */
    int tokenRequestState;
    String userId;
    boolean autoLoggingIn = false;
    /**
     * Counts consecutive token failures and goes back to 0 on success or when the failures stop
     * retrying.
     */
    int retryCount = 0;
    /**
     * Login type of the last successful authentication; isLoggedIn treats 4 and -1 as not logged
     * in, and restoreLoginState copies it back into loginType.
     */
    static int lastLoginType = -1;
    static boolean authenticated = false;
    /**
     * Set when a WAP login was sent while not on a WAP network, which makes login skip WAP next
     * time; cleared by a successful WAP reply, by login's SMS path and by initLoginModel.
     */
    static boolean wapLoginPending = false;
    /**
     * Together with savedFlag, holds the state taken at the start of each handled authenticate
     * reply, so restoreLoginState can roll it back.
     */
    boolean wasAuthenticated;
    boolean savedFlag;
    /**
     * The token from the last successful token reply, after CryptoUtil.decrypt.
     */
    String decryptedToken = "";
    private BookshelfManager bookmarkStore;
    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor hands it to the presenter.
     */
    Handler responseHandler = new LoginMessageHandler(this);
    Handler bookmarkHandler = new CacheFlushHandler(this);
    /**
     * Set from login's needReLogin and sent by sendAuthenticateRequest, which has no parameter of
     * its own for it.
     */
    private boolean includeResponse;
    String sessionCode;
    String accountId;
    Handler uiHandler;
    Handler tokenTimerHandler;
    /**
     * True while an SMS login may still retry once on result codes 9004, 9002 or 9003; each retry
     * clears it, so a second failure reaches the UI.
     */
    boolean smsFallbackPending;
    String accountFlag;
    /**
     * When set, the next authenticate reply is dropped and the flag is cleared; every login method
     * resets it before sending.
     */
    boolean cancelled;
    /**
     * True only when the reply's account flag equals "1"; a missing flag counts as false.
     */
    boolean singleAccount;
    PhoneStateManager tokenStore;
    /**
     * URL-encoded as UTF-8 by setCredentials or prepareCredentials and sent as the
     * x-obletec-msisdn header.
     */
    String encodedMsisdn;
    /**
     * Keeps the last network type other than UNKNOWN, so a moment of unknown state does not erase
     * it.
     */
    private NetworkType lastNetworkType = null;
    
    public final String getSessionCode()
    {
        return sessionCode;
    }

    /**
     * Derives userId from the login type and the stored preferences.
     */
    private void loadUserId()
    {
    	ReaderPreferences.init(context);
        // getLoginType may itself choose and store a login type as a side effect when none has
        // been chosen yet.
        if (getLoginType() == 4) {
            // Visitor logins always use "00001", whatever id is stored; when no id is stored,
            // "00000" stands in.
            userId = "00001";
        }
        else if (ReaderPreferences.getUserId() == null) {
            userId = "00000";
        }
        else {
            userId = ReaderPreferences.getUserId();
        }
        
        Logger.info("LoginModel", "ReaderPreferences.getUserID()="+ReaderPreferences.getUserId());
    }

    public final String getUserId()
    {
        return userId;
    }

    /**
     * Private; instances come only from initLoginModel or getInstance, which keep a single one.
     */
    private LoginModel(Context context)
    {
        LoginModel.context = context;

        tokenStore = PhoneStateManager.getInstance(context);
        requestSender = new Authenticate4Presenter(context, responseHandler);
        bookmarkStore = BookshelfManager.getInstance(LoginModel.context);
        loadUserId();
    }

    /**
     * loginState is the digit taken from the SMS switch segment: 0 means the switch is off, so the
     * model logs in as a visitor with no UI handler.
     */
    private void handleLoginState(int loginState)
    {
        if (loginState == 0)
        {
            loginAsVisitor(true, null);
        }
        else
        {
            // Any other state sends the verification SMS and stores the SIM hash before the timer
            // handler starts polling for the token.
            tokenStore.sendVerifySms();
            tokenRequestState = 8;
            tokenStore.saveSimHash();
            postToMainLooper();
        }
    }

    /**
     * Creates the instance only once and, unlike getInstance, never swaps the context on later
     * calls; each call clears wapLoginPending.
     */
    public static void initLoginModel(Context context)
    {
        Logger.info("LoginModel", "initLoginModel");
        if (instance == null)
        {
            instance = new LoginModel(context);
        }

        wapLoginPending = false;
    }

    /**
     * The sending flag is reset first, whatever the result, so a later requestToken is not held
     * back by this finished request.
     */
    static void handleTokenResult(LoginModel model, String resultCode, ResponseDocument data)
    {
        model.tokenStore.resetSending();
        new TokenParser();
        // Result code "0" stores the token and resets the int value to 0, then keeps the decrypted
        // copy in decryptedToken.
        if (resultCode.equals("0"))
        {
            model.retryCount = 0;
            String token = TokenParser.parseToken(data);
            PhoneStateManager.getInstance(context);
            PhoneStateManager.saveStringValue(token);
            PhoneStateManager.getInstance(context);
            PhoneStateManager.saveIntValue(0);
            Logger.error("LoginModel", "save token");
            model.decryptedToken = CryptoUtil.decrypt(token);
            Logger.error("LoginModel", "decrypt Token");
            // Only an SMS login goes on to authenticate now; other login types only keep the
            // token.
            if (model.getLoginType() == 2)
            {
                model.sendAuthenticateRequest();
                Logger.error("LoginModel", " get token sucess,sms login.");
            }
            new HashMap<>().put("md_mess_dir_sucess_rate", "mdsr_gettoken_sucess");
            StatisticsManager.getInstance();
            StatisticsManager.onTokenSuccess(context);
        }
        else
        {
            // Retry rule: the first failure makes retryCount 1 and the second makes it 2, so both
            // retry; the third makes it 3 and gives up. That is three attempts in all, and retries
            // pass false so they skip the switch query.
            model.retryCount++;
            if (model.retryCount <= 2)
            {
                Logger.error("LoginModel", "Get token failure try again.");
                model.requestToken(false);
            }
            else if (model.getLoginType() == 2)
            {
                if (model.uiHandler != null)
                {
                    model.uiHandler.sendEmptyMessage(-2);
                    Logger.info("LoginModel", "send message to ui");
                }
                model.retryCount = 0;
                model.autoLoggingIn = false;
                Logger.info("LoginModel", "Get token failed ------Vistitor");
                model.loginAsVisitor(true, model.uiHandler);
            }
        }
    }

    /**
     * Result code "0" means success. Any reply ends the auto-login run, even a reply that is then
     * dropped because cancelled was set.
     */
    static void handleAuthenticateResult(LoginModel model, String resultCode, String responseBody)
    {
        model.autoLoggingIn = false;
        if (model.cancelled)
        {
            model.cancelled = false;
        }
        else
        {
            // The snapshot is taken before anything changes, so restoreLoginState can undo this
            // reply's effect on authenticated and the offline flag.
            model.wasAuthenticated = authenticated;
            authenticated = false;
            model.savedFlag = ReaderPreferences.isOffline();
            // Offline stays true while the reply is worked through; on success it is set again
            // further down, true only for a forced update.
            ReaderPreferences.setOffline(true);
            if (resultCode.equals("0"))
            {
                Logger.debug("LoginModel", "Authenticate success");
                StatisticsManager.getInstance();
                StatisticsManager.onAuthenticateSuccess(context);
                authenticated = true;
                lastLoginType = model.loginType;
                // A successful SMS or WAP login turns off stored auto-login, and a WAP success
                // also clears wapLoginPending.
                if (model.loginType == 2 || model.loginType == 1)
                {
                    ReaderPreferences.setAutoLogin(false);
                    ReaderPreferences.commit();
                    if (model.loginType == 1)
                    {
                        wapLoginPending = false;
                    }
                }
                // what 1 means success and arg1 holds the numeric result code, which is 0 here;
                // with a null body this bare message is all the UI gets.
                Message message = Message.obtain();
                message.what = 1;
                message.arg1 = Integer.valueOf(resultCode);
                if (responseBody != null)
                {
                    model.authResult = new AuthenticateResult(context, responseBody);
                    String simId = ErrorMessages.getSimId();
                    boolean needsSimCheck = model.authResult.needsSimCheck();
                    String savedSimId = ReaderPreferences.getSavedSimId();
                    String promptedSimId = ReaderPreferences.getPromptedSimId();
                    int resultType;
                    // resultType 1 is a normal login. 2 is a forced update, which stays offline
                    // and unauthenticated. 3 is a SIM change not yet confirmed. For example, with
                    // saved SIM A, current SIM B and no confirmation, the result is 3.
                    if (needsSimCheck)
                    {
                        if (ReaderPreferences.isUpdateMust())
                        {
                            authenticated = false;
                            ReaderPreferences.setOffline(true);
                            resultType = 2;
                        }
                        else if (!simId.equals(savedSimId))
                        {
                            // The first time a given saved SIM id differs from the current one, it
                            // is recorded as prompted and the confirmation is cleared, so the user
                            // is asked again.
                            if (!promptedSimId.equals(savedSimId))
                            {
                                ReaderPreferences.setPromptedSimId(savedSimId);
                                ReaderPreferences.setSimChangeConfirmed(false);
                                ReaderPreferences.commit();
                            }
                            if (!ReaderPreferences.isSimChangeConfirmed())
                            {
                                resultType = 3;
                            }
                            else
                            {
                                resultType = 1;
                            }
                        }
                        else
                        {
                            resultType = 1;
                        }
                    }
                    else
                    {
                        resultType = 1;
                    }
                    // The message code is replaced only for types 2 and 3; type 1 keeps what 1.
                    if (resultType != 1)
                    {
                        message.what = resultType;
                    }
                    model.accountId = model.authResult.getAccountId();
                    // The account name comes from the first case-insensitive id match in the
                    // account list; with no match, accountName keeps its earlier value.
                    if (model.accountId != null && !model.accountId.equalsIgnoreCase(""))
                    {
                        new ArrayList<>();
                        ArrayList accountList = model.authResult.getAccountList();
                        if (accountList != null && accountList.size() > 0)
                        {
                            for (int index = 0; index < accountList.size(); index++)
                            {
                                if (((AccountInfo) accountList.get(index)).id.equalsIgnoreCase(model.accountId))
                                {
                                    model.accountName = ((AccountInfo) accountList.get(index)).name;
                                    break;
                                }
                            }
                        }
                    }
                    // The id and name are stored even when the id is empty or null.
                    ReaderPreferences.setAccountId(model.accountId);
                    ReaderPreferences.setAccountName(model.accountName);
                    model.authResult.persist();
                    model.sessionCode = model.authResult.getSessionCode();
                    model.accountFlag = model.authResult.getAccountFlag();
                    if (model.accountFlag != null)
                    {
                        if (model.accountFlag.equals("1"))
                        {
                            model.singleAccount = true;
                        }
                        else
                        {
                            model.singleAccount = false;
                        }
                    }
                    else
                    {
                        model.singleAccount = false;
                    }
                    Intent intent = new Intent("AUTHENTICATE_SUCCESS_com.melderio.client.dsxs");
                    String newUserId = model.authResult.getUserId();
                    // A different server user id flags isChangeUser and sends a separate identity
                    // broadcast. Since userId was "00000" or "00001" beforehand, the first real
                    // login after a visitor session counts as a change.
                    if (newUserId != null)
                    {
                        if (!newUserId.equals(model.userId))
                        {
                            intent.putExtra("isChangeUser", true);
                            Intent identityIntent = new Intent("action_identity_change_com.melderio.client.dsxs");
                            identityIntent.putExtra("user-id", newUserId);
                            context.sendBroadcast(identityIntent);
                        }
                        model.userId = newUserId;
                        ReaderPreferences.setUserId(model.userId);
                        DrmStorage.userId = model.userId;
                    }
                    context.sendBroadcast(intent);
                    ReaderPreferences.updateLoginTime();
                    // Offline is stored as true only for a forced update (type 2).
                    ReaderPreferences.setOffline(resultType == 2);
                    ReaderPreferences.commit();
                    if (!isLoggedIn())
                    {
                        StatisticsManager.getInstance();
                        StatisticsManager.onVisitorLogin();
                    }
                    else
                    {
                        ReaderPreferences.getUserId();
                        StatisticsManager.getInstance();
                        StatisticsManager.onUserLogin();
                    }
                    // A forced update skips all post-login work: error reset, bookmark loading,
                    // user info, bookmark sync, data load and the upload of pending items.
                    if (resultType != 2)
                    {
                        ErrorMessages.reset();
                        // Bookmarks are loaded only for a non-visitor login.
                        if (isLoggedIn())
                        {
                            new BookmarkSyncManager(context).loadAllBookmarks(1);
                        }
                        // User info is requested for every type except visitor, with the same
                        // msisdn header as the password logins.
                        if (model.loginType != 4)
                        {
                            Bundle bundle = new Bundle();
                            HashMap map = new HashMap<>();
                            map.put("x-obletec-msisdn", model.encodedMsisdn);
                            bundle.putSerializable("hesders", map);
                            new UserInfoPresenter(context, model.responseHandler).sendRequest(bundle);
                        }
                        model.syncBookmarks();
                        new LoadDataTask().execute(new Boolean[]{Boolean.valueOf(false)});
                        // Pending upload items are sent only while the main activity exists and
                        // the queue holds at least one item.
                        if (LocalMainActivity.getInstance() != null && UploadQueue.getPendingItems() != null
                                && !UploadQueue.getPendingItems().isEmpty())
                        {
                            new AddToCartInBatchPresenter(context, model.bookmarkHandler).sendRequest((Bundle) null);
                        }
                        // arg2 carries the account flag as a number; a flag that is not numeric is
                        // caught, and arg2 stays 0.
                        try
                        {
                            if (model.accountFlag != null)
                            {
                                message.arg2 = Integer.parseInt(model.accountFlag);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                if (model.uiHandler != null)
                {
                    model.uiHandler.sendMessage(message);
                    Logger.info("LoginModel", "send message to ui");
                }
            }
            else
            {
                // The failure path always records a failure statistic before the result code is
                // checked.
                NetworkMonitor.getInstance(context);
                NetworkType networkType = NetworkMonitor.getNetworkType();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                String subscriberId = telephonyManager.getSubscriberId();
                String deviceId = telephonyManager.getDeviceId();
                String phoneModel = Build.MODEL;
                Map map = new HashMap<>();
                map.put("resultcode", resultCode);
                map.put("phone_type", phoneModel);
                map.put("imsi", subscriberId);
                map.put("imei", deviceId);
                map.put("network_type", String.valueOf(networkType));
                StatisticsManager.getInstance();
                StatisticsManager.onAuthenticateFailure(context);
                // Code 7070 is sent to the UI as what 4, with no retry.
                if (resultCode.equals("7070"))
                {
                    if (model.uiHandler != null)
                    {
                        model.uiHandler.sendEmptyMessage(4);
                        Logger.info("LoginModel", "send message to ui");
                    }
                }
                else if (model.loginType == 1 && "6000".equals(resultCode))
                {
                    Logger.error("LoginModel", "dealError(): wap login failed,try sms direct login");
                    model.login(context, true, model.uiHandler);
                }
                else
                {
                    // One-shot retries for an SMS login: 9004 resends with the same token, while
                    // 9002 and 9003 clear the stored token and fetch a new one starting from the
                    // switch query.
                    if (model.getLoginType() == 2 && model.smsFallbackPending)
                    {
                        if (resultCode.equals("9004"))
                        {
                            model.smsFallbackPending = false;
                            model.sendAuthenticateRequest();
                            return;
                        }
                        if (resultCode.equals("9002") || resultCode.equals("9003"))
                        {
                            model.smsFallbackPending = false;
                            PhoneStateManager.getInstance(context);
                            PhoneStateManager.saveStringValue("");
                            model.requestToken(true);
                            return;
                        }
                    }
                    // Any other failure reaches the UI as what 5, with the result code in arg1.
                    if (model.uiHandler != null)
                    {
                        Message message = Message.obtain();
                        message.what = 5;
                        message.arg1 = Integer.valueOf(resultCode);
                        model.uiHandler.sendMessage(message);
                        Logger.info("LoginModel", "send message to ui");
                    }
                }
            }
        }
    }

    /**
     * Looks for the jpg named by hashing imageName in the images directory and renames it to
     * LoginPage.png there; when the file is missing, nothing happens.
     */
    static void renameLoginPageImage(LoginModel model)
    {
        File file = new File(new StringBuilder(String.valueOf(StorageUtils.getImagesDir()))
                .append(HttpUtils.hashWithSuffix(model.imageName, ".jpg")).toString());
        if (file.exists())
        {
            file.renameTo(new File(new StringBuilder(String.valueOf(StorageUtils.getImagesDir())).append("LoginPage.png")
                    .toString()));
        }
    }

    /**
     * Only result "0" with a non-null reply and a switch value can pick SMS login; every other
     * path, including any exception, falls back to a visitor login.
     */
    static void handleSmsSwitchResult(LoginModel model, String resultCode, ResponseDocument data)
    {
        try
        {
            if (resultCode.equals("0"))
            {
                if (data != null)
                {
                    new ParameterMapParser();
                    String switchValue = (String) ParameterMapParser.parseParameters(data).get("pub_client_smstoken_switch");
                    if (switchValue != null)
                    {
                        // Defaults for up to three operator segments, each starting with digit 0,
                        // so an operator whose segment is missing counts as switched off.
                        String[] segments = {"0,\"\"", "0,\"\"", "0,\"\""};
                        int start = 0;
                        int count = 0;
                        // Cut the {...} segments out of the switch value one after another
                        for (int index = 0; index < switchValue.length(); index++)
                        {
                            // Each '}' closes the segment that began after the last '{' seen. The
                            // text through that '}' is then cut off and scanning restarts near the
                            // front of the rest. For {1,123}{0,x} the segments become 1,123 and
                            // 0,x, and the third keeps its default.
                            if (switchValue.charAt(index) == '{')
                            {
                                start = index;
                            }
                            if (switchValue.charAt(index) == '}')
                            {
                                // A fourth segment runs past the array; the exception is caught
                                // below and falls back to a visitor login.
                                segments[count] = switchValue.substring(start + 1, index);
                                count++;
                                index++;
                                switchValue = switchValue.substring(index);
                                index = 0;
                            }
                        }
                        PhoneStateManager.getInstance(context);
                        int operatorType = PhoneStateManager.getOperatorType();
                        // Each segment is read as a state digit, a separator and then the number
                        // from index 2. Operator type 1 reads segment 0, type 3 reads segment 1
                        // and type 2 reads segment 2. For example, 1,123 sets the state to 1 and
                        // the number to 123, then sends the verification SMS.
                        if (operatorType == 1 && !segments[0].substring(0, 1).equals("0"))
                        {
                            PhoneStateManager.simTypeMobile = Integer.parseInt(segments[0].substring(0, 1));
                            PhoneStateManager.smsNumber = segments[0].substring(2);
                            model.handleLoginState(PhoneStateManager.simTypeMobile);
                            return;
                        }
                        if (operatorType == 3 && !segments[1].substring(0, 1).equals("0"))
                        {
                            PhoneStateManager.simTypeTelecom = Integer.parseInt(segments[1].substring(0, 1));
                            PhoneStateManager.smsNumberThird = segments[1].substring(2);
                            model.handleLoginState(PhoneStateManager.simTypeTelecom);
                            return;
                        }
                        if (operatorType == 2 && !segments[2].substring(0, 1).equals("0"))
                        {
                            PhoneStateManager.simTypeUnicom = Integer.parseInt(segments[2].substring(0, 1));
                            PhoneStateManager.smsNumberUnicom = segments[2].substring(2);
                            model.handleLoginState(PhoneStateManager.simTypeUnicom);
                            return;
                        }
                        // Reached when the operator type is not 1, 2 or 3, or when its segment
                        // starts with 0.
                        Logger.error("LoginModel", "unknow simcard type or sms switch is closed!");
                        model.loginAsVisitor(true, null);
                        return;
                    }
                }
                model.loginAsVisitor(true, null);
            }
            else
            {
                model.loginAsVisitor(true, null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            model.loginAsVisitor(true, null);
        }
    }

    public static boolean isAuthenticated()
    {
        return authenticated;
    }

    /**
     * Clears the in-memory login only; lastLoginType is left alone, and isLoggedIn still returns
     * false because authenticated is false.
     */
    public static void logout()
    {
        instance.loginType = -1;
        authenticated = false;
        ReaderPreferences.setOffline(true);
    }

    public static LoginModel peekInstance()
    {
        return instance;
    }

    /**
     * Builds the SMS-token authenticate request. The counter goes up on each call and is both sent
     * and mixed into stoken, so every request carries a fresh value.
     */
    final void sendAuthenticateRequest()
    {
        cancelled = false;
        loadUserId();

        RegCodeService.getInstance();
        byte[] clientHash = RegCodeService.buildDigest();
        // The digest bytes are turned into a String with the platform default charset.
        String clientHashString = new String(clientHash);

        PhoneStateManager phoneStateManager = PhoneStateManager.getInstance(context);
        int tokenCounter = PhoneStateManager.incrementCounter();
        
    	String Keys = ReaderPreferences.getToken();
    	// The stored token is decrypted before computeToken uses it; loginByPasswordToken passes
    	// its stored token without decrypting.
    	String tpAuthToken = CryptoUtil.decrypt(Keys);
    	
        Bundle headers = new Bundle();

        headers.putString("clientHash", clientHashString);

        headers.putBoolean("cataloglist", true);
        headers.putBoolean("systembookmark", true);
        headers.putString("catalogTimestamp", ReaderPreferences.getTimestamp());
        headers.putBoolean("includeResponse", includeResponse);
        headers.putString("homeChannelID", "48");
        headers.putInt("counter", tokenCounter);
        headers.putString("simsi", tokenStore.getCachedImsiHash());
        PhoneStateManager.getInstance(context);
        headers.putString("stoken", PhoneStateManager.computeToken(tpAuthToken, tokenCounter));
        requestSender.sendRequest(headers);
        
        Logger.error("LoginModel", "sendAuthenticateRequest get parse Token");
    }

    /**
     * Only for a logged-in user: each locally downloaded book becomes a bookmark made of its
     * content id, chapter and page, collected from the last entry to the first.
     */
    final void syncBookmarks()
    {
        if(isLoggedIn())
        {
            List downloadList = bookmarkStore.loadLocalBooks();

            if (downloadList != null && downloadList.size() > 0)
            {
                List bookmarkList = new ArrayList();
                int index = downloadList.size() - 1;
                while (index >= 0){
                    BookmarkItem bookmarkEntry = new BookmarkItem();
                    bookmarkEntry.contentId = ((DownloadEntry)downloadList.get(index)).contentId;
                    bookmarkEntry.mark.chapterId = ((DownloadEntry)downloadList.get(index)).chapterId;
                    bookmarkEntry.mark.position = ((DownloadEntry)downloadList.get(index)).page;

                    bookmarkList.add(bookmarkEntry);
                    index--;
                }

                Bundle bookmarkParams = new Bundle();
                bookmarkParams.putSerializable("bookmarkList", (Serializable)bookmarkList);

                new BatchAddSystemBookmarkPresenter(context, responseHandler).sendRequest(bookmarkParams);
                // After the batch request is sent, bookmarks kept under the default user are moved
                // over; with no local books neither step runs.
                BookmarkDatabase.getInstance(context).transferDefaultUserBookmarks();
            }
        }
    }

    /**
     * Returns true only when both the stored account number and the password are non-empty and the
     * encoding succeeds; only then are encodedMsisdn and password replaced.
     */
    boolean prepareCredentials()
    {
        boolean success = false;
        String storedPassword = ReaderPreferences.getEptPassword();
        String storedMsisdn = ReaderPreferences.getEptAccountNumber();
        if (StringUtils.isEmpty(storedMsisdn) || StringUtils.isEmpty(storedPassword))
        {
            success = false;
        }
        else
        {
            try
            {
                encodedMsisdn = URLEncoder.encode(storedMsisdn, "UTF-8");
                password = storedPassword;
                success = true;
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Each call builds a new timer handler on the main looper, replacing the reference to the
     * previous one, and starts it with message 0.
     */
    private void postToMainLooper()
    {
        tokenTimerHandler = new TokenTimerHandler(this, Looper.getMainLooper());
        tokenTimerHandler.sendEmptyMessage(0);
    }

    /**
     * With the switch query asked for and no token request already in flight, it asks the server
     * for the SMS-token switch with login type header 4. Otherwise, including every retry that
     * passes false, it starts the token timer at once.
     */
    private void requestToken(boolean isSmsSwitchOn)
    {
        Logger.info("LoginModel", "requestToken checkSimState");
        if (!tokenStore.isSending() && isSmsSwitchOn)
        {
            Bundle parameters = new Bundle();
            DescriptionsPresenter presenter = new DescriptionsPresenter(
                context, responseHandler);
            ArrayList<String> key = new ArrayList<String>();
            key.add("pub_client_smstoken_switch");
            parameters.putStringArrayList("keys", key);
            HashMap headers = new HashMap();
            headers.put("x-obletec-login-type", "4");
            parameters.putSerializable("hesders", headers);
            presenter.sendRequest(parameters);
        }
        else
        {
            tokenRequestState = 4;
            tokenStore.saveSimHash();
            postToMainLooper();
            Logger.info("LoginModel", " send get Token request");
        }
    }

	/**
	 * Unlike initLoginModel, this replaces the shared context whenever it is given a non-null one
	 * and leaves wapLoginPending as it is.
	 */
	public static LoginModel getInstance(Context appContext) {
		if (instance == null) {
			instance = new LoginModel(appContext);
		}
		if (appContext != null) {
			context = appContext;
		}
		return instance;
	}

    /**
     * authResult is set only by a successful authenticate reply with a body; before that, these
     * getters throw NullPointerException.
     */
    public final String getAuthTicket()
    {
        return authResult.ticket;
    }

    public final String getAuthNonce()
    {
        return authResult.nonce;
    }

    public final String getAuthSerial()
    {
        return authResult.serial;
    }

    public final String getAuthToken()
    {
        return authResult.token;
    }

    public final String getPassword()
    {
        return password;
    }

    public final String getEncodedMsisdn()
    {
        return encodedMsisdn;
    }

    /**
     * A null argument falls back to the stored password. The key is the MD5 of the SIM id followed
     * by the client id; for a visitor getLoginType has cleared the SIM id, so only the client id
     * counts. Any exception returns null.
     */
    public final String encryptPassword(String password)
    {
        String encryptedPassword = null;
        if (password == null)
        {
            password = this.password;
        }

        String signString1 = new StringBuilder(String.valueOf(ErrorMessages.getSimId())).append(ErrorMessages.getClientId()).toString();

        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signString1.getBytes());
            encryptedPassword = CryptoUtil.encrypt(password, digest);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return encryptedPassword;
    }

    /**
     * True only when the last authentication succeeded and its login type was neither 4 (visitor)
     * nor -1.
     */
    public static boolean isLoggedIn()
    {
        boolean isLoggedIn = false;
        if(authenticated)
        {
            if(lastLoginType == 4 || lastLoginType == -1)
            {
                isLoggedIn = false;
            }
            else
            {
                isLoggedIn = true;
            }
        }
        return isLoggedIn;
    }

    /**
     * A null or empty user name keeps the earlier encodedMsisdn, while the password is always
     * replaced, even by null.
     */
    public final void setCredentials(String userName, String password)
    {
        try
        {
            if ((userName != null) && (!"".equals(userName))) {
                encodedMsisdn = URLEncoder.encode(userName, "UTF-8");
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        this.password = password;
    }

    /**
     * A type above 0 is returned as cached. Otherwise it is worked out again: -1 when offline, or
     * 3 when auto-login is on and stored credentials can be prepared. Failing those it is chosen
     * by operator type: 0 gives 4, 2 and 3 give 2 when the SEND_SMS permission is granted, and any
     * unknown operator gives 4.
     */
    public final int getLoginType()
    {
        int loginType = 3;
        if (this.loginType <= 0)
        {
            if (!NetworkMonitor.getInstance(context).isConnected())
            {
                Logger.error("Ruolan", "getCurrentLoginType Network did not connect"+"-1");
                // -1 is stored as well, so the next call works it out again once the network is
                // back.
                loginType = -1;
            }
            else
            {
                if ((ReaderPreferences.isAutoLogin()) && (prepareCredentials())) {
                    this.loginType = 3;
                    Logger.error("Ruolan",
                            "getCurrentLoginType record user name/password " + loginType);
                } else {
                    PhoneStateManager.getInstance(context);
                    switch (PhoneStateManager.getOperatorType()) {
                    case 0:
                        loginType = 4;
                        break;
                    case 1:
                        NetworkMonitor.getInstance(context);
                        // Operator 1 on a WAP network picks 1. On MOBILE_NET or WIFI it picks 2
                        // when not roaming and permitted to send SMS, otherwise 4; any other
                        // network gives 4. For example, WIFI with no roaming and the permission
                        // granted gives 2.
                        if (NetworkMonitor.getNetworkType() == NetworkType.MOBILE_WAP) {
                            loginType = 1;
                            break;
                        }
                        NetworkMonitor.getInstance(context);
                        if (NetworkMonitor.getNetworkType() != NetworkType.MOBILE_NET) {
                            NetworkMonitor.getInstance(context);
                            if (NetworkMonitor.getNetworkType() != NetworkType.WIFI) {
                                loginType = 4;
                                break;
                            }
                        }
                        PhoneStateManager.getInstance(context);
                        if (!PhoneStateManager.isRoaming()
                                && context.checkCallingOrSelfPermission("android.permission.SEND_SMS") == 0) {
                            loginType = 2;
                        } else {
                            loginType = 4;
                        }
                        break;
                    case 2:
                    case 3:
                        if (context
                                .checkCallingOrSelfPermission("android.permission.SEND_SMS") == 0) {
                            loginType = 2;
                        } else {
                            loginType = 4;
                        }
                        break;
                    default:
                        loginType = 4;
                        break;
                    }
                }
                Logger.error("LoginModel", "getCurrentLoginType " + loginType);
                this.loginType = loginType;
            }
            this.loginType = loginType;
        }

        // A visitor clears the SIM id, so encryptPassword and the SIM check in
        // handleAuthenticateResult then see an empty id.
        if(this.loginType == 4)
            ErrorMessages.setSimId("");

        Logger.error("LoginModel", "getLoginType:"+this.loginType);
        return this.loginType;
    }

    /**
     * WAP login sends no password and no msisdn header, only the common catalog fields.
     */
    public final void loginByWap(boolean needReLogin, Handler uiHandler)
    {
        loginType = 1;
        
        if (uiHandler != null)
        {
            this.uiHandler = uiHandler;
            if (autoLoggingIn)
            {
                cancelled = true;
            }
        }
        cancelled = false;

        loadUserId();
        RegCodeService.getInstance();
        byte[] regCode = RegCodeService.buildDigest();
        String regCodeString = new String(regCode);

        Bundle parameters = new Bundle();
        parameters.putString("clientHash", regCodeString);

        parameters.putBoolean("cataloglist", true);
        parameters.putBoolean("systembookmark", true);
        parameters.putString("catalogTimestamp", ReaderPreferences.getTimestamp());
        parameters.putBoolean("includeResponse", needReLogin);
        parameters.putString("homeChannelID", "48");
        requestSender.sendRequest(parameters);

        // A WAP login started from a non-WAP network marks wapLoginPending, so the retry in login
        // goes the SMS way.
        NetworkMonitor.getInstance(context);
        if(NetworkMonitor.getNetworkType() != NetworkType.MOBILE_WAP)
        {
            wapLoginPending = true;
        }
    }

    /**
     * Rolls back to the state saved when the last authenticate reply was handled, and makes the
     * type of the last successful login current again.
     */
    public final void restoreLoginState()
    {
        authenticated = wasAuthenticated;
        ReaderPreferences.setOffline(savedFlag);
        loginType = lastLoginType;
    }

    /**
     * Sets the visitor id straight away instead of going through loadUserId, and sends no
     * credentials.
     */
    public final void loginAsVisitor(boolean needReLogin, Handler uiHandler)
    {
        if (uiHandler != null)
        {
            this.uiHandler = uiHandler;
            if(autoLoggingIn)
            {
                cancelled = true;
            }
        }

        loginType = 4;
        cancelled = false;

        userId = "00001";

        RegCodeService.getInstance();
        byte[] regCode = RegCodeService.buildDigest();
        String regCodeString = new String(regCode);

        Bundle headers = new Bundle();
        headers.putString("clientHash", regCodeString);
        headers.putBoolean("cataloglist", true);
        headers.putBoolean("systembookmark", true);
        headers.putString("catalogTimestamp", ReaderPreferences.getTimestamp());
        headers.putBoolean("includeResponse", needReLogin);
        headers.putString("homeChannelID", "48");
        
        requestSender.sendRequest(headers);
    }
    
    /**
     * encryptPassword(null) uses the stored password. encodedMsisdn must already be set through
     * setCredentials or prepareCredentials, or the header carries null.
     */
    public final void loginByUserPassword(boolean needReLogin, Handler uiHandler)
    {
        if (uiHandler != null)
        {
            this.uiHandler = uiHandler;
            if (autoLoggingIn)
            {
                cancelled = true;
            }
        }

        loginType = 3;

        cancelled = false;

        loadUserId();

        RegCodeService.getInstance();
        byte[] clientSecretDigest = RegCodeService.buildDigest();
        String clientHash = new String(clientSecretDigest);
        String encryptedPassword = encryptPassword(null);

        Bundle parameters = new Bundle();
        parameters.putString("clientHash", clientHash);
        parameters.putBoolean("cataloglist", true);
        parameters.putBoolean("systembookmark", true);
        parameters.putString("catalogTimestamp", ReaderPreferences.getTimestamp());
        parameters.putBoolean("includeResponse", needReLogin);
        parameters.putString("password", encryptedPassword);
        parameters.putString("homeChannelID", "48");
        
        //使用登录密码登录的认证信息
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("x-obletec-msisdn", encodedMsisdn);
        parameters.putSerializable("hesders", headers);

        requestSender.sendRequest(parameters);

        Logger.info("m", "showReAuthenticateDialog LOGIN_TYPE_USER_PASSWORD");
    }
    
	/**
	 * The only login that sets uiHandler to the model's own responseHandler when no UI handler is
	 * given, so result messages go to that handler.
	 */
	public final void loginByPasswordToken(boolean needReLogin, Handler uiHandler) {
		if (uiHandler != null) {
			this.uiHandler = uiHandler;
			if (autoLoggingIn) {
				cancelled = true;
			}
		} else {
			this.uiHandler = responseHandler;
		}
        loginType = 5;
        cancelled = false;

        loadUserId();

        RegCodeService.getInstance();
        byte[] clientSecretDigest = RegCodeService.buildDigest();
        String clientHash = new String(clientSecretDigest);
        String encryptedPassword = encryptPassword(null);
        
        PhoneStateManager phoneStateManager = PhoneStateManager.getInstance(context);
        // The counter goes up here as in sendAuthenticateRequest and is sent both plainly and
        // inside tpAuthToken.
        int tokenCounter = PhoneStateManager.incrementCounter();

		Bundle parameters = new Bundle();
		parameters.putString("clientHash", clientHash);
		parameters.putBoolean("cataloglist", true);
		parameters.putBoolean("systembookmark", true);
		parameters.putString("catalogTimestamp",
				ReaderPreferences.getTimestamp());
		parameters.putBoolean("includeResponse", needReLogin);
		parameters.putString("password", encryptedPassword);
		parameters.putInt("counter", tokenCounter);
		parameters.putString("homeChannelID", "48");
		PhoneStateManager pm = PhoneStateManager.getInstance(context);
		parameters.putString("tpAuthToken",
                PhoneStateManager.computeToken(ReaderPreferences.getTpAuthToken(), tokenCounter));
        
        //使用登录密码登录的认证信息
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("x-obletec-msisdn", encodedMsisdn);
        parameters.putSerializable("hesders", headers);

        requestSender.sendRequest(parameters);

        Logger.info("m", "showReAuthenticateDialog LOGIN_TYPE_USER_PASSWORD");
    }

    /**
     * Operator 1 on MOBILE_NET goes to WAP unless a WAP attempt is pending. Every other case
     * becomes an SMS login.
     */
    public final void login(Context context, boolean needReLogin, Handler uiHandler)
    {
        PhoneStateManager.getInstance(context);
        if (PhoneStateManager.getOperatorType() == 1 && !wapLoginPending)
        {
            NetworkMonitor.getInstance(LoginModel.context);
            if (NetworkMonitor.getNetworkType() == NetworkType.MOBILE_NET)
            {
                loginByWap(needReLogin, uiHandler);
                return;
            }
        }

        wapLoginPending = false;
        loginType = 2;
        this.includeResponse = needReLogin;
        if (uiHandler != null) {
            this.uiHandler = uiHandler;
            if (autoLoggingIn) {
                cancelled = true;
            }
        }
        smsFallbackPending = true;

        PhoneStateManager.getInstance(context);
        // With a stored SIM key and an unchanged SIM, the existing token is reused at once;
        // otherwise the switch query and the token request come first.
        if (!PhoneStateManager.getStoredSimKey().equals("") && !PhoneStateManager.getInstance(context).isSimChanged())
        {
            sendAuthenticateRequest();
            Logger.error("LoginModel", "already have token and sms direct connect===");
        }
        else
        {
            requestToken(true);
        }
    }

    /**
     * Returns whether a login request or a prompt was started. A call made while an auto-login is
     * running sends 5 to the new handler, clears the running flag and starts nothing.
     */
    public final boolean autoLogin(boolean needReLogin, Handler uiHandler)
    {

        if(autoLoggingIn){
            if(uiHandler != null){
                uiHandler.sendEmptyMessage(5);
            }
            autoLoggingIn = false;
            return false;
        }

        boolean needLogin = false;

        // needReLogin is forced to true when neither the saved snapshot nor the current state is
        // authenticated.
        if(! wasAuthenticated && !authenticated){
            needReLogin = true;
        }

        // The UI handler is always replaced, even with null, so results from this run go only to
        // the caller given here.
        if(uiHandler != null)
        {
            this.uiHandler = uiHandler;
        }
        else
        {
            this.uiHandler = null;
        }

        autoLoggingIn = true;

        Logger.info("LoginModel", "LoginModel is executing autoLogin, mIsAutoLoggingIn = true");

        int loginType = getLoginType();
        PhoneStateManager.getInstance(LoginModel.context);
        int operatorType = PhoneStateManager.getOperatorType();
        NetworkMonitor.getInstance(LoginModel.context);
        NetworkType networkType = NetworkMonitor.getNetworkType();
        
        switch (loginType) {
            case 1:
            case 2: {
                // Operators other than 2 and 3 depend on the network: MOBILE_NET or WIFI goes
                // through login, and a WAP network goes to loginByWap.
                if (operatorType != 2 && operatorType != 3)
                {
                    if (networkType != NetworkType.MOBILE_NET && networkType != NetworkType.WIFI)
                    {
                        if (networkType == NetworkType.MOBILE_WAP)
                        {
                            loginByWap(needReLogin, null);
                        }
                        needLogin = true;
                        break;
                    }
                    login(LoginModel.context, needReLogin, null);
                    needLogin = true;
                    break;
                }
                // Operators 2 and 3 log in directly only with a stored SIM key and an unchanged
                // SIM; otherwise a dialog warning of the SMS charge is shown first.
                PhoneStateManager.getInstance(LoginModel.context);
                if (!PhoneStateManager.getStoredSimKey().equals("")
                        && !PhoneStateManager.getInstance(LoginModel.context).isSimChanged())
                {
                    login(LoginModel.context, needReLogin, null);
                    needLogin = true;
                    break;
                }
                Context dialogContext = LoginModel.context;
                CustomAlertDialog alertDialog = new CustomAlertDialog(dialogContext, 2);
                alertDialog.setDialogTitle(R.string.sms_charge_title);
                alertDialog.setMessage(R.string.sms_charge_message);
                // Both dialog buttons get listeners built with this model, the dialog and the same
                // needReLogin, and the login carries on from the user's choice.
                alertDialog.setPositiveButton(R.string.sms_charge_confirm,
                        new LoginRetryClickListener(this, alertDialog, dialogContext,
                                needReLogin));
                alertDialog.setNegativeButton(R.string.sms_charge_cancel,
                        new ReloginClickListener(this, alertDialog, needReLogin));
                alertDialog.show();
                needLogin = true;
                break;
            }
            case 3:

                loginByUserPassword(needReLogin, null);
                needLogin = true;
                break;
            case 4:

                loginAsVisitor(needReLogin, null);
                needLogin = true;
                break;

            // Covers -1 (no network): the running flag is cleared, the UI gets 5 and false is
            // returned.
            default:
                autoLoggingIn = false;
                if (this.uiHandler != null)
                {
                    this.uiHandler.sendEmptyMessage(0x05);
                    Logger.info("LoginModel", "send message to ui");
                }
                needLogin = false;
                break;
        }

        return needLogin;
    }

    /**
     * Only the reply already on its way is affected, because every login method clears the flag
     * again before it sends.
     */
    public final void cancelAuthenticate2()
    {
        cancelled = true;
        Logger.info("LoginModel", "cancelAuthenticate()");
    }

    /**
     * Ignores what the message carries. Each message checks the network again and starts a fresh
     * auto-login when a WAP login is current on a connected network that is not WAP.
     */
    @Override
    public final void handleMessage(Message message)
    {
        NetworkMonitor.getInstance(context);
        NetworkType networkType = NetworkMonitor.getNetworkType();
        if (NetworkMonitor.getInstance(context).isConnected() && loginType == 1
                && networkType != NetworkType.MOBILE_WAP)
        {
            Logger.info("mNetworkChangeReLoginHandler", "Netstate call login");
            autoLogin(true, null);
        }

        if(networkType != NetworkType.UNKNOWN)
        {
            lastNetworkType = networkType;
        }

    }

}
