/*
 * Gathers phone, SIM and network facts for login and download code, and keeps some of them in
 * ReaderPreferences. A singleton created by getInstance stores the application context in a static
 * field that the telephony, Wi-Fi and content-provider queries read, so getInstance must have run
 * with a non-null context before them. Login support hashes input plus a salt and counter with MD5
 * into a hex token, keeps a persisted counter, and compares an MD5 hash of the IMSI with a saved
 * one to tell whether the SIM changed. isNetworkAllowed cross-checks the network monitor's
 * reported type against live Wi-Fi state. sendVerifySms picks a recipient by operator type and
 * sends the IMSI hash plus a random UUID, with SmsSendListener recording the outcome.
 */
package com.obletec.bplusc.httpservice.network;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.drm.HexEncoder;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.CryptoUtil;
import com.obletec.bplusc.util.BuildType;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class PhoneStateManager {

    private final String tag = "PhoneState";

    /**
     * Kept in a field so the listener registered by startListening stays referenced by this
     * object.
     */
    private PhoneStateListener phoneListener;
    /**
     * Package-visible so PhoneSignalListener and SmsSendListener can reach it; each getInstance
     * call with a non-null context replaces it.
     */
    static Context appContext;
    /**
     * Created on the first getInstance call; isNetworkAllowed treats null as allow-all.
     */
    private static PhoneStateManager instance = null;

    // Singleton; obtain it through getInstance.
    private PhoneStateManager(Context context) {
        appContext = context;
    }
    
    // Returns the singleton object.
    /** 
     * @param context
     *            The application's context.
     * @return An instance of {@link PhoneStateManager}.
     */
    public static PhoneStateManager getInstance(Context context) {
        
        // A null context keeps the previously stored one, so later callers may pass null once an
        // earlier call supplied a real context.
        if (context != null)
        {
            appContext = context.getApplicationContext();
        }

        // Later calls return the same object even when given a different context, though
        // appContext above is still replaced.
        if (null == instance)
        {
            instance = new PhoneStateManager(appContext);
        }

        return instance;
    }

    /** 
     * @param info
     *            The information to be hashed.
     * @param counter
     *            The counter for login.
     * @return The key to login with.
     */
    public static String computeToken(String info, int counter) {

        Logger.error("LoginModel", " PhoneState get Stoken");

        // Hashes info, then the salt, then the counter as text, e.g. info "abc" with counter 3
        // hashes "abc" + salt + "3"; a null info becomes the text null, so md5Bytes always gets a
        // non-null string here.
        byte[] bytes = md5Bytes(info + ErrorMessages.getSalt() + counter); 
        // Hex-encodes every byte of the 16-byte MD5 digest through HexEncoder.
        String token = HexEncoder.encode(bytes, bytes.length);

        Logger.error("LoginModel", " PhoneState get Stoken + counter");

        return token;
    }

    /** 
     * @param counter
     *            The counter for login.
     */
    public static void saveIntValue(int counter) {
        // Stored as a decimal string, e.g. 5 becomes "5", which incrementCounter parses back.
        ReaderPreferences.setCounter(String.valueOf(counter));
        ReaderPreferences.commit();
    }
    
    /** 
     * @param token
     *            The key for login.
     */
    public static void saveStringValue(String token) {
        // The same preference is returned as stored by getStoredSimKey and passed through
        // CryptoUtil.decrypt by getStoredValueDecrypted.
        ReaderPreferences.setToken(token);
        ReaderPreferences.commit();
    }

    /** 
     * @param info
     *            The information to be hashed.
     * @return The bytes of the information using MD5.
     */
    private static byte[] md5Bytes(String info) {

        MessageDigest md = null;
        byte[] bytes = null;

        // A null input yields a null result instead of an exception.
        if (info != null)
        {
            try
            {
                md = MessageDigest.getInstance("MD5");
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            }

            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that encoding.
            md.update(info.getBytes());

            bytes = md.digest();

        }

        return bytes;
    }

    /**
     * Returns the line-1 number from the telephony service, or null when that service is
     * unavailable.
     */
    public static String getPhoneNumber() {
        String phoneNumber = null;
        TelephonyManager tm = ((TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE));
        if (tm == null)
        {
            return phoneNumber;
        }
        phoneNumber = tm.getLine1Number();
        return phoneNumber;
    }

    // Maps the SIM operator code to an operator type; 0 if unknown.
    public static int getOperatorType() {
        // Only an exact match of the whole SIM operator code counts: "46002" gives 1, "46001"
        // gives 2, "46003" gives 3, and an unlisted code such as "12345" gives 0.
        int type = 0;

        TelephonyManager tm = ((TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE));

        Logger.info("PHONE NUMBER", new StringBuilder().append(tm.getLine1Number()).toString());
        Logger.error("PhoneState", "getSimState :"+ tm.getSimState());

        String operator = tm.getSimOperator();
        if (operator != null)
        {
            Logger.error("cc", "isChinaMobileSIM operator:" + operator);

            if (operator.equals("46000") || operator.equals("46002")
                    || operator.equals("46007"))
            {
                type = 1;
            }
            else if (operator.equals("46001"))
            {
                type = 2;
            }
            else if (operator.equals("46003"))
            {
                type = 3;
            }
        }
        return type;
    }

    /**
     * Returns an empty string only when the telephony service is missing; otherwise whatever
     * getSubscriberId reports, which the platform may give as null, for example without a SIM.
     */
    public static String getImsi() {
        String imsi = "";
        TelephonyManager tm = ((TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE));
        if (tm == null)
        {
            return imsi;
        }

        imsi = tm.getSubscriberId();
        return imsi;
    }

    /**
     * Same pattern as getImsi, using the device id from the telephony service.
     */
    public static String getImei() {
        String imei = "";
        TelephonyManager tm = ((TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE));
        if (tm == null)
        {
            return imei;
        }

        imei = tm.getDeviceId();
        return imei;
    }

    /**
     * Returns the stored token exactly as saved, with no decryption.
     */
    public static String getStoredSimKey() {

        String key = ReaderPreferences.getToken();

        return key;
    }

    /**
     * parseInt gets -1 as its fallback and any negative result is reset to 0 before the increment,
     * so stored "4" returns 5 and an unparsable value returns 1.
     */
    public static int incrementCounter() {
        int counter = StringUtils.parseInt(ReaderPreferences
                .getCounter(), -1);
        if (counter < 0)
        {
            counter = 0;
        }
        // The new value is saved before it is returned, so the next call continues from it.
        ++counter;
        ReaderPreferences.setCounter(String.valueOf(counter));
        ReaderPreferences.commit();

        return counter;
    }


    /**
     * An empty stored token is returned as is without calling CryptoUtil; a token whose decryption
     * throws comes back as an empty string.
     */
    public static String getStoredValueDecrypted() {

        String key = ReaderPreferences.getToken();
        if (!key.equals(""))
        {

            try
            {
                key = CryptoUtil.decrypt(key);
            }
            catch (Exception e)
            {
                key = "";
            }
        }

        return key;
    }

    /**
     * Returns false when the monitor's reported type disagrees with live Wi-Fi state, after asking
     * the monitor to refresh; otherwise true. Without the singleton it cannot check Wi-Fi and
     * allows the request.
     */
    public static boolean isNetworkAllowed() {

        if (null == instance)
        {
            return true;
        }

        // Network types not listed in the switch fall through to the final true.
        switch (NetworkMonitor.getInstance(appContext).getNetworkType())
        {
            case WIFI:
            {
                // Reported as Wi-Fi, but Wi-Fi is off or not connected: refresh the monitor and
                // refuse.
                if (instance.isWifiEnabled()
                        && instance.isWifiConnected())
                    break;

                NetworkMonitor.getInstance(appContext)
                        .updateNetworkState();
                return false;
            }

            case MOBILE_WAP:
            {
                if (instance.isWifiEnabled()
                        && instance.isWifiConnected())
                {
                    // Wi-Fi is enabled and connected while the mobile
                    // network is reported as active
                    NetworkMonitor.getInstance(appContext)
                            .updateNetworkState();

                    return false;
                }
                break;
            }

            case MOBILE_NET:
            {
                if (instance.isWifiEnabled()
                        && instance.isWifiConnected())
                {
                    // Wi-Fi is enabled and connected while the mobile
                    // network is reported as active
                    NetworkMonitor.getInstance(appContext)
                            .updateNetworkState();

                    return false;
                }
                break;
            }
        }

        return true;
    }

    /**
     * Compares the first three characters of the SIM operator code and the current network
     * operator code; "12345" against "67890" gives true. A null code or one shorter than three
     * characters gives false.
     */
    public static boolean isRoaming() {

        TelephonyManager tm = ((TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE));

        String simOperator = tm.getSimOperator();
        String netOperator = tm.getNetworkOperator();

        if (null != simOperator && null != netOperator)
        {
            if ((simOperator.length() < 3) || (netOperator.length() < 3))
            {
                return false;
            }

            String simOpr = simOperator.substring(0, 3);
            String netOpr = netOperator.substring(0, 3);

            if (!simOpr.equals(netOpr))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the preferred APN row and reports true only when its user column is non-empty and its
     * proxy equals the fixed address, which is then passed to HttpUtils.setLocalIp. Any exception
     * from the query or cursor yields false.
     */
    public static boolean isProxyApnActive() {

        boolean active = false;
        Cursor mCursor = null;
        try
        {
            ContentResolver resolver = appContext.getContentResolver();
            Uri curApn = Uri.parse("content://telephony/carriers/preferapn");
            mCursor = resolver.query(curApn, null, null, null, null);
            if (mCursor != null)
            {
                mCursor.moveToFirst();

                if (!TextUtils.isEmpty(mCursor.getString(mCursor
                        .getColumnIndex("user"))))
                {
                    String proxy = mCursor.getString(mCursor
                            .getColumnIndex("proxy"));

                    if (proxy.equals("10.0.0.200"))
                    {
                        active = true;
                        HttpUtils.setLocalIp("10.0.0.200");
                    }

                }

                mCursor.close();
            }
        }
        catch (Exception ex)
        {
            active = false;
        }
        finally
        {
            // Closes the cursor when an exception skipped the close above; isClosed prevents a
            // second close on the normal path.
            if (mCursor != null && !mCursor.isClosed())
            {
                mCursor.close();
            }
        }
        return active;
    }

    private WifiManager wifiManager;

    private ConnectivityManager connectivityManager;

    /**
     * Set as a side effect of isWifiConnected to the SSID of the current connection.
     */
    private String wifiSsid = null;

    /**
     * Last result of getImsiHash, refreshed on each call; empty until the first call.
     */
    private String imsiHash = "";

    /**
     * Renders the MD5 of the IMSI as 32 lowercase hex digits, padding each byte to two digits,
     * e.g. byte -1 becomes 255 and then "ff", and byte 10 becomes "0a".
     */
    private String getImsiHash() {
        MessageDigest digest = null;
        String md5 = "";
        try
        {
            digest = MessageDigest.getInstance("MD5");

            String imsi = getImsi();

            Logger.error("PhoneState", "getIsim :" + imsi);

            digest.update(imsi.getBytes());

            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++)
            {
                int currentByte = messageDigest[i];
                if (currentByte < 0)
                    currentByte += 256;
                if (currentByte < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(currentByte));
            }

            md5 = hexString.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Stored even when empty, so any failure, including a null IMSI caught above, clears the
        // cached hash.
        imsiHash = md5;
        return md5;
    }

    /**
     * Looks up the Wi-Fi service on every call and keeps it in the wifiManager field.
     */
    private boolean isWifiEnabled() {
        wifiManager = ((WifiManager) appContext
                .getSystemService(Context.WIFI_SERVICE));
        return wifiManager.isWifiEnabled();
    }

    /**
     * Counts as connected only when the Wi-Fi NetworkInfo is CONNECTED and the current connection
     * reports a non-null SSID, which is also saved in wifiSsid.
     */
    private boolean isWifiConnected() {
        connectivityManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wifiManager = ((WifiManager) appContext
                .getSystemService(Context.WIFI_SERVICE));
        if (networkInfo != null)
        {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
            {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null)
                {
                    wifiSsid = wifiInfo.getSSID();
                    if (wifiSsid != null)
                    {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * Each call creates and registers a new PhoneSignalListener, and the field keeps only the
     * newest reference.
     */
    public final void startListening()
    {

        phoneListener = new PhoneSignalListener(this);

        TelephonyManager telManager = ((TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE));

        telManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTH);

    }

    /**
     * True only when the telephony service exists and the SIM state is READY; in that case it also
     * refreshes imsiHash.
     */
    public final boolean hasSimReady() {
        boolean hasSim = true;

        TelephonyManager tm = ((TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE));
        if (null == tm)
        {
            return false;
        }

        int simState = tm.getSimState();

        Logger.error("PhoneState", "getSimState :" + simState);

        if (simState != TelephonyManager.SIM_STATE_READY)
        {
            return false;
        }
        
        getImsiHash();
        
        return hasSim;
    }

    /**
     * Compares a fresh IMSI hash with the one saved by saveSimHash; any mismatch, including a
     * missing saved value, counts as changed.
     */
    public final boolean isSimChanged() {

        String newSimHash = getImsiHash();

        if (newSimHash.equals(ReaderPreferences.getIsim()))
        {
            Logger.error("PhoneState", "the sim card has not change");
            return false;
        }
        else
        {
            Logger.error("PhoneState", "the sim card has changed");
            return true;
        }
    }

    /**
     * Saves only when the SIM is ready, hashing the IMSI again instead of reusing the hash
     * hasSimReady just computed.
     */
    public final void saveSimHash() {
        if (hasSimReady())
        {
            ReaderPreferences.setIsim(getImsiHash());
            ReaderPreferences.commit();
        }
    }
    /**
     * Set by sendVerifySms and cleared only by resetSending; it does not reflect the send result.
     */
    private boolean sending = false;
    /**
     * Dash-free UUID from the latest sendVerifySms call; null before the first call.
     */
    private String message = null;

    public final String getMessageUuid() {
        return message;
    }

    /**
     * Written by SmsSendListener on success or failure, and set to false here when the send call
     * throws.
     */
    boolean smsSent;
    
    /**
     * Public and mutable: sendVerifySms overwrites smsNumber in test builds, so the change
     * persists for later calls.
     */
    public static String smsNumber = "10658421";
    public static String smsNumberUnicom = "106901958082";
    public static String smsNumberThird = "951312093958082";
    public static int simTypeMobile = 1;
    public static int simTypeUnicom = 1;
    public static int simTypeTelecom = 1;

    /**
     * Sets sending before anything else, so isSending reports true even when the send later fails.
     */
    public final void sendVerifySms() {
        sending = true;
        String phoneNumber = null;

        if (getOperatorType() == 1)
        {
            if (ErrorMessages.buildType == BuildType.TEST)
            {
                smsNumber = "106586938421";
            }
            phoneNumber = smsNumber;
        }
        else
        {
            // The returned instance is discarded; the call only makes sure the singleton exists.
            PhoneStateManager.getInstance(appContext);
            // Operator type 2 selects smsNumberUnicom and 3 selects smsNumberThird; type 0 leaves
            // phoneNumber null when it is handed to the sender.
            int nOperator = PhoneStateManager.getOperatorType();
            if (nOperator == 2)
            {
                phoneNumber = smsNumberUnicom;
            }
            else if (nOperator == 3)
            {
                phoneNumber = smsNumberThird;
            }
        }
        

        // The SMS text is the IMSI hash followed by a fresh UUID; the UUID alone is kept
        String smsText = getImsiHash() + (message = UUID.randomUUID().toString().replaceAll("-", ""));
        try
        {
            // A new callback per send carries this object, so the outcome lands in smsSent.
            SmsSendListener smcallback = new SmsSendListener(this, appContext);
            cn.emagsoftware.sms.SmsSender.send(appContext, phoneNumber, smsText, smcallback);
            Logger.error("CM_Wlan", "sendMessage phone number : " + phoneNumber);
        }
        catch(Exception ex)
        {
            smsSent = false;
        }

        Logger.info("LoginModel", "send message ,info :" + getImsiHash() + message);
        Logger.error("PhoneState", " send message info :" + getImsiHash() + message);
    }

    /**
     * Clears the flag set by sendVerifySms; callers decide when a send round is over.
     */
    public final void resetSending() {
        sending = false;
    }
    
    public final boolean isSending() {
        return sending;
    }
    
    /**
     * Recomputes the hash before returning it, so the field always matches the current IMSI, at
     * the cost of a lookup on each call.
     */
    public final String getCachedImsiHash() {
        getImsiHash();
        return imsiHash;
    }
}
