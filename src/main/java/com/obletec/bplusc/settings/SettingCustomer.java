/*
 * Runs the reader's settings screen. onCreate snapshots the stored preferences into the initial*
 * fields, copies them into working fields, and builds each row; the toggles, spinners and dialogs
 * then edit those working fields. On leaving, hasChanges compares the working values with the
 * snapshot to decide whether to save and which message to show. Each init method looks up its
 * row's views, styles them through SkinManager, draws the selected half of a two-button toggle
 * with no background, and hands a listener built with this activity to its controls. The
 * package-private fields and static accessors let those listener classes read and change the
 * screen's state. Resetting to defaults writes preferences at once and, for a logged-in user, also
 * sends the download rate through the RequestPresenter, whose replies arrive on handler.
 */
package com.obletec.bplusc.settings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.bookshelf.DownloadTaskManager;
import com.obletec.bplusc.bookshelf.OnCompleteListener;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.plugin.PluginHelper;
import com.obletec.bplusc.presenter.nativerequest.RequestPresenter;
import com.obletec.bplusc.reader.ui.BrightnessAdjustView;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.CommonSecondaryPageLayout;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingCustomer extends CMActivity
{
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that activity, so
     * getInstance can return null when no settings screen exists.
     */
    private static SettingCustomer instance;

    /**
     * The Buttons and other non-private fields stay package-private so the listener classes built
     * with this activity can restyle and read them.
     */
    Button offlineDownloadOff;

    private RelativeLayout storePositionLayout;

    private TextView storePositionText;

    private TextView storePositionStatus;

    Button sdModeButton;

    Button phoneModeButton;

    private RelativeLayout continuePlayLayout;

    private TextView continuePlayText;

    private TextView continuePlayStatus;

    Button continuePlayOn;

    Button continuePlayOff;

    private RequestPresenter requestPresenter;

    private RelativeLayout defaultSettingLayout;

    private TextView defaultSettingText;

    private RelativeLayout pluginLayout;

    private TextView pluginText;

    private LinearLayout pluginListLayout;

    ImageView pluginNewIcon;

    private RelativeLayout screenLightLayout;

    private TextView screenLightText;

    BrightnessAdjustView nativeDialogHelper;

    private RelativeLayout helpPageLayout;

    private TextView helpPageText;

    private RelativeLayout feedbackLayout;

    private TextView feedbackText;

    private RelativeLayout aboutLayout;

    String storeTempPath;

    /**
     * Snapshot taken from ReaderPreferences.isFeatureDisabled when the screen opens; hasChanges
     * compares memoryResidentEnabled against it.
     */
    private boolean initialMemoryResident;

    private boolean initialListenRecently;

    private RelativeLayout memoryResidentLayout;

    private RelativeLayout listenRecentlyLayout;

    private TextView memoryResidentText;

    private TextView listenRecentlyText;

    Button memoryResidentOn;

    Button listenRecentlyOn;

    Button memoryResidentOff;

    private TextView memoryResidentStatus;

    Button listenRecentlyOff;

    private TextView listenRecentlyStatus;

    private List screenOffTimeoutItems;

    LoadingDialog loadingDialog;

    /**
     * Holds the default font name read in onCreate, not a skin name; hasChanges compares it with
     * the current default font to detect a font change.
     */
    private String initialSkinName;

    private TextView aboutText;

    private UpdateSettingView settingsHelper;

    /**
     * Skin mode read in onCreate; hasChanges sets skinChanged when the stored skin mode no longer
     * equals it.
     */
    private String initialPluginName;

    /**
     * Snapshot from getNightSetting; brightness is compared against it together with
     * initialAutoBrightness, which comes from isSettingReaderMode.
     */
    private int initialBrightness;

    private boolean initialAutoBrightness;

    private boolean initialWlanFirst;

    private boolean initialOfflineDownload;

    private String initialStorePosition;

    private boolean initialContinuePlay;

    private int initialScreenOffTimeout;

    /**
     * Working copies start equal to their initial* snapshots in onCreate; the rows and the
     * listeners change these, and hasChanges compares the two sets.
     */
    boolean autoBrightness;

    int brightness;

    boolean wlanFirstEnabled;

    boolean offlineDownloadEnabled;

    String storePosition;

    boolean continuePlayEnabled;

    int screenOffTimeout;

    private Drawable arrowDrawable;

    private Drawable newIconDrawable;

    private CommonSecondaryPageLayout mainView;

    private LinearLayout contentLayout;

    private RelativeLayout clearCacheLayout;

    private TextView clearCacheText;

    Spinner screenOffTimeoutSpinner;

    private ArrayAdapter screenOffTimeoutAdapter;

    private RelativeLayout wlanFirstLayout;

    private TextView wlanFirstText;

    private TextView wlanFirstStatus;

    Button wlanFirstOn;

    Button wlanFirstOff;

    Spinner listenQualitySpinner;

    private ArrayAdapter listenQualityAdapter;

    TextView listenQualityResult;

    private int initialDownloadQuality;

    int downloadQuality;

    List listenQualityItems;

    private RelativeLayout offlineDownloadLayout;

    private TextView offlineDownloadText;

    private TextView offlineDownloadStatus;

    Button offlineDownloadOn;

    /**
     * Change flags filled in by hasChanges; skin, brightness and memory-resident flags are only
     * ever set to true there, while the others are recomputed on every call.
     */
    private boolean skinChanged = false;
    private boolean wlanFirstChanged = false;
    private boolean offlineDownloadChanged = false;
    private boolean storePositionChanged = false;
    private boolean continuePlayChanged = false;
    private boolean brightnessChanged = false;
    private boolean timeoutChanged = false;

    /**
     * Set when the stored position was "sdcard" but storage is not mounted; the exit paths then
     * write the working position back and show the switched-to-phone notice.
     */
    boolean storePositionNeedsReset = false;

    /**
     * Becomes 1 only as the last step of onCreate, after every row and the presenter exist.
     */
    private int initStage = 0;

    /**
     * Read by restorePhoneStorePosition, which acts only when this equals "phone".
     */
    String pendingStorePosition = "";

    /**
     * Records that a back key-down reached this activity, so onKeyUp acts only on a matching
     * press.
     */
    private boolean backKeyPressed = false;

    private boolean memoryResidentChanged = false;

    boolean memoryResidentEnabled = false;

    boolean listenRecentlyEnabled = true;

    /**
     * Set true when a reset sends the download rate to the server and cleared through
     * clearSyncPending.
     */
    boolean syncPending = false;

    /**
     * Receives the replies of the RequestPresenter created at the end of onCreate.
     */
    private Handler handler = new SaveResultHandler(this);

    AdapterView.OnItemSelectedListener qualityItemSelectedListener = new CacheSizeSelectListener(this);

    OnCompleteListener downloadListener = new SettingClickDelegate(this);

    /**
     * Recomputed by every hasChanges call: true while external storage is in the "shared" state,
     * which makes saveSettings restore initialStorePosition.
     */
    boolean storeSwitchFailed = false;

    private View.OnClickListener deleteConfirmListener = new WebViewCacheClickListener(this);

    private View.OnClickListener resetConfirmListener = new ClearConfirmClickListener(this);

    LoginTask loginListener = new CommentIssueTask(this);

    /**
     * 恢复默认设置。
     */
    static void resetToDefaultSettings(SettingCustomer customer)
    {
        // Each default is written straight to ReaderPreferences, and the matching toggles are
        // restyled so the open page agrees; the single commit further down persists them together.
        ReaderPreferences.setFullScreen(true);
        ReaderPreferences.setNightTheme(false);
        DisplayMetrics metrics = new DisplayMetrics();
        customer.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        // Both sides are ints multiplied before the float conversion: 1280×720 gives 921600 and
        // 1920×1080 gives 2073600, so those two get size 22 in either orientation, while e.g.
        // 800×480 = 384000 gets 21.
        float pixelCount = metrics.heightPixels * widthPixels;
        // 720P与1080P屏幕使用不同的默认值
        if (pixelCount != 921600.0F && pixelCount != 2.0736E06F)
        {
            ReaderPreferences.setFontSize(21);
        }
        else
        {
            ReaderPreferences.setFontSize(22);
        }
        ReaderPreferences.resetFontType();
        ReaderPreferences.setLineSpace(1.25F);
        ReaderPreferences.setFlippingMode(2);
        ReaderPreferences.setScreenOrientation(2);
        ReaderPreferences.setVolumeKeyTurnPage(false);
        ReaderPreferences.setSkinMode("default");
        SkinManager.setSkin("default");
        // After the skin is forced to "default", the broadcast tells other receivers and
        // applyTheme repaints this page with the default skin's colours and drawables.
        customer.sendBroadcast(new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
        customer.applyTheme();
        ReaderPreferences.setNightSetting(ReaderPreferences.getDefaultNightSetting());
        ReaderPreferences.setSettingReaderMode(false);
        customer.autoBrightness = false;
        ReaderPreferences.resetBackgroundColor();
        ReaderPreferences.resetFontColor();
        ReaderPreferences.setShowReadProgress(true);
        ReaderPreferences.setFeatureDisabled(true);
        customer.memoryResidentEnabled = false;
        customer.memoryResidentOn.setBackgroundDrawable(null);
        customer.memoryResidentOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
        customer.memoryResidentOff.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
        customer.memoryResidentOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        // timeoutToIndex(60000) falls through to its last branch and selects position 3; false
        // skips the selection animation. The value is also saved through SettingsHelper and copied
        // into screenOffTimeout, so hasChanges sees it against the snapshot.
        customer.screenOffTimeoutSpinner.setSelection(timeoutToIndex(60000), false);
        ReaderPreferences.setScreenOffTimeout(60000);
        SettingsHelper.saveScreenOffTimeout(customer, 60000);
        customer.screenOffTimeout = 60000;
        ReaderPreferences.resetListenTimer();
        ReaderPreferences.setListenTimerMode("second2");
        ReaderPreferences.setListenTimerEnabled(false);
        // The default store position follows the storage state: "sdcard" when external storage is
        // mounted, otherwise "phone", with the chosen button drawn as the selected half.
        if (isExternalStorageMounted())
        {
            customer.sdModeButton.setBackgroundDrawable(null);
            customer.sdModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
            customer.phoneModeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            customer.phoneModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
            ReaderPreferences.setSettingStorePosition("sdcard");
            customer.storePosition = "sdcard";
        }
        else
        {
            customer.sdModeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            customer.sdModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
            customer.phoneModeButton.setBackgroundDrawable(null);
            customer.phoneModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
            ReaderPreferences.setSettingStorePosition("phone");
            customer.storePosition = "phone";
        }
        ReaderPreferences.setOfflineDownloadRemind(false);
        ReaderPreferences.setOfflineDownloadSetting(true);
        customer.offlineDownloadEnabled = true;
        customer.offlineDownloadOn.setBackgroundDrawable(null);
        customer.offlineDownloadOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
        customer.offlineDownloadOff.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
        customer.offlineDownloadOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        ReaderPreferences.setWlanFirst(false);
        customer.wlanFirstEnabled = false;
        customer.wlanFirstOn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
        customer.wlanFirstOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        customer.wlanFirstOff.setBackgroundDrawable(null);
        customer.wlanFirstOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
        ReaderPreferences.setListeningBookContinuePlay(false);
        customer.continuePlayEnabled = false;
        customer.continuePlayOn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
        customer.continuePlayOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        customer.continuePlayOff.setBackgroundDrawable(null);
        customer.continuePlayOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
        ReaderPreferences.setSettingPlayMode(0);
        // One commit after all writes above, before any server request starts.
        ReaderPreferences.commit();
        // A logged-in user also gets a server update: syncPending marks it, the loading dialog
        // covers it, and the rate is reset to 32 (position 0 in qualityToIndex) before sending; no
        // toast is shown here in that branch.
        if (LoginModel.isLoggedIn())
        {
            customer.syncPending = true;
            customer.showLoadingDialog();
            customer.downloadQuality = 32;
            customer.sendDownloadCodeRate();
        }
        else
        {
            Toast.makeText(customer, R.string.settings_saveMofify_success, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Drops the reference without dismissing, unlike dismissLoadingDialog.
     */
    static void clearLoadingDialog(SettingCustomer customer)
    {
        customer.loadingDialog = null;
    }

    static void restorePhoneStorePosition(SettingCustomer customer)
    {
        // Any pending value other than "phone" leaves the stored position untouched.
        if (customer.pendingStorePosition.equals("phone"))
        {
            ReaderPreferences.setSettingStorePosition("phone");
            ReaderPreferences.commit();
        }
    }

    static void dismissLoadingDialog(SettingCustomer customer)
    {
        // Dismisses and forgets the dialog only when one is held and showing, so repeated calls do
        // nothing.
        if (customer.loadingDialog != null && customer.loadingDialog.isShowing())
        {
            customer.loadingDialog.dismiss();
            customer.loadingDialog = null;
        }
    }

    /**
     * 将30~255的亮度值直接作为窗口亮度（/255，最低为30），与ScreenSettings.setWindowBrightness一致。
     */
    static void applyScreenBrightness(SettingCustomer customer, int value)
    {
        // Floor of 30 keeps the screen from going fully dark.
        int level = value >= 30 ? value : 30;
        // Example: value 20 is raised to 30, giving 30/255 ≈ 0.118; 255 gives 1.0. The changed
        // attributes take effect only once passed back through setAttributes.
        WindowManager.LayoutParams attributes = customer.getWindow().getAttributes();
        attributes.screenBrightness = level / 255.0F;
        customer.getWindow().setAttributes(attributes);
    }

    static void clearSyncPending(SettingCustomer customer)
    {
        customer.syncPending = false;
    }

    static void registerDownloadListener(SettingCustomer customer)
    {
        // Registers downloadListener with the DownloadTaskManager obtained for this activity.
        DownloadTaskManager.getInstance(customer).registerListener(customer.downloadListener);
    }

    static void markStorePositionNeedsReset(SettingCustomer customer)
    {
        customer.storePositionNeedsReset = true;
    }

    /**
     * 清除WebView缓存目录。
     */
    static boolean clearWebViewCache(SettingCustomer customer)
    {
        int index = 0;
        File file;
        // API level 15 and later use the "webviewCacheChromium" folder, earlier levels
        // "webviewCache", both under getCacheDir().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        {
            file = new File(customer.getCacheDir() + "/webviewCacheChromium");
        }
        else
        {
            file = new File(customer.getCacheDir() + "/webviewCache");
        }
        // Deletes each direct entry, then the folder itself. It returns true whenever the folder
        // existed as a directory, whatever the individual deletes returned, and false otherwise.
        if (file.exists() && file.isDirectory())
        {
            File[] files = file.listFiles();
            int length = files.length;
            for (; index < length; index++)
            {
                files[index].delete();
            }
            file.delete();
            return true;
        }
        return false;
    }

    final void sendDownloadCodeRate()
    {
        // The request bundle carries parallel name and value arrays with totalRecordCount set to
        // their length; e.g. downloadQuality 64 gives names ["downloadCodeRate"], values ["64"]
        // and count 1. requestPresenter must already exist, which the end of onCreate ensures.
        String[] names = new String[1];
        String[] values = new String[1];
        names[0] = "downloadCodeRate";
        values[0] = String.valueOf(downloadQuality);
        Bundle params = new Bundle();
        params.putInt("totalRecordCount", names.length);
        params.putStringArray("names", names);
        params.putStringArray("values", values);
        requestPresenter.sendRequest(params);
    }

    static int qualityToIndex(int quality)
    {
        // Maps a rate to its spinner position: 32→0, 64→1, and any other value→2, so an unknown
        // rate shows the third item.
        if (quality == 32)
        {
            return 0;
        }
        else if (quality == 64)
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }

    static int timeoutToIndex(int timeout)
    {
        // Maps milliseconds to screen-off spinner positions: -1 or Integer.MAX_VALUE→0, 15000→1,
        // 30000→2, 120000→4, 600000→5. Anything else, including 60000, lands on 3.
        if (timeout == -1 || timeout == Integer.MAX_VALUE)
        {
            return 0;
        }
        else if (timeout == 15000)
        {
            return 1;
        }
        else if (timeout == 30000)
        {
            return 2;
        }
        else if (timeout == 120000)
        {
            return 4;
        }
        else if (timeout == 600000)
        {
            return 5;
        }
        else
        {
            return 3;
        }
    }

    private void initScreenOffTimeout()
    {
        RelativeLayout itemView = (RelativeLayout)findViewById(R.id.screen_off_timeout_tip);
        itemView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_whole_bg));
        TextView tv = (TextView)findViewById(R.id.screen_off_timeout_tip_txt);
        tv.setCompoundDrawables(null, null, arrowDrawable, null);
        tv.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        // The row itself goes to ForwardClickListener, while the spinner below holds the actual
        // choices.
        itemView.setOnClickListener(new ForwardClickListener(this));

        // Six labels whose order must match the positions timeoutToIndex returns; reordering them
        // would select the wrong label.
        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.settingpref_screenOffTimeout_item1));
        list.add(getString(R.string.settingpref_screenOffTimeout_item2));
        list.add(getString(R.string.settingpref_screenOffTimeout_item3));
        list.add(getString(R.string.settingpref_screenOffTimeout_item4));
        list.add(getString(R.string.settingpref_screenOffTimeout_item5));
        list.add(getString(R.string.settingpref_screenOffTimeout_item6));
        screenOffTimeoutItems = list;
        screenOffTimeoutSpinner = (Spinner)findViewById(R.id.screen_off_timeout);
        screenOffTimeoutSpinner.setFocusable(false);
        screenOffTimeoutAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_rank, screenOffTimeoutItems);
        screenOffTimeoutAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        screenOffTimeoutSpinner.setAdapter(screenOffTimeoutAdapter);
        screenOffTimeoutSpinner.setPromptId(R.string.settingpref_screenOffTimeout_title);
        // The starting position comes from the working copy, and the selection listener is
        // attached only afterwards.
        screenOffTimeoutSpinner.setSelection(SettingCustomer.timeoutToIndex(screenOffTimeout), false);
        screenOffTimeoutSpinner.setOnItemSelectedListener(new IntervalSelectListener(this));
    }

    private void initMemoryResident()
    {
        memoryResidentLayout = (RelativeLayout)findViewById(R.id.memory_resident_setting);

        // The row is still built and wired below, but hidden from the page.
        memoryResidentLayout.setVisibility(View.GONE);

        memoryResidentText = (TextView)findViewById(R.id.memory_resident_setting_txt);
        memoryResidentText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        memoryResidentStatus = (TextView)findViewById(R.id.memory_resident_status);
        memoryResidentStatus.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
        memoryResidentOn = (Button)findViewById(R.id.memory_resident_status_on);
        memoryResidentOff = (Button)findViewById(R.id.memory_resident_status_off);
        // The selected half is drawn with no background and the textview colour, the other half
        // with the white button background.
        if (memoryResidentEnabled)
        {
            memoryResidentOn.setBackgroundDrawable(null);
            memoryResidentOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
            memoryResidentOff.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            memoryResidentOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        }
        else
        {
            memoryResidentOn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            memoryResidentOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
            memoryResidentOff.setBackgroundDrawable(null);
            memoryResidentOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
        }
        // One listener serves the status label and both buttons, so it must tell them apart by the
        // clicked view.
        View.OnClickListener listener = new SecondToggleClickListener(this);
        memoryResidentStatus.setOnClickListener(listener);
        memoryResidentOn.setOnClickListener(listener);
        memoryResidentOff.setOnClickListener(listener);
    }

    private void initStorePosition()
    {
        storePositionLayout = (RelativeLayout)findViewById(R.id.store_position);
        storePositionLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_middle_default));
        storePositionText = (TextView)findViewById(R.id.store_position_txt);
        storePositionText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        storePositionStatus = (TextView)findViewById(R.id.setting_store_position);
        storePositionStatus.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
        sdModeButton = (Button)findViewById(R.id.sdMode);
        phoneModeButton = (Button)findViewById(R.id.phoneMode);
        // An empty stored position is resolved now from the storage state, and snapshot and
        // working copy get the same value, so hasChanges reports no change for it.
        if ("".equals(storePosition))
        {
            if (isExternalStorageMounted())
            {
                sdModeButton.setBackgroundDrawable(null);
                sdModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
                phoneModeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
                phoneModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
                initialStorePosition = "sdcard";
                storePosition = "sdcard";
            }
            else
            {
                sdModeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
                sdModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
                phoneModeButton.setBackgroundDrawable(null);
                phoneModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
                initialStorePosition = "phone";
                storePosition = "phone";
            }
        }
        else if ("phone".equals(storePosition))
        {
            sdModeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            sdModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
            phoneModeButton.setBackgroundDrawable(null);
            phoneModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
        }
        else if ("sdcard".equals(storePosition))
        {
            sdModeButton.setBackgroundDrawable(null);
            sdModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
            phoneModeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            phoneModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        }
        // Unmounted storage overrides the branches above: "phone" is forced into both fields, and
        // if "sdcard" had been stored the reset flag makes the exit paths write "phone" and show
        // the notice even when nothing else changed.
        if (!isExternalStorageMounted())
        {
            sdModeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            sdModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
            phoneModeButton.setBackgroundDrawable(null);
            phoneModeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
            if ("sdcard".equals(storePosition))
            {
                storePositionNeedsReset = true;
            }
            storePosition = "phone";
            initialStorePosition = "phone";
        }
        View.OnClickListener listener = new StorePositionClickListener(this);
        // Opened with COME_FROM_OFFLINE true or without a network connection, both buttons keep
        // their listener but are made unclickable.
        if (getIntent().getBooleanExtra("COME_FROM_OFFLINE", false) || !NetworkMonitor.getInstance(this).isConnected())
        {
            sdModeButton.setClickable(false);
            phoneModeButton.setClickable(false);
        }
        else
        {
            sdModeButton.setClickable(true);
            phoneModeButton.setClickable(true);
        }
        sdModeButton.setOnClickListener(listener);
        phoneModeButton.setOnClickListener(listener);
    }

    static boolean isExternalStorageMounted()
    {
        // "mounted" is the Environment.MEDIA_MOUNTED state; read-only or shared storage reports
        // other strings and counts as not mounted.
        return "mounted".equals(Environment.getExternalStorageState());
    }

    private void initClearCache()
    {
        clearCacheLayout = (RelativeLayout)findViewById(R.id.clear_webview_cache_layout);
        clearCacheLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_head_bg));
        clearCacheText = (TextView)findViewById(R.id.clear_webview_cache_txt);
        clearCacheText.setCompoundDrawables(null, null, arrowDrawable, null);
        clearCacheText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        clearCacheLayout.setOnClickListener(new WebViewCacheClickListener(this));
    }

    private void initWlanFirst()
    {
        wlanFirstLayout = (RelativeLayout)findViewById(R.id.setting_wlan_first_layout);
        wlanFirstLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_middle_default));
        wlanFirstText = (TextView)findViewById(R.id.setting_wlan_first_txt);
        wlanFirstText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        wlanFirstStatus = (TextView)findViewById(R.id.setting_wlan_first_status);
        wlanFirstStatus.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
        wlanFirstOn = (Button)findViewById(R.id.setting_wlan_first_on);
        wlanFirstOff = (Button)findViewById(R.id.setting_wlan_first_off);
        // Same selected-half convention as the other toggles, driven by the working
        // wlanFirstEnabled.
        if (wlanFirstEnabled)
        {
            wlanFirstOn.setBackgroundDrawable(null);
            wlanFirstOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
            wlanFirstOff.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            wlanFirstOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        }
        else
        {
            wlanFirstOn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            wlanFirstOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
            wlanFirstOff.setBackgroundDrawable(null);
            wlanFirstOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
        }
        // One listener for both buttons, which must distinguish them by the clicked view.
        View.OnClickListener listener = new ToggleOneClickListener(this);
        wlanFirstOn.setOnClickListener(listener);
        wlanFirstOff.setOnClickListener(listener);
    }

    private void initOfflineDownload()
    {
        offlineDownloadLayout = (RelativeLayout)findViewById(R.id.offline_download_layout);
        offlineDownloadLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_middle_default));
        offlineDownloadText = (TextView)findViewById(R.id.offline_download_txt);
        offlineDownloadText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        offlineDownloadStatus = (TextView)findViewById(R.id.offline_download_status);
        offlineDownloadStatus.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
        offlineDownloadOn = (Button)findViewById(R.id.offline_download_on);
        offlineDownloadOff = (Button)findViewById(R.id.offline_download_off);
        // Styled from offlineDownloadEnabled, which starts as the stored offline-download setting.
        if (offlineDownloadEnabled)
        {
            offlineDownloadOn.setBackgroundDrawable(null);
            offlineDownloadOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
            offlineDownloadOff.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            offlineDownloadOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        }
        else
        {
            offlineDownloadOn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            offlineDownloadOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
            offlineDownloadOff.setBackgroundDrawable(null);
            offlineDownloadOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
        }
        // Both halves share this listener.
        ToggleTwoClickListener listener = new ToggleTwoClickListener(this);
        offlineDownloadOn.setOnClickListener(listener);
        offlineDownloadOff.setOnClickListener(listener);
    }

    private void initContinuePlay()
    {
        continuePlayLayout = (RelativeLayout)findViewById(R.id.setting_continueplay);
        continuePlayLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_middle_default));
        continuePlayText = (TextView)findViewById(R.id.setting_continueplay_txt);
        continuePlayText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        continuePlayStatus = (TextView)findViewById(R.id.setting_continue_play);
        continuePlayStatus.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
        continuePlayOn = (Button)findViewById(R.id.continueplay_on);
        continuePlayOff = (Button)findViewById(R.id.continueplay_off);
        // Styled from continuePlayEnabled, which starts as the stored continue-play setting.
        if (continuePlayEnabled)
        {
            continuePlayOn.setBackgroundDrawable(null);
            continuePlayOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
            continuePlayOff.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            continuePlayOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        }
        else
        {
            continuePlayOn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            continuePlayOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
            continuePlayOff.setBackgroundDrawable(null);
            continuePlayOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
        }
        View.OnClickListener listener = new ToggleThreeClickListener(this);
        continuePlayOn.setOnClickListener(listener);
        continuePlayOff.setOnClickListener(listener);
    }

    private void initDefaultSetting()
    {
        defaultSettingLayout = (RelativeLayout)findViewById(R.id.default_Setting);
        defaultSettingText = (TextView)findViewById(R.id.default_Setting_txt);
        defaultSettingText.setCompoundDrawables(null, null, arrowDrawable, null);
        defaultSettingText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        defaultSettingLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_whole_bg));
        ClearConfirmClickListener listener = new ClearConfirmClickListener(this);
        // The same offline-or-disconnected test as the store position buttons: here the reset row
        // is hidden and made unclickable.
        if (getIntent().getBooleanExtra("COME_FROM_OFFLINE", false) || !NetworkMonitor.getInstance(this).isConnected())
        {
            defaultSettingLayout.setVisibility(View.GONE);
            defaultSettingLayout.setClickable(false);
        }
        else
        {
            defaultSettingLayout.setVisibility(View.VISIBLE);
            defaultSettingLayout.setClickable(true);
        }
        defaultSettingLayout.setOnClickListener(listener);
    }

    private void initHelpPage()
    {
        helpPageLayout = (RelativeLayout)findViewById(R.id.setting_customer_helppage);
        helpPageLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_head_bg));
        helpPageText = (TextView)findViewById(R.id.setting_customer_helppage_txt);
        helpPageText.setCompoundDrawables(null, null, arrowDrawable, null);
        helpPageText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        // Help, feedback and about rows each open through their own listener built with this
        // activity.
        helpPageLayout.setOnClickListener(new HelpOpenClickListener(this));
    }

    private void initFeedback()
    {
        feedbackLayout = (RelativeLayout)findViewById(R.id.setting_customer_user_feedbackt);
        feedbackLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_middle_bg));
        feedbackText = (TextView)findViewById(R.id.setting_customer_user_feedbackt_txt);
        feedbackText.setCompoundDrawables(null, null, arrowDrawable, null);
        feedbackText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        feedbackLayout.setOnClickListener(new LogoutClickListener(this));
    }

    private void initAbout()
    {
        aboutLayout = (RelativeLayout)findViewById(R.id.setting_customer_help_about);
        aboutLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_last_bg));
        aboutText = (TextView)findViewById(R.id.setting_customer_help_about_txt);
        aboutText.setCompoundDrawables(null, null, arrowDrawable, null);
        aboutText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        aboutLayout.setOnClickListener(new AboutOpenClickListener(this));
    }

    /**
     * 判断设置项是否有改动。
     */
    private boolean hasChanges()
    {
        // skinChanged, brightnessChanged and memoryResidentChanged are only ever set true here, so
        // once a difference was seen it stays flagged even if the user later returns to the old
        // value.
        if (!initialPluginName.equals(ReaderPreferences.getSkinMode()))
        {
            skinChanged = true;
        }
        if (screenOffTimeout != initialScreenOffTimeout)
        {
            timeoutChanged = true;
        }
        else
        {
            timeoutChanged = false;
        }
        // Either a new level or a flipped auto flag counts as a brightness change.
        if (brightness != initialBrightness || autoBrightness != initialAutoBrightness)
        {
            brightnessChanged = true;
        }
        if (offlineDownloadEnabled == initialOfflineDownload)
        {
            offlineDownloadChanged = false;
        }
        else
        {
            offlineDownloadChanged = true;
        }
        if (wlanFirstEnabled == initialWlanFirst)
        {
            wlanFirstChanged = false;
        }
        else
        {
            wlanFirstChanged = true;
        }
        // The working position is compared with equals, so it is expected to be non-null;
        // initStorePosition fills in an empty one from the storage state.
        if (!storePosition.equals(initialStorePosition))
        {
            storePositionChanged = true;
        }
        else
        {
            storePositionChanged = false;
        }
        if (initialContinuePlay == continuePlayEnabled)
        {
            continuePlayChanged = false;
        }
        else
        {
            continuePlayChanged = true;
        }
        // 存储卡被共享时不能切换存储位置
        if (Environment.getExternalStorageState().equals("shared"))
        {
            // Dropping the store change here, while storeSwitchFailed is set, makes saveSettings
            // write back initialStorePosition and show the failure toast.
            storePositionChanged = false;
            storeSwitchFailed = true;
        }
        else
        {
            storeSwitchFailed = false;
        }
        if (initialMemoryResident != memoryResidentEnabled)
        {
            memoryResidentChanged = true;
        }
        // A null font snapshot counts as unchanged; otherwise any difference from the current
        // default font is a change.
        boolean fontChanged = initialSkinName != null && !initialSkinName.equals(ReaderPreferences.getDefaultFont());
        // Any one of the nine flags is enough to send the exit paths into saveSettings.
        return storePositionChanged || wlanFirstChanged || offlineDownloadChanged || brightnessChanged
            || continuePlayChanged || memoryResidentChanged || timeoutChanged || skinChanged || fontChanged;
    }

    /**
     * Opens the download quality choice of the listening-book row.
     */
    final void backupAndRestorePlugin()
    {
        listenQualitySpinner.performClick();
    }

    final void showLoadingDialog()
    {
        // A new dialog is built on each call; a dialog already held in loadingDialog is not
        // dismissed here.
        loadingDialog = new LoadingDialog(this, false);
        loadingDialog.setOnCancelListener(new DialogCancelListener(this));
        loadingDialog.show();
    }

    private void saveSettings()
    {
        // This checks the stored preference, not the working copy: with "sdcard" stored and
        // storage unmounted, only the discard toast appears and this method does not finish the
        // activity.
        if ("sdcard".equals(ReaderPreferences.getStorePosition()) && !isExternalStorageMounted())
        {
            Toast.makeText(this, getString(R.string.settings_store_discard), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The screen-off timeout is persisted here only when hasChanges found it changed.
            if (timeoutChanged)
            {
                SettingsHelper.saveScreenOffTimeout(this, screenOffTimeout);
            }
            // storeSwitchFailed reflects the latest hasChanges call, so this must run after it, as
            // both exit paths do.
            if (storeSwitchFailed)
            {
                ReaderPreferences.setSettingStorePosition(initialStorePosition);
                ReaderPreferences.commit();
                Toast.makeText(this, R.string.settingpref_save_store_failed, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this, R.string.settings_saveMofify_success, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    final void applyTheme()
    {
        // Relies on mainView and contentLayout, which onCreate assigns at its end; onResume, which
        // calls this, runs only after onCreate.
        mainView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        contentLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        ((LinearLayout)findViewById(R.id.secondary_title_layout))
            .setBackgroundDrawable(SkinManager.getDrawable(R.drawable.title_bar_bg));
        mTitleTextView.setTextColor(SkinManager.getColor(R.color.white));
        mTitleButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.back_button_background));
        // A skin may lack the drawable, so the app's own resource is the fallback; explicit bounds
        // are needed because setCompoundDrawables draws using the drawable's bounds.
        arrowDrawable = SkinManager.getDrawable(R.drawable.setting_item_arrow_default);
        if (arrowDrawable == null)
        {
            arrowDrawable = getResources().getDrawable(R.drawable.setting_item_arrow_default);
        }
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
        newIconDrawable = SkinManager.getDrawable(R.drawable.new_plugin_icon);
        if (newIconDrawable == null)
        {
            newIconDrawable = getResources().getDrawable(R.drawable.new_plugin_icon);
        }
        newIconDrawable.setBounds(0, 0, newIconDrawable.getIntrinsicWidth(), newIconDrawable.getIntrinsicHeight());
        pluginLayout = (RelativeLayout)findViewById(R.id.plugin_layout);
        // The plugin row is populated below but kept hidden.
        pluginLayout.setVisibility(View.GONE);
        pluginText = (TextView)findViewById(R.id.plugin_txt);
        pluginText.setCompoundDrawables(null, null, arrowDrawable, null);
        pluginText.setOnClickListener(new PluginManagementClickListener(this));
        pluginNewIcon = (ImageView)findViewById(R.id.plugin_new_icon);
        // The new-plugin badge is shown while isFirstClickPlugin is true; it is not hidden here
        // otherwise.
        if (ReaderPreferences.isFirstClickPlugin())
        {
            pluginNewIcon.setBackgroundDrawable(newIconDrawable);
            pluginNewIcon.setVisibility(View.VISIBLE);
        }
        pluginText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        pluginListLayout = (LinearLayout)findViewById(R.id.plugin_list_layout);
        pluginListLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_last_default));
        LayoutInflater inflater = (LayoutInflater)getSystemService("layout_inflater");
        int marginLeft = (int)getResources().getDimension(R.dimen.setting_plugin_icon_margin_left);
        int marginSpace = (int)getResources().getDimension(R.dimen.setting_plugin_icon_margin_space);
        int iconSize = (int)getResources().getDimension(R.dimen.setting_plugin_icon_margin_size);
        // Both icons are iconSize squares centred vertically; the first is offset by marginLeft,
        // the second by marginSpace.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.leftMargin = marginLeft;
        params.gravity = Gravity.CENTER_VERTICAL;
        // Clearing first means each resume rebuilds the two icons instead of adding more.
        pluginListLayout.removeAllViews();
        View skinIcon = inflater.inflate(R.layout.setting_plugin_icon, null);
        String skinMode = ReaderPreferences.getSkinMode();
        if (PluginHelper.isPackageInstalled(this, "com.renvilia.reader.skin.night") && skinMode != null)
        {
            skinMode.equals("com.renvilia.reader.skin.night");
        }
        skinIcon.setBackgroundResource(R.drawable.icon);
        skinIcon.setOnClickListener(new SkinManagementOpener(this));
        pluginListLayout.addView(skinIcon, params);
        LinearLayout.LayoutParams fontParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        fontParams.leftMargin = marginSpace;
        fontParams.gravity = Gravity.CENTER_VERTICAL;
        View fontIcon = inflater.inflate(R.layout.setting_plugin_icon, null);
        String fontName = ReaderPreferences.getDefaultFont();
        // Three specific font names select one icon drawable; any other font gets the generic
        // fonts icon.
        if (fontName.equals("\u6c49\u4eea\u4e66\u5b8b\u4e8cK Regular"))
        {
            fontIcon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.icon));
        }
        else if (fontName.equals("\u6c49\u4eea\u6977\u4f53K Regular"))
        {
            fontIcon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.icon));
        }
        else if (fontName.equals("\u7fbf\u521b\u4f18\u5706K Regular"))
        {
            fontIcon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.icon));
        }
        else
        {
            fontIcon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_plugin_icon_fonts));
        }
        fontIcon.setOnClickListener(new FontManagementOpener(this));
        pluginListLayout.addView(fontIcon, fontParams);
        screenLightLayout = (RelativeLayout)findViewById(R.id.screen_light_Setting);
        screenLightLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_whole_bg));
        screenLightText = (TextView)findViewById(R.id.setting_screen_light_txt);
        screenLightText.setCompoundDrawables(null, null, arrowDrawable, null);
        screenLightText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        // The brightness row opens through SeekBarDialogOpener.
        SeekBarDialogOpener screenLightListener = new SeekBarDialogOpener(this);
        screenLightLayout.setOnClickListener(screenLightListener);
        // Every call re-runs these row setups: views are looked up again, listeners replaced with
        // new instances and toggles redrawn from the working copies, so unsaved choices survive a
        // resume. The listen-recently and download-quality rows are set up only in onCreate.
        initClearCache();
        initWlanFirst();
        initOfflineDownload();
        initStorePosition();
        initContinuePlay();
        initMemoryResident();
        initScreenOffTimeout();
        initDefaultSetting();
        initHelpPage();
        initFeedback();
        initAbout();
    }

    /**
     * 获取SettingCustomer实例。
     * 
     * @return SettingCustomer实例
     */
    public static SettingCustomer getInstance()
    {
        // Null before the first onCreate and after the last instance's onDestroy.
        return instance;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The static instance is published before any view or preference is touched.
        instance = this;

        // 初始化全局参数管理类
        ReaderPreferences.init(this);
        // 不显示程序标题
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, or Android throws.
        setContentView(R.layout.setting_custom_new);

        // 保存初始化数据
        initialPluginName = ReaderPreferences.getSkinMode();
        initialWlanFirst = ReaderPreferences.isWlanFirst();
        initialOfflineDownload = ReaderPreferences.isOfflineDownloadSetting();
        initialStorePosition = ReaderPreferences.getStorePosition();
        initialContinuePlay = ReaderPreferences.isListeningBookContinuePlay();
        initialAutoBrightness = ReaderPreferences.isSettingReaderMode();
        // The memory-resident snapshot comes from isFeatureDisabled, auto-brightness from
        // isSettingReaderMode and brightness from getNightSetting; the *Setting names are used as
        // they stand.
        initialMemoryResident = ReaderPreferences.isFeatureDisabled();
        initialListenRecently = ReaderPreferences.isRecentlyDialogSetting();
        initialBrightness = ReaderPreferences.getNightSetting();
        initialScreenOffTimeout = ReaderPreferences.getScreenOffTimeout();
        initialDownloadQuality = ReaderPreferences.getListenbookDownloadQuality();
        initialSkinName = ReaderPreferences.getDefaultFont();

        // The click counter rises by one per opening until it reaches 3; e.g. stored 2 becomes 3
        // and is committed, while 3 stays 3 with no write.
        int clickedCount = ReaderPreferences.getChannelClicked();
        if (clickedCount < 3)
        {
            clickedCount++;
            ReaderPreferences.setChannelClicked(clickedCount);
            ReaderPreferences.commit();
        }
        // Same skin lookup with app-resource fallback and explicit bounds as in applyTheme.
        arrowDrawable = SkinManager.getDrawable(R.drawable.setting_item_arrow_default);
        if (arrowDrawable == null)
        {
            arrowDrawable = getResources().getDrawable(R.drawable.setting_item_arrow_default);
        }
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());

        newIconDrawable = SkinManager.getDrawable(R.drawable.new_plugin_icon);
        if (newIconDrawable == null)
        {
            newIconDrawable = getResources().getDrawable(R.drawable.new_plugin_icon);
        }
        newIconDrawable.setBounds(0, 0, newIconDrawable.getIntrinsicWidth(), newIconDrawable.getIntrinsicHeight());
        // The helper views are created once per activity instance.
        if (settingsHelper == null)
        {
            settingsHelper = new UpdateSettingView(this);
        }
        if (nativeDialogHelper == null)
        {
            nativeDialogHelper = new BrightnessAdjustView(this);
        }
        // Working copies start equal to the snapshot, so hasChanges returns false until something
        // is edited; this must come before the init methods, which read these fields.
        wlanFirstEnabled = initialWlanFirst;
        offlineDownloadEnabled = initialOfflineDownload;
        storePosition = initialStorePosition;
        continuePlayEnabled = initialContinuePlay;
        autoBrightness = initialAutoBrightness;
        brightness = initialBrightness;
        screenOffTimeout = initialScreenOffTimeout;
        downloadQuality = initialDownloadQuality;
        listenRecentlyEnabled = initialListenRecently;
        memoryResidentEnabled = initialMemoryResident;

        initClearCache();

        initWlanFirst();

        initOfflineDownload();

        initStorePosition();

        initContinuePlay();

        initMemoryResident();

        // The listen-recently row uses the same selected-half styling as the init methods, but it
        // is set up only here.
        listenRecentlyLayout = (RelativeLayout)findViewById(R.id.setting_continueplay);
        listenRecentlyLayout.setBackgroundDrawable(SkinManager
            .getDrawable(R.drawable.setting_item_last_default));
        listenRecentlyText = (TextView)findViewById(R.id.listening_book_recently_setting_txt);
        listenRecentlyText.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        listenRecentlyStatus = (TextView)findViewById(R.id.listening_book_recently_status);
        listenRecentlyStatus.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
        listenRecentlyOn = (Button)findViewById(R.id.listeningbook_recently_status_on);
        listenRecentlyOff = (Button)findViewById(R.id.listeningbook_recently_status_off);
        if (listenRecentlyEnabled)
        {
            listenRecentlyOn.setBackgroundDrawable(null);
            listenRecentlyOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
            listenRecentlyOff.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            listenRecentlyOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        }
        else
        {
            listenRecentlyOn.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            listenRecentlyOn.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
            listenRecentlyOff.setBackgroundDrawable(null);
            listenRecentlyOff.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
        }
        // One listener for the status label and both buttons.
        View.OnClickListener listener = new FirstToggleClickListener(this);
        listenRecentlyStatus.setOnClickListener(listener);
        listenRecentlyOn.setOnClickListener(listener);
        listenRecentlyOff.setOnClickListener(listener);
        initScreenOffTimeout();
        // The download-quality row: tapping it goes to ActionClickListener, while the spinner
        // below holds the three choices.
        RelativeLayout itemView = (RelativeLayout)findViewById(R.id.listen_book_download_quility_tip);
        itemView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_item_whole_bg));
        TextView tv = (TextView)findViewById(R.id.listen_book_download_quility_tip_txt);
        tv.setCompoundDrawables(null, null, arrowDrawable, null);
        tv.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));

        listenQualityResult = (TextView)findViewById(R.id.setting_quilityresult);
        listenQualityResult.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));
        itemView.setOnClickListener(new ActionClickListener(this));

        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.settingqulity_download_item1));
        list.add(getString(R.string.settingqulity_download_item2));
        list.add(getString(R.string.settingqulity_download_item3));
        listenQualityItems = list;
        listenQualitySpinner = (Spinner)findViewById(R.id.listen_book_download_quility);
        listenQualitySpinner.setFocusable(false);
        listenQualityAdapter =
            new ArrayAdapter<String>(this, R.layout.simple_spinner_item_rank, listenQualityItems);
        listenQualityAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        listenQualitySpinner.setAdapter(listenQualityAdapter);
        listenQualitySpinner.setPromptId(R.string.settinglistenbook_download_title);
        // The selection listener is detached while the starting position is set and attached again
        // right after.
        listenQualitySpinner.setOnItemSelectedListener(null);
        listenQualitySpinner.setSelection(qualityToIndex(downloadQuality), true);
        listenQualitySpinner.setOnItemSelectedListener(qualityItemSelectedListener);
        // 添加保存码率提示
        int defaultDownLoadQuality = qualityToIndex(downloadQuality);

        // qualityToIndex only returns 0, 1 or 2 and the list has three labels, so get stays in
        // range; e.g. rate 128 → index 2 → third label.
        String qualityText = (String)listenQualityItems.get(defaultDownLoadQuality);
        if (qualityText != null)
        {
            listenQualityResult.setText(qualityText);
        }

        initDefaultSetting();

        initHelpPage();

        initFeedback();

        initAbout();

        findViewById(R.id.secondary_title_bookshelf_button).setVisibility(View.INVISIBLE);
        mTitleTextView.setText(getString(R.string.menu_setting));
        // Assigned after every row exists and before onResume calls applyTheme, which needs both.
        contentLayout = (LinearLayout)findViewById(R.id.setting_customer_layout);
        mainView = (CommonSecondaryPageLayout)findViewById(R.id.setting_customer_mainview);

        // The presenter is given handler, so request replies reach SaveResultHandler;
        // sendDownloadCodeRate needs this to exist.
        requestPresenter = new RequestPresenter(this, handler);

        // Marks creation as complete.
        initStage = 1;
    }

    @Override
    protected Dialog onCreateDialog(final int id)
    {
        Dialog dialog = null;
        switch (id)
        {
        // Dialog 1 wraps the brightness view with confirm and cancel buttons, each listener also
        // receiving the dialog itself.
        case 1:
            CustomAlertDialog ssBuilder =
                new CustomAlertDialog(this, 2);
            ssBuilder.addContentView(nativeDialogHelper);
            dialog = ssBuilder.setPositiveButton(R.string.bookstore_reserve_confirm,
                new DialogSaveClickListener(this, ssBuilder)).setNegativeButton(
                R.string.bookstore_reserve_cancel, new ConfirmDialogClickListener(this, ssBuilder));
            break;
        // Dialog 6 shows a message with confirm and cancel and cannot be dismissed by back or
        // outside touch.
        case 6:
            CustomAlertDialog pBuilder =
                new CustomAlertDialog(this, 2);

            pBuilder
                .setMessage(R.string.cancel_update_dialog_msg)
                .setPositiveButton(R.string.button_confirm, new ClearDialogsClickListener(this, pBuilder))
                .setNegativeButton(R.string.button_cancel, new ShowDialogClickListener(this, pBuilder));
            pBuilder.setCancelable(false);
            dialog = pBuilder;
            break;
        // Any other id yields null.
        default:
            break;
        }

        return dialog;
    }

    /**
     * 重写该方法，将销毁成员。
     */
    @Override
    protected void onDestroy()
    {
        // Cleared only if it still points here, so a newer settings instance already published is
        // kept.
        if (instance == this)
        {
            instance = null;
        }
        if (storePositionLayout != null)
        {
            storePositionLayout = null;
        }
        if (sdModeButton != null)
        {
            sdModeButton = null;
        }
        if (phoneModeButton != null)
        {
            phoneModeButton = null;
        }

        if (defaultSettingLayout != null)
        {
            defaultSettingLayout = null;
        }
        // 清理更新资源
        if (settingsHelper != null)
        {
            settingsHelper = null;
        }
        if (memoryResidentLayout != null)
        {
            memoryResidentLayout = null;
        }
        if (memoryResidentStatus != null)
        {
            memoryResidentStatus = null;
            // The loading dialog is dismissed before superclass teardown so it does not outlive
            // its window.
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        switch (event.getKeyCode())
        {
        case KeyEvent.KEYCODE_BACK:
            // Back key-down is only recorded; returning true keeps the default back handling from
            // running.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                backKeyPressed = true;
            }
            return true;
        // Menu presses are consumed with no action.
        case KeyEvent.KEYCODE_MENU:
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event)
    {
        switch (event.getKeyCode())
        {
        case KeyEvent.KEYCODE_BACK:
            // Acts only when the key-down was seen here, so a release carried over from another
            // screen is ignored; the flag is cleared first.
            if (event.getAction() == KeyEvent.ACTION_UP && backKeyPressed)
            {
                backKeyPressed = false;
                // With changes, saveSettings decides whether to finish; without them, the pending
                // store reset is written and noticed, and the activity finishes.
                if (hasChanges())
                {
                    saveSettings();
                }
                else
                {
                    if (storePositionNeedsReset)
                    {
                        ReaderPreferences.setSettingStorePosition(storePosition);
                        ReaderPreferences.commit();
                        Toast.makeText(this,
                            R.string.settings_store_change_phone,
                            Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }
            return true;
        default:
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }

    @Override
    protected void onResume()
    {
        // applyTheme runs before super.onResume on every resume, including the first.
        applyTheme();
        super.onResume();
    }

    @Override
    protected void onBackButtonClick()
    {
        // Unlike the back-key path, this one calls finish after every branch, including when
        // saveSettings only shows the discard toast.
        if (hasChanges())
        {
            saveSettings();
        }
        else if (storePositionNeedsReset)
        {
            ReaderPreferences.setSettingStorePosition(storePosition);
            ReaderPreferences.commit();
            Toast.makeText(this, R.string.settings_store_change_phone,
                Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Set right after super.onStart so the entering animation applies to this screen.
        overridePendingTransition(R.anim.in_anim_left_to_right, R.anim.in_anim_left_to_right);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Called right after super.finish so the exit uses the left-to-right out animation.
        overridePendingTransition(R.anim.out_anim_left_to_right, R.anim.out_anim_left_to_right);
    }
}
