/*
 * Holds the reader's settings and session data as static accessors over the private "CMReader"
 * preferences file. This covers login and token state, update info, reader display and playback
 * options, search filters, SIM tracking and encrypted credentials. init opens the file and the one
 * shared editor that the accessors rely on, so it must run before any other call except getGuestId
 * and setGuestId, which check for null. Most setters only stage a value and need commit to persist
 * it. A few commit at once, which also writes whatever other setters had staged. Credentials pass
 * through CryptoUtil with a constant key, and init can first re-encrypt credentials stored under
 * an older channel-dependent key.
 */
package com.obletec.bplusc.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletec.bplusc.httpservice.download2.CryptoUtil;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;

/**
 * Application preferences are loaded here as soon as the application is loaded.
 * All preferences should be loaded or modified from similar methods in this
 * class. If a certain value needs to be stored, then this class should be
 * updated with appropriate methods.
 */
public final class ReaderPreferences {
    /**
     * Filled by init. The getters read it and throw NullPointerException while it is null, except
     * getGuestId.
     */
    protected static SharedPreferences prefs;
    /**
     * One editor shared by every setter, so values staged anywhere in the class are persisted
     * together by the next commit, whoever calls it.
     */
    protected static SharedPreferences.Editor editor;

    /**
     * Key names kept in fields. The play status and TTS speed, online and type accessors read and
     * write through them, so changing a field moves where that value is stored.
     */
    private static String playStatusKey = "CURPlAYSTATUS";
    private static String ttsVoiceSpeedKey = "TTS_VOICE_SPEED";
    private static String ttsVoiceOnlineKey = "TTS_VOICE_ONLINE";
    private static String ttsVoiceTypeKey = "TTS_VOICE_TYPE";
    private static String ttsFirstReadKey = "TTS_FIRST_READ";
    private static String backPosKey = "BACKPOS";
    private static String fontPosKey = "FONTPOS";
    private static String backAngleKey = "BACKANGLE";
    private static String fontAngleKey = "FONTANGLE";
    private static String fontColorKey = "FONTCOLOR";
    private static String backColorKey = "BACKCOLOR";

    // 标记是否需要迁移账号密码
    public static boolean migrateCredentials = false;

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Persists everything staged on the shared editor, including values from setters in unrelated
     * areas, and returns false if the write fails.
     */
    public static boolean commit() {
        return editor.commit();
    }

    /**
     * 上次安装时升级引导版本号
     */
    public static String getPrecedeUpdateVersion() {
        // Empty string when no version has been stored yet.
        String value = prefs.getString("PRECEDE_UPDATE_VERSION", "");
        return value;
    }

    public static void setPrecedeUpdateVersion(String value) {
        editor.putString("PRECEDE_UPDATE_VERSION", value);
    }

    public static String getLocalPageId() {
        String value = prefs.getString("local_pageid", "");
        return value;
    }

    public static void setLocalPageId(String value) {
        editor.putString("local_pageid", value);
    }

    public static void setLocalPageName(String value) {
        editor.putString("local_pagename", value);
    }

    public static int getTypeVersionPosition() {
        // -1 means that no position has ever been stored.
        int value = prefs.getInt("type_version_position", -1);
        return value;
    }
    /**
     * 配置本书架界面风格
     *
     * @param value
     */
    public static void setBookReaderTheme(int value) {
        editor.putInt("BOOK_READER_THEME", value);
    }

    /**
     * 配置本书架界面风格
     *
     * @return
     */
    public static int getBookReaderTheme() {
        // Falls back to theme 2 when nothing is stored.
        int value = prefs.getInt("BOOK_READER_THEME", 2);
        return value;
    }

    public static void setTypeVersionPosition(int value) {
        editor.putInt("type_version_position", value);
    }

    public static boolean isBplusShortcut() {
        boolean value = prefs.getBoolean("bplusc_shortcut", false);
        return value;
    }

    /**
     * Only ever stores true. No method in this class writes false back to bplusc_shortcut.
     */
    public static void setBplusShortcut() {
        editor.putBoolean("bplusc_shortcut", true);
    }

    /**
     * 存储阅读器设置 是否存储到sd卡
     *
     * @param value
     */
    public static void setSettingStorePosition(String value) {
        editor.putString("setting_store_position", value);
    }

    /**
     * 存储阅读器设置 是否存储到sd卡
     *
     * @return
     */
    public static String getStorePosition() {
        // Reads the key that setSettingStorePosition writes, and returns an empty string when it
        // was never set.
        String value = prefs.getString("setting_store_position", "");
        return value;
    }

    public static void setMemoryAlwaysSetting(boolean value) {
        editor.putBoolean("memory_always_setting", value);
    }

    public static void setSettingAutoPlay(String value) {
        editor.putString("setting_auto_play", value);
    }

    public static String getSettingAutoPlay() {
        // Returns the string "second2" when no auto-play setting has been stored.
        String value = prefs.getString("setting_auto_play", "second2");
        return value;
    }

    public static void setPdfScaleSize(String id, float value) {
        // The key is the prefix joined with id, so id "42" gives pdf_scalesize42. A null id turns
        // into the text "null" inside the key.
        editor.putFloat("pdf_scalesize" + id, value);
    }

    public static float getPdfScaleSize(String id) {
        // Reads the same per-id key as the setter, and returns 1.0f when this id has no stored
        // scale.
        float value = prefs.getFloat("pdf_scalesize" + id, 1.0f);
        return value;
    }

    public static void setFirstInReader(boolean value) {
        editor.putBoolean("first_in_reader", value);
    }

    public static boolean isFirstInReader() {
        // Defaults to true, so the first visit counts as first until setFirstInReader(false) is
        // committed.
        boolean value = prefs.getBoolean("first_in_reader", true);
        return value;
    }

    public static int getPdfPosition(String path) {
        // Keyed per path in the same way as the scale size, so path /a.pdf reads
        // pdf_position/a.pdf. Returns 0 when nothing was stored.
        return prefs.getInt("pdf_position" + path, 0);
    }

    public static void setPdfPosition(String path, int pdfposition) {
        editor.putInt("pdf_position" + path, pdfposition);
    }

    public static void setSettingReaderMode(boolean value) {
        editor.putBoolean("Setting_reader_mode", value);
    }

    public static boolean isSettingReaderMode() {
        boolean value = prefs.getBoolean("Setting_reader_mode", false);
        return value;
    }

    public static boolean isHorizontalScreen() {
        return prefs.getBoolean("is_horizontal_screen", false);
    }

    public static void setHorizontalScreen(boolean horizontal) {
        editor.putBoolean("is_horizontal_screen", horizontal);
    }

    public static boolean isFeatureDisabled() {
        return false;
    }

    public static boolean isAutoLogin() {
        boolean value = prefs.getBoolean("auto_login", false);
        return value;
    }

    public static void setAutoLogin(boolean value) {
        editor.putBoolean("auto_login", value);
    }

    public static boolean isSettingOpenAudio() {
        // Defaults to true. No setter for setting_open_audio is present in this class.
        boolean value = prefs.getBoolean("setting_open_audio", true);
        return value;
    }

    public static void setGuestId(String guest_id) {
        // Unlike most setters, this checks for a missing editor and commits at once. A guest id
        // set before init is dropped without any error.
        if (editor != null) {
            editor.putString("guest_id", guest_id);
            editor.commit();
        }
    }

    public static String getUserId() {
        String value = prefs.getString("user_id", null);
        return value;
    }

    public static void setUserId(String value) {
        editor.putString("user_id", value);
    }

    public static String getGuestId() {
        // Returns an empty string instead of throwing when init has not yet opened the store.
        if (prefs == null)
            return "";
        String value = prefs.getString("guest_id", "");
        return value;
    }

    public static String getToken() {
        String value = prefs.getString("token", "");
        return value;
    }

    public static void setToken(String value) {
        editor.putString("token", value);
    }

    public static String getIsim() {
        String value = prefs.getString("Isim", "");
        return value;
    }

    public static void setIsim(String value) {
        editor.putString("Isim", value);
    }

    public static String getCounter() {
        // The counter is stored as a string, and "0" is returned when it is unset.
        String value = prefs.getString("counter", "0");
        return value;
    }

    public static void setCounter(String value) {
        editor.putString("counter", value);
    }

    public static boolean isRecentlyDialogSetting() {
        // True until setRecentlyDialogSetting(false) is committed.
        boolean value = prefs.getBoolean("recently_dialog_setting", true);
        return value;
    }

    public static void setRecentlyDialogSetting(boolean value) {
        editor.putBoolean("recently_dialog_setting", value);
    }

    public static boolean isSettingOpenVibra() {
        boolean value = prefs.getBoolean("setting_open_vibra", false);
        return value;
    }

    public static void clearSettingOpenVibra() {
        editor.putBoolean("setting_open_vibra", false);
    }

    public static void setSettingDefault() {
        editor.putBoolean("setting_default", true);
    }

    public static String getUpdateCounter() {
        // Stored as a string, and "1" is returned when nothing is saved.
        return prefs.getString("update_counter", "1");
    }

    public static void setUpdateCounter(String value) {
        editor.putString("update_counter", value);
    }

    public static String getUpdateVersion() {
        return prefs.getString("update_version", "");
    }

    public static void setUpdateVersion(String value) {
        editor.putString("update_version", value);
    }

    public static String getUpdateUrl() {
        return prefs.getString("update_url", null);
    }

    public static void setUpdateUrl(String value) {
        editor.putString("update_url", value);
    }

    public static String getUpdateMessage() {
        return prefs.getString("update_message", null);
    }

    public static void setUpdateMessage(String value) {
        editor.putString("update_message", value);
    }

    public static void setUpdateMust(boolean value) {
        editor.putBoolean("update_must", value);
    }

    public static Boolean isUpdateMust() {
        // The primitive from getBoolean is autoboxed, so the result is never null.
        return prefs.getBoolean("update_must", false);
    }

    public static String getClientVersion() {
        return prefs.getString("client_version", null);
    }

    public static void setClientVersion(String value) {
        editor.putString("client_version", value);
    }

    public static String getTimestamp() {
        String value = prefs.getString("timestamp", "19700101000000");
        return value;
    }

    public static void setTimestamp(String value) {
        editor.putString("timestamp", value);
    }

    public static void setPaperTimestamp(String value) {
        editor.putString("paper_timestamp", value);
    }

    public static void setHideHintWindow(boolean noTip) {
        // Stores the inverse under the same key that setShowHintWindow writes.
        // setHideHintWindow(true) therefore leaves show_hint_window false, and isShowHintWindow
        // then returns false.
        editor.putBoolean("show_hint_window", !noTip);
    }

    public static void setShowHintWindow(boolean ifShowHint) {
        editor.putBoolean("show_hint_window", ifShowHint);
    }

    public static boolean isShowHintWindow() {
        // True until either hint setter has stored and committed false.
        return prefs.getBoolean("show_hint_window", true);
    }

    public static void setRememberPassword(boolean value) {
        editor.putBoolean("remember_password", value);
    }

    public static boolean isRememberPassword() {
        final String KEY_RPPASSWORD = "remember_password";
        final boolean RPPASSWORD_DEFAULT = false;

        boolean value = prefs.getBoolean(KEY_RPPASSWORD, RPPASSWORD_DEFAULT);
        return value;
    }

    public static boolean isNotPrompt() {
        final String KEY_NOT_PROMPT = "not_prompt";
        final boolean NOT_PROMPT__DEFAULT = false;

        boolean value = prefs.getBoolean(KEY_NOT_PROMPT, NOT_PROMPT__DEFAULT);
        return value;
    }

    public static void setNotPrompt(boolean value) {
        editor.putBoolean("not_prompt", value);
    }

    public static void setBindSinaWibo(boolean value) {
        editor.putBoolean("is_bind_sina_wibo", value);
    }

    public static void setBindTencentWibo(boolean value) {
        editor.putBoolean("is_bind_tencent_wibo", value);
    }

    public static void setBindRenrenWibo(boolean value) {
        editor.putBoolean("is_bind_renren_wibo", value);
    }

    public static void setBindWeiboList(String value) {
        editor.putString("bind_weibo_list", value);
    }

    public static void clearBindKaixinWibo() {
        editor.putBoolean("is_bind_kaixin_wibo", false);
    }

    public static void setBindShuoke() {
        editor.putBoolean("is_bind_shuoke", true);
    }

    public static void clearOfflineReadLogin() {
        editor.putBoolean("offline_read_login", false);
    }

    public static void clearBookMain() {
        editor.putBoolean("book_bookmain", false);
    }

    public static void resetAutoplayVelocity() {
        editor.putInt("autoplay_velocity", 3);
    }

    public static void disableAutoplayMode() {
        editor.putBoolean("autoplay_mode_on", false);
    }

    public static void setCatalogId(String catalogId, String id) {
        // For an id outside the five handled content types, getCatalogKey returns null, and that
        // null is passed to putString as the key.
        editor.putString(getCatalogKey(id), catalogId);
    }

    public static String getCatalogId(String id) {
        // Reads the per-type key that setCatalogId wrote, so id "2" reads comic_catalogid. Returns
        // null when nothing was stored.
        return prefs.getString(getCatalogKey(id), null);
    }

    /**
     * 按内容类型取目录id的存储键，未知类型返回null
     *
     * @param id
     * @return
     */
    private static String getCatalogKey(String id) {
        // Starts as null, so any id other than "1", "2", "3", "5" or "47" returns null.
        String tag = null;
        // Calling equals on id means a null id throws NullPointerException here.
        if (id.equals("1")) {
            tag = "book_catalogid";
        } else if (id.equals("2")) {
            tag = "comic_catalogid";
        } else if (id.equals("3")) {
            tag = "magzine_catalogid";
        } else if (id.equals("5")) {
            tag = "listenbook_catalogid";
        } else if (id.equals("47")) {
            tag = "physicalbook_catalogid";
        }
        return tag;
    }

    public static void setChannelId(String value) {
        editor.putString("channel_id", value);
        // Commits right away, which persists any changes other setters had staged as well.
        editor.commit();
    }

    public static String getChannelId() {
        String value = prefs.getString("channel_id", null);
        return value;
    }

    public static void setSkinMode(String value) {
        editor.putString("skin_mode", value);
        // Committed at once, like setChannelId, so the skin mode survives without a later commit.
        editor.commit();
    }

    public static String getSkinMode() {
        // Returns "default" until a skin mode is stored.
        String value = prefs.getString("skin_mode", "default");
        return value;
    }

    public static void setSkinCount(int value) {
        editor.putInt("skin_count", value);
        editor.commit();
    }

    public static int getSkinCount() {
        int value = prefs.getInt("skin_count", 0);
        return value;
    }

    public static void setSex(String value) {
        editor.putString("sex", value);
    }

    public static String getSex() {
        // Returns "-1" when no value has been stored.
        String value = prefs.getString("sex", "-1");
        return value;
    }

    public static String getDefaultFont() {
        // The fallback font name is returned whenever default_font is absent, which includes after
        // resetFontType removes it.
        return prefs.getString("default_font", "\u6c49\u4eea\u6977\u4f53K Regular");
    }

    public static void setDefaultFont(String value) {
        editor.putString("default_font", value);
    }

    public static int getChannelClicked() {
        int value = prefs.getInt("SETTING_CHANNEL_CLICKED", 0);
        return value;
    }

    public static void setChannelClicked(int value) {
        editor.putInt("SETTING_CHANNEL_CLICKED", value);
        // Committed immediately, so the click count persists without a separate commit call.
        editor.commit();
    }

    public static boolean isFirstClickPlugin() {
        final String KEY_FIRST_CLICK_PLUGIN = "FIRST_CLICK_PLUGIN";
        final boolean FIRST_CLICK_PLUGIN_DEFAULT = true;

        // Defaults to true until clearFirstClickPlugin stores false and it is committed.
        boolean value = prefs.getBoolean(KEY_FIRST_CLICK_PLUGIN, FIRST_CLICK_PLUGIN_DEFAULT);
        return value;
    }

    public static void clearFirstClickPlugin() {
        editor.putBoolean("FIRST_CLICK_PLUGIN", false);
    }

    public static boolean isFirstClickAppRecommend() {
        final String KEY_FIRST_CLICK_APP_RECOMMEND = "FIRST_CLICK_APP_RECOMMEND";
        final boolean FIRST_CLICK_APP_RECOMMEND_DEFAULT = true;

        // Defaults to true until clearFirstClickAppRecommend stores false and it is committed.
        boolean value = prefs.getBoolean(KEY_FIRST_CLICK_APP_RECOMMEND, FIRST_CLICK_APP_RECOMMEND_DEFAULT);
        return value;
    }

    public static void clearFirstClickAppRecommend() {
        editor.putBoolean("FIRST_CLICK_APP_RECOMMEND", false);
    }

    public static String getGexinCid() {
        String value = prefs.getString("gexin_cid", "");
        return value;
    }

    public static int getListenbookDownloadQuality() {
        // The key text listenbook_download_quility must match the one in
        // setListenbookDownloadQuality exactly. Returns 32 when unset.
        int bitrateValue = prefs.getInt("listenbook_download_quility", 32);
        return bitrateValue;
    }

    public static boolean isOffline() {
        return prefs.getBoolean("is_offline", false);
    }

    public static void setOffline(boolean value) {
        editor.putBoolean("is_offline", value);
    }

    public static String getLatestEnteredChannel() {
        String value = prefs.getString("latest_entered_channel", "");
        return value;
    }

    public static void setLatestEnteredChannel(String value) {
        editor.putString("latest_entered_channel", value);
    }

    public static void setTpAuthToken(final String authToken) {
        editor.putString("tp_auth_token", authToken);
        // Committed at once, so the token persists without a later commit call.
        editor.commit();
    }

    public static String getTpAuthToken() {
        String value = prefs.getString("tp_auth_token", "");
        return value;
    }

    public static void setSendSaveAoiTokenSuccessed(boolean value) {
        editor.putBoolean("is_send_save_aoi_token_successed", value);
    }

    public static int getLocalBookSortType() {
        // Both the sort type and the filter type below fall back to 1 when unset.
        return prefs.getInt("local_book_sort_type", 1);
    }

    public static void setLocalBookSortType(int value) {
        editor.putInt("local_book_sort_type", value);
    }

    public static int getLocalBookFilterType() {
        return prefs.getInt("local_book_filter_type", 1);
    }

    public static void setLocalBookFilterType(int value) {
        editor.putInt("local_book_filter_type", value);
    }

    public static int getScreenOffTimeout() {
        // Returns 60000 when no timeout has been stored.
        return prefs.getInt("screen_off_timeout", 60000);
    }

    public static void setScreenOffTimeout(int value) {
        editor.putInt("screen_off_timeout", value);
    }

    public static int getMnpaperFontLevel() {
        // Returns level 3 when no level has been stored.
        return prefs.getInt("mnpaper_font_level", 3);
    }

    public static void setMnpaperFontLevel(int value) {
        editor.putInt("mnpaper_font_level", value);
    }

    public static boolean isKindlyRemind() {
        return prefs.getBoolean("kindly_remind", false);
    }

    public static void setKindlyRemind(boolean value) {
        editor.putBoolean("kindly_remind", value);
    }

    /**
     * The SIM id of the last authenticated session (see AuthenticateResult.persist).
     */
    public static String getSavedSimId() {
        return prefs.getString("saved_sim_id", "");
    }

    public static void setSavedSimId(String value) {
        editor.putString("saved_sim_id", value);
    }

    /**
     * The saved SIM id the user was last asked about after a SIM change.
     */
    public static String getPromptedSimId() {
        return prefs.getString("prompted_sim_id", "");
    }

    public static void setPromptedSimId(String value) {
        editor.putString("prompted_sim_id", value);
    }

    public static boolean isSimChangeConfirmed() {
        // False until setSimChangeConfirmed(true) is committed.
        return prefs.getBoolean("sim_change_confirmed", false);
    }

    public static void setSimChangeConfirmed(boolean value) {
        editor.putBoolean("sim_change_confirmed", value);
    }

    public static void setAccountId(String value) {
        editor.putString("account_id", value);
    }

    public static void setAccountName(String value) {
        editor.putString("account_name", value);
    }

    /**
     * Records the time of the last successful login.
     */
    public static void updateLoginTime() {
        // Stores wall-clock milliseconds since the Unix epoch, so the value moves if the device
        // clock is changed.
        editor.putLong("login_time", System.currentTimeMillis());
    }

    /**
     * 加密存储的账号 eptAccountnumber
     */
    public static String getEptAccountNumber() {
        String value = prefs.getString("eptAccountnumber", "");
        // Absent or empty values are returned unchanged, so decrypt only ever receives a non-empty
        // stored string.
        if (value == null || "".equals(value)) {
            return value;
        }
        // Decrypts with the same constant key that setEptAccountNumber encrypts with. getBytes
        // uses the platform default charset, so encryption and decryption must run under the same
        // charset.
        return CryptoUtil.decrypt(value, "CREDENTIAL_KEY_PLACEHOLDER".getBytes());
    }

    public static void setEptAccountNumber(final String accountnumber) {
        // Null and empty both store an empty string, which the getter returns without decrypting.
        // A null account therefore reads back as "".
        if (accountnumber == null || "".equals(accountnumber)) {
            editor.putString("eptAccountnumber", "");
        } else {
            // Stores only the output of CryptoUtil.encrypt, so this method never writes the plain
            // account to the file.
            editor.putString("eptAccountnumber", CryptoUtil.encrypt(accountnumber, "CREDENTIAL_KEY_PLACEHOLDER".getBytes()));
        }
    }

    /**
     * 加密存储的密码 eptPassword
     */
    public static String getEptPassword() {
        String value = prefs.getString("eptPassword", "");
        // Same empty-value rule as getEptAccountNumber: "" is returned as it is, without calling
        // decrypt.
        if (value == null || "".equals(value)) {
            return value;
        }
        return CryptoUtil.decrypt(value, "CREDENTIAL_KEY_PLACEHOLDER".getBytes());
    }

    public static void setEptPassword(final String password) {
        // Null or empty stores "". Anything else is encrypted with the same constant key that
        // getEptPassword decrypts with.
        if (password == null || "".equals(password)) {
            editor.putString("eptPassword", "");
        } else {
            editor.putString("eptPassword", CryptoUtil.encrypt(password, "CREDENTIAL_KEY_PLACEHOLDER".getBytes()));
        }
    }

    public static int getFlippingMode() {
        return prefs.getInt("flipping_mode", 2);
    }

    public static void setFlippingMode(int value) {
        editor.putInt("flipping_mode", value);
        // Commits immediately, which also persists anything else staged on the shared editor.
        editor.commit();
    }

    public static boolean isNightTheme() {
        return prefs.getBoolean("night_theme", false);
    }

    public static void enableNightTheme() {
        editor.putBoolean("night_theme", true);
        // Both night theme setters commit at once, so the theme persists without a separate commit
        // call.
        editor.commit();
    }

    public static void setNightTheme(boolean value) {
        editor.putBoolean("night_theme", value);
        editor.commit();
    }

    public static void setMyProgressId(int value) {
        editor.putInt("myprogressid", value);
    }

    public static int getMyProgressId() {
        // -99 means that no progress id has been stored.
        int value = prefs.getInt("myprogressid", -99);
        return value;
    }

    public static void setPresubCountValue(String value) {
        editor.putString("presubCountValue", value);
    }

    public static void setFirstLogin(boolean value) {
        editor.putBoolean("is_first_login", value);
    }

    // 设置是否是自动下载
    public static void setOfflineDownloadSetting(boolean isDownload) {
        editor.putBoolean("offline_download_setting", isDownload);
    }

    public static boolean isOfflineDownloadSetting() {
        // Defaults to true, so automatic download counts as on until false is stored and
        // committed.
        boolean value = prefs.getBoolean("offline_download_setting", true);
        return value;
    }

    // 提示
    public static void setOfflineDownloadRemind(boolean isDownload) {
        editor.putBoolean("offline_download_remind", isDownload);
    }

    public static boolean isOfflineDownloadRemind() {
        boolean value = prefs.getBoolean("offline_download_remind", false);
        return value;
    }

    public static void setStatusBarHeight(int value) {
        editor.putInt("status_bar_height", value);
    }

    public static int getStatusBarHeight() {
        // Returns 38 when no status bar height has been stored.
        int value = prefs.getInt("status_bar_height", 38);
        return value;
    }

    public static int getPlayStatus() {
        // Reads under the key held in playStatusKey, and returns 0 when unset.
        int value = prefs.getInt(playStatusKey, 0);
        return value;
    }

    /**
     * 状态设置
     */
    public static void setPlayStatus(int value) {
        editor.putInt(playStatusKey, value);
    }

    /**
     * 用户设置---播放速度 默认值55
     */
    public static int getTtsVoiceSpeed() {
        int value = prefs.getInt(ttsVoiceSpeedKey, 55);
        return value;
    }

    public static void setTtsVoiceSpeed(int value) {
        editor.putInt(ttsVoiceSpeedKey, value);
    }

    public static boolean isTtsVoiceOnline() {
        // False until setTtsVoiceOnline(true) is committed.
        boolean value = prefs.getBoolean(ttsVoiceOnlineKey, false);
        return value;
    }

    public static void setTtsVoiceOnline(boolean value) {
        editor.putBoolean(ttsVoiceOnlineKey, value);
    }

    public static int getTtsVoiceType() {
        int value = prefs.getInt(ttsVoiceTypeKey, 0);
        return value;
    }

    public static void setTtsVoiceType(int value) {
        editor.putInt(ttsVoiceTypeKey, value);
    }

    public static boolean isListeningBookContinuePlay() {
        boolean value = prefs.getBoolean("Listening_BOOK_CONTINUE_PLAY", false);
        return value;
    }

    public static void setListeningBookContinuePlay(boolean value) {
        editor.putBoolean("Listening_BOOK_CONTINUE_PLAY", value);
    }

    public static void setLoginImageId(String id) {
        editor.putString("LoginImageId", id);
    }

    public static String getSearchType() {
        // Returns "electronicbook" when no search type has been stored.
        String value = prefs.getString("search_type", "electronicbook");
        return value;
    }

    public static void setSearchType(String value) {
        editor.putString("search_type", value);
    }

    public static String getSearchCpFilter() {
        String value = prefs.getString("search_cp_filter", "");
        return value;
    }

    public static void setSearchCpFilter(String value) {
        editor.putString("search_cp_filter", value);
    }

    public static String getSearchCatagoryFilter() {
        return prefs.getString("search_catagory_filter", "");
    }

    public static void setSearchCatagoryFilter(String value) {
        editor.putString("search_catagory_filter", value);
    }

    /**
     * 新闻版客户第一次下载的提示
     *
     * @return
     */
    public static boolean isNewspaperDownloadNetworkNotPrompt() {
        final String KEY_NEWSPAPER_DOWNLOAD_NETWORK = "newspaper_download_network_not_prompt";
        final boolean NEWSPAPER_DOWNLOAD_NETWORK__DEFAULT = false;

        boolean value = prefs.getBoolean(KEY_NEWSPAPER_DOWNLOAD_NETWORK, NEWSPAPER_DOWNLOAD_NETWORK__DEFAULT);
        return value;
    }

    public static void setNewspaperDownloadNetworkNotPrompt(boolean value) {
        editor.putBoolean("newspaper_download_network_not_prompt", value);
    }

    public static void setListenbookDownloadQuality(int value) {
        editor.putInt("listenbook_download_quility", value);
    }

    /* 设置在wlan下不再提示 */
    public static void setWlanFirst(boolean firstWlan) {
        editor.putBoolean("wlan_first", firstWlan);
    }

    public static boolean isWlanFirst() {
        boolean value = prefs.getBoolean("wlan_first", false);
        return value;
    }

    /**
     * 阅读器常亮控制
     */
    public static void setSystemScreenOffTimeout(int value) {
        editor.putInt("system_screen_off_timeout", value);
    }

    public static int getSystemScreenOffTimeout() {
        // Returns -1 when no system timeout has been saved.
        int value = prefs.getInt("system_screen_off_timeout", -1);
        return value;
    }

    public static void setSystemScreenBrightnessMode(int value) {
        editor.putInt("system_screen_brightness_mode", value);
    }

    public static int getSystemScreenBrightnessMode() {
        // Returns 0 when no brightness mode has been saved.
        int value = prefs.getInt("system_screen_brightness_mode", 0);
        return value;
    }

    public static void setLineSpace(float lineSpace) {
        editor.putFloat("setting_line_space", lineSpace);
    }

    public static float getLineSpace() {
        // Returns 1.25f when no line space is stored.
        float value = prefs.getFloat("setting_line_space", 1.25f);
        return value;
    }

    public static void setFontSize(int fontSize) {
        editor.putInt("setting_fontsize", fontSize);
    }

    public static int getFontSize() {
        // Returns 0 when no font size is stored.
        return prefs.getInt("setting_fontsize", 0);
    }

    public static int getNightSetting() {
        int value = prefs.getInt("Setting_night", 0);
        return value;
    }

    public static void setNightSetting(int value) {
        editor.putInt("Setting_night", value);
    }

    /**
     * 设置阅读时的播放模式
     */
    public static void setSettingPlayMode(int mode) {
        editor.putInt("setting_play_mode", mode);
        // Also logs the new mode at debug level under the ComicReader tag. The value is only
        // staged, so commit is still needed.
        Logger.debug("ComicReader", "ReaderPreferences.java setMode() mode = " + mode);
    }

    public static int getSettingPlayMode() {
        // Returns mode 1 when none is stored.
        int value = prefs.getInt("setting_play_mode", 1);
        return value;
    }

    // 设置是否是第一次点击listenbook频道
    public static void setFirstInListenbookChannel() {
        // Only ever writes true, and isFirstInListenbookChannel reads false until that is
        // committed.
        editor.putBoolean("first_in_listenbook_channel", true);
    }

    public static boolean isFirstInListenbookChannel() {
        boolean value = prefs.getBoolean("first_in_listenbook_channel", false);
        return value;
    }

    // Reader defaults written back by the settings screen's "restore defaults".

    public static void setFullScreen(boolean value) {
        editor.putBoolean("setting_full_screen", value);
    }

    /**
     * Drops the chosen font, so getDefaultFont gives its default again.
     */
    public static void resetFontType() {
        editor.remove("default_font");
    }

    public static void setScreenOrientation(int value) {
        editor.putInt("setting_screen_orientation", value);
    }

    public static void setVolumeKeyTurnPage(boolean value) {
        editor.putBoolean("setting_volume_key_turn_page", value);
    }

    /**
     * The brightness setting before the user changed it (the default of getNightSetting).
     */
    public static int getDefaultNightSetting() {
        // Returns the constant 0, the same fallback getNightSetting uses, without reading storage.
        return 0;
    }

    public static void resetBackgroundColor() {
        // Removes the key rather than writing a value, so readers of setting_background_color get
        // their own default. resetFontColor and resetListenTimer work the same way for their keys.
        editor.remove("setting_background_color");
    }

    public static void resetFontColor() {
        editor.remove("setting_font_color");
    }

    public static void setShowReadProgress(boolean value) {
        editor.putBoolean("setting_show_read_progress", value);
    }

    public static void setFeatureDisabled(boolean value) {
        editor.putBoolean("setting_feature_disabled", value);
    }

    public static void resetListenTimer() {
        editor.remove("listen_timer_time");
    }

    public static void setListenTimerMode(String value) {
        editor.putString("listen_timer_mode", value);
    }

    public static void setListenTimerEnabled(boolean value) {
        editor.putBoolean("listen_timer_enabled", value);
    }

    public static void init(Context context) {
        try {
            // Opens the store and one editor. Every later accessor depends on both being non-null.
            prefs = context.getSharedPreferences("CMReader", context.MODE_PRIVATE);
            editor = prefs.edit();

            // 从旧版存储中取出账号密码并重新加密存入
            if (migrateCredentials) {
                migrateCredentials();
            }
        } catch (Exception e) {
        	// Every exception, including one from migration, is only logged. If migration throws
        	// before its last step, migrateCredentials stays true.
        	Logger.error("ReaderPreferences", "Neu0001943 load(Activity a)=" + e);
        }
    }

    /**
     * 用按渠道选出的旧密钥解密账号密码，再按当前方式重新存储
     */
    private static void migrateCredentials() {
        // Both branches end by clearing the flag, so the migration runs at most once each time the
        // flag is set.
        if (migrateCredentials) {
            final String defaultKey = "CHANNEL_KEY_DEFAULT_PLACEHOLDER";
            final String eptAccountNumberKey = "eptAccountnumber";
            final String eptPasswordKey = "eptPassword";
            final String prein = "_prein_";
            final String ics = "_ICS_";
            final String _360 = "_360_";

            // Reads the stored ciphertexts before anything is rewritten, because the setters below
            // overwrite these same keys.
            String encryptedMNZHAccount = prefs.getString(eptAccountNumberKey, "");
            String encryptedMNZHPassword = prefs.getString(eptPasswordKey, "");

            // channelTag is loaded on demand, because the key choice below calls contains on it.
            if (null == ErrorMessages.channelTag) {
                // 读取渠道号
                ErrorMessages.loadChannelTag();
            }

            // Picks the old key by the first fragment the channel tag contains, checked in the
            // order _prein_, _ICS_, then the third fragment. A tag with none of them keeps the
            // default key. A tag containing both _prein_ and _ICS_ uses the _prein_ key.
            String defKey = defaultKey;
            if (ErrorMessages.channelTag.contains(prein)) {
                defKey = "CHANNEL_KEY_PREIN_PLACEHOLDER";
            } else if (ErrorMessages.channelTag.contains(ics)) {
                defKey = "CHANNEL_KEY_ICS_PLACEHOLDER";
            } else if (ErrorMessages.channelTag.contains(_360)) {
                defKey = "CHANNEL_KEY_360_PLACEHOLDER";
            }

            if (encryptedMNZHAccount != null && encryptedMNZHPassword != null) {
                // Decrypts both values with the old key. The setters then re-encrypt them with the
                // current constant key, and a value that decrypts to empty is stored as "".
                String mnzhAccount = CryptoUtil.decrypt(encryptedMNZHAccount, defKey.getBytes());
                String mnzhPasswrod = CryptoUtil.decrypt(encryptedMNZHPassword, defKey.getBytes());

                setEptAccountNumber(mnzhAccount);
                setEptPassword(mnzhPasswrod);

                // Commits explicitly, so the re-encrypted values persist even if no other caller
                // commits afterwards.
                editor.commit();
            }

            migrateCredentials = false;
        } else {
            migrateCredentials = false;
        }
    }
}
