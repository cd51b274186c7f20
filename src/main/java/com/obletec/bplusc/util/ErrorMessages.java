package com.obletec.bplusc.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Button;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

import java.io.File;
import java.util.HashMap;

/**
 * App-wide client settings (server address, client version and keys, channel, SIM id) and the
 * texts shown for the server's result codes.
 */
public final class ErrorMessages {

    /**
     * System property that overrides the server address, e.g. "127.0.0.1:8080/books/portalapi".
     */
    private static final String SERVER_ADDRESS_PROPERTY = "server.address";

    /**
     * Application meta-data key that holds the channel tag.
     */
    private static final String CHANNEL_TAG_KEY = "CHANNEL_TAG";

    private static final String AGENT_NAME = "ObleTec_Android";

    /**
     * The same key ReaderPreferences encrypts the stored account and password with, so
     * HttpUtils.init can decrypt them with getPassword().
     */
    private static final String PASSWORD = "CREDENTIAL_KEY_PLACEHOLDER";

    private static final String SALT = "CLIENT_SALT_PLACEHOLDER";

    private static final String CLIENT_ID = "CLIENT_ID_PLACEHOLDER";

    /**
     * Text resource for each result code. A code that is not here has no text.
     */
    private static final HashMap<String, Integer> MESSAGES = new HashMap<String, Integer>();

    static {
        MESSAGES.put("0", R.string.server_response_0);
        MESSAGES.put("-1", R.string.network_error_hint);
        MESSAGES.put("-2", R.string.network_unconnected);
        MESSAGES.put("2005", R.string.server_response_2005);
        MESSAGES.put("2010", R.string.server_response_2010);
        MESSAGES.put("2023", R.string.server_response_2023);
        MESSAGES.put("2049", R.string.server_response_2049);
        MESSAGES.put("6000", R.string.server_response_6000);
        MESSAGES.put("7070", R.string.server_response_7070);
        MESSAGES.put("7071", R.string.server_response_7071);
        MESSAGES.put("7073", R.string.server_response_7073);
        MESSAGES.put("7074", R.string.wlan_error_message_7074_wrong_old_password);
        MESSAGES.put("7075", R.string.server_response_7075);
        MESSAGES.put("7076", R.string.server_response_2010);
        MESSAGES.put("7087", R.string.server_response_7087);
        MESSAGES.put("7088", R.string.server_response_7087);
        MESSAGES.put("7089", R.string.server_response_7087);
        MESSAGES.put("7090", R.string.server_response_7087);
        MESSAGES.put("9002", R.string.server_response_9002);
        MESSAGES.put("9003", R.string.server_response_9002);
        MESSAGES.put("9004", R.string.server_response_9004);
        MESSAGES.put("9009", R.string.server_response_9009);
        MESSAGES.put("20009", R.string.server_response_20009);
        MESSAGES.put("20018", R.string.server_response_20018);
        MESSAGES.put("20079", R.string.server_response_20079);
        MESSAGES.put("26926", R.string.server_response_26926);
    }

    /**
     * Application context stored by init.
     */
    static Context context;

    private static String version;

    private static String simId;

    /**
     * 渠道号
     */
    public static String channelTag;

    public static BuildType buildType = BuildType.FORMAL;

    /**
     * Set by PhoneSignalListener while the mobile signal is weak.
     */
    public static boolean weakSignal = false;

    private ErrorMessages() {
    }

    /**
     * Keeps the application context, reads the client version from the package and loads the
     * channel tag.
     */
    public static void init(Context appContext) {
        context = appContext;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("ErrorMessages", "version not found: " + e);
        }
        loadChannelTag();
    }

    /**
     * 根据返回码获取提示信息
     * 
     * @param code
     *            返回码, e.g. "7071"
     * @return the text to show, or null for a code without a text (or before init)
     */
    public static String getMessage(String code) {
        Integer resId = (code == null) ? null : MESSAGES.get(code);
        if (resId == null || context == null) {
            return null;
        }
        return context.getString(resId.intValue());
    }

    /**
     * The client version (the package's versionName), or null before init.
     */
    public static String getVersion() {
        return version;
    }

    /**
     * Host and path of the server, without "http://". The system property "server.address"
     * overrides the default portal address.
     */
    public static String getServerAddress() {
        return System.getProperty(SERVER_ADDRESS_PROPERTY, HttpUtils.portalApiPath);
    }

    public static String getAgentName() {
        return AGENT_NAME;
    }

    public static String getPassword() {
        return PASSWORD;
    }

    public static String getSalt() {
        return SALT;
    }

    public static String getClientId() {
        return CLIENT_ID;
    }

    /**
     * The SIM's IMSI, read on first use; "" when there is none. setSimId overrides it until
     * reset.
     */
    public static String getSimId() {
        if (simId == null) {
            String imsi = null;
            try {
                PhoneStateManager.getInstance(context);
                imsi = PhoneStateManager.getImsi();
            } catch (Exception e) {
                Logger.error("ErrorMessages", "imsi not readable: " + e);
            }
            simId = (imsi == null) ? "" : imsi;
        }
        return simId;
    }

    public static void setSimId(String id) {
        simId = id;
    }

    /**
     * The session code of the current login.
     */
    public static String getSessionKey() {
        return LoginModel.getInstance(context).getSessionCode();
    }

    /**
     * The last argument of the paper page's startNewsReader script: the session key.
     */
    public static String getNewsReaderParam() {
        return getSessionKey();
    }

    /**
     * Replaces the stored login token with the tokenId the server sent for authenticate4.
     */
    public static void clearToken(String tokenId) {
        PhoneStateManager.saveStringValue(tokenId);
    }

    /**
     * Drops the SIM id set by setSimId, so the next getSimId reads the SIM again.
     */
    public static void reset() {
        simId = null;
    }

    /**
     * Reads the channel tag from the application meta-data; "" when it is not set.
     */
    public static void loadChannelTag() {
        String tag = null;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    tag = info.metaData.getString(CHANNEL_TAG_KEY);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error("ErrorMessages", "channel tag not found: " + e);
            }
        }
        channelTag = (tag == null) ? "" : tag;
    }

    /**
     * Gives the button the width of the page's other operation button.
     */
    public static Button adjustButton(Button button) {
        button.getLayoutParams().width = (int) button.getResources().getDimension(
                R.dimen.bookabstract_operation_buttonone_width);
        return button;
    }

    /**
     * Starts the system installer for the downloaded APK. A missing file offers the update page
     * (or only closes when there is no update url); a failed start offers to report it.
     */
    public static void showError(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            String updateUrl = ReaderPreferences.getUpdateUrl();
            CustomAlertDialog dialog;
            if (updateUrl != null) {
                dialog = new CustomAlertDialog(context, 2);
                dialog.setMessage(R.string.error_file_update_dialog_msg);
                dialog.setPositiveButton(R.string.button_download,
                        new DismissAndOpenListener(dialog, context, updateUrl));
                dialog.setNegativeButton(R.string.button_cancel, new CancelClickListener(dialog));
            } else {
                dialog = new CustomAlertDialog(context, 1);
                dialog.setMessage(R.string.error_file_update_dialog_msg);
                dialog.setPositiveButton(R.string.button_confirm, new DialogDismissListener(dialog));
            }
            dialog.setOnKeyListener(new SearchKeyListener());
            dialog.show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // The installer replaces this package, which ends the process.
            new KillHandler().sendEmptyMessage(0);
        } catch (ActivityNotFoundException e) {
            Logger.error("ErrorMessages", "no installer: " + e);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("apkPath", apkPath);
            params.put("version", getVersion());
            CustomAlertDialog dialog = new CustomAlertDialog(context, 2);
            dialog.setMessage(R.string.update_failed);
            dialog.setPositiveButton(R.string.button_report,
                    new DismissAndReportListener(dialog, context, params));
            dialog.setNegativeButton(R.string.button_cancel, new DialogCloseListener(dialog));
            dialog.setOnKeyListener(new SearchKeyListener());
            dialog.show();
        }
    }

    /**
     * Opens the url in a browser.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error("ErrorMessages", "cannot open " + url + ": " + e);
        }
    }

    /**
     * Reports the parameters as a key-value event.
     */
    public static void report(Context context, HashMap params) {
        Logger.info("ErrorMessages", "report " + params);
        TrackManager.onKvEvent(context);
    }
}
