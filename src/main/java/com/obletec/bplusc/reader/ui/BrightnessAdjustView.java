/*
 * Builds the reader's panel for screen brightness and night mode, and adds it to this
 * RelativeLayout. It uses the screen width in portrait and the screen height in landscape as the
 * panel width. The constructor loads the saved brightness and night-mode flag from
 * ReaderPreferences, skins the label, divider, icons and seek bar through SkinManager, and wires
 * the night button to NightModeToggleListener. The seek bar runs from 0 to 255 while brightness
 * values run from 30 to 255, and brightnessToProgress and updateBrightness convert between the two
 * scales. Callers attach their own seek-bar listener with setSeekBarListener and read results
 * through getBrightnessValue and getNightMode.
 */
package com.obletec.bplusc.reader.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.melderio.client.dsxs.R;

/**
 * 阅读器中屏幕亮度自定义视图
 */
public final class BrightnessAdjustView extends RelativeLayout {

    private View view = null; // 主界面的视图
    public SeekBar seekBar = null; // 亮度调整滚动条
    public final int scale = 1;// 调节亮度控件上进度条刻度
    private Button nightModeButton = null; // 夜间模式button

    /**
     * Only the constructor assigns this, with the converted progress; later seek-bar moves never
     * update it.
     */
    private int brightness = 20; // 进度条当前进度
    /**
     * Package-private so NightModeToggleListener can flip it. setNightMode changes only the button
     * label, so the flag and the label must be updated together.
     */
    boolean nightMode = false;  // 夜间模式

    private Context context;

    private TextView characterSizeLabel;
    private ImageView dividerLine;
    private ImageView lightLeftIcon;
    private ImageView lightRightIcon;

    private SeekBar.OnSeekBarChangeListener seekBarListener = null;
    /**
     * Starts as the raw saved value, on the 30 to 255 scale that brightnessToProgress expects.
     * Each updateBrightness call overwrites it, and getBrightnessValue returns it.
     */
    int brightnessValue = ReaderPreferences.getNightSetting();

    public BrightnessAdjustView(Context context) {
        super(context);

        this.context = context;

        view = ((LayoutInflater) (context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                .inflate(R.layout.screen_light_adjust_view, null);

        // Stays 0 when the orientation is neither landscape nor portrait, so the panel then gets
        // zero width.
        int width = 0;

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics metrics = new DisplayMetrics();
                DisplayMetrics dm = context.getApplicationContext()
                        .getResources().getDisplayMetrics();
                @SuppressWarnings("unused")
                int screenWidth = dm.widthPixels;
                // 横屏时使用屏幕高度作为宽度
                width = dm.heightPixels;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics metrics = new DisplayMetrics();
                DisplayMetrics dm = context.getApplicationContext()
                        .getResources().getDisplayMetrics();
                width = dm.widthPixels;
                @SuppressWarnings("unused")
                int height = dm.heightPixels;
        }

        // WindowManager.LayoutParams is a ViewGroup.LayoutParams, so addView at the end of the
        // constructor accepts it and takes the width and the WRAP_CONTENT height from it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                width, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_DITHER,
                PixelFormat.TRANSPARENT);

        characterSizeLabel = (TextView) view
                .findViewById(R.id.character_size);
        characterSizeLabel.setTextColor(SkinManager
                .getColor(R.color.white));
        dividerLine = (ImageView) view.findViewById(R.id.dialogline);
        dividerLine
                .setBackgroundDrawable(SkinManager.getDrawable(R.drawable.line));

        lightLeftIcon = (ImageView) view.findViewById(R.id.setting_light_left);
        lightLeftIcon.setBackgroundDrawable(SkinManager.getDrawable(
                R.drawable.setting_night_left));

        lightRightIcon = (ImageView) view
                .findViewById(R.id.setting_light_right);
        lightRightIcon.setBackgroundDrawable(SkinManager.getDrawable(
                R.drawable.setting_night_right));

        seekBar = (SeekBar) view.findViewById(R.id.readermodeseekbar);
        seekBar.setProgressDrawable(SkinManager.getDrawable(R.drawable.progress_horizontal));
        brightness = brightnessToProgress(ReaderPreferences.getNightSetting());
        // The max is set before the progress so that a saved value above ProgressBar's default max
        // of 100 is not clamped.
        seekBar.setMax(255);
        seekBar.setProgress(brightness);
        nightModeButton = (Button) view.findViewById(R.id.nightmode);
        nightMode = ReaderPreferences.isSettingReaderMode();
        // Only sets the button label to match the saved flag; the flag itself was already assigned
        // on the line above.
        setNightMode(nightMode);
        nightModeButton
                .setOnClickListener(new NightModeToggleListener(this));

        addView(view, params);
    }
    
    // 亮度值(30~255)换算为进度条进度(0~255)
    private static int brightnessToProgress(int brightness) {
        // Maps 30 to 0 and 255 to 255. For 142: (142 - 30) / 225 * 255 = 126.93, which rounds to
        // 127. Values below 30 give a negative progress, which the bar clamps to 0.
        return Math.round((brightness - 30) / 225f * 255f);
    }

    public final int getBrightnessValue() {
        return brightnessValue;
    }

    public final int updateBrightness(SeekBar bar, int progress) {
        // With a step of 1, dividing, rounding and multiplying leaves an integer progress
        // unchanged.
        progress = Math.round(progress / 1f) * 1;
        bar.setProgress(progress);
        // The inverse of brightnessToProgress. Progress 127 gives 30 + 127 / 255 * 225 = 142.06,
        // which rounds to 142, and progress 0 gives 30.
        brightnessValue = Math.round(30 + progress / 255f * 225);
        return brightnessValue;
    }

    public final void setBrightness(int brightness) {
        // Moves the bar only; brightnessValue is not touched here.
        this.seekBar.setProgress(brightnessToProgress(brightness));
    }

    public final void setSeekBarListener(
            SeekBar.OnSeekBarChangeListener listener) {
        seekBarListener = listener;
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    /**
     * 设置按钮显示
     * 
     * @param nightModel
     */
    public final void setNightMode(boolean nightModel) {
        // When night mode is on, the button shows the off string; otherwise it shows the open
        // string.
        if (nightModel) {
            nightModeButton.setText(context
                    .getString(R.string.settingpref_off_buton));
        } else {
            nightModeButton.setText(context
                    .getString(R.string.settingpref_open_buton));
        }
    }

    /**
     * 获取夜间模式状态
     * 
     * @return
     */
    public final boolean getNightMode() {
        return nightMode;
    }

    /**
     * 
     * 激活亮度调节进度条
     * 
     */
    public final void enableSeekBar() {
        if (seekBar != null) {
            seekBar.setEnabled(true);
        }
    }

}
