/*
 * Builds the comic reader's display panel in code: two radio groups for line format and page mode,
 * a row that steps the auto-play interval, and an auto-play toggle. Each radio button carries its
 * ReaderAction as a tag, which updateSelection matches against to check the right option. The
 * interval and toggle state live in this view and are read back through getInterval and
 * getAutoPlayButtonState.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

/**
 * Display and auto-play settings panel of the comic reader: line format (standard, compact,
 * loose), page mode (smooth, simulate, translate), the auto-play interval and the auto-play
 * switch. Choices are reported to the DisplaySettingListener set with setListener.
 */
public class DisplayView extends LinearLayout {

    RadioButton standardFormatButton;
    RadioButton compactFormatButton;
    RadioButton looseFormatButton;
    RadioButton smoothPageModeButton;
    RadioButton simulatePageModeButton;
    RadioButton translatePageModeButton;
    /**
     * Stays null until setListener is called.
     */
    DisplaySettingListener settingListener;

    private final RadioGroup formatGroup;
    private final RadioGroup pageModeGroup;
    private final TextView intervalText;
    private final Button autoPlayButton;
    /**
     * The constructor sets autoPlayOn to false; interval stays 0 and its text stays empty until
     * setInterval is first called.
     */
    private boolean autoPlayOn;
    private int interval;

    /**
     * Clamp bounds for setInterval, in seconds.
     */
    static final int MIN_INTERVAL = 1;
    static final int MAX_INTERVAL = 30;

    public DisplayView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        formatGroup = new RadioGroup(context);
        formatGroup.setOrientation(HORIZONTAL);
        setBackgroundColor(Color.DKGRAY);
        // Each button gets a resource id, its ReaderAction tag and a label, added to the group in
        // the order shown.
        standardFormatButton = addRadio(formatGroup, R.id.reader_display_setting_format_standard,
                ReaderAction.FORMATSTANDARD, "标准");
        compactFormatButton = addRadio(formatGroup, R.id.reader_display_setting_format_compact,
                ReaderAction.FORMATCOMPACT, "紧凑");
        looseFormatButton = addRadio(formatGroup, R.id.reader_display_setting_format_loose,
                ReaderAction.FORMATLOOSE, "宽松");
        formatGroup.setOnCheckedChangeListener(new FormatRadioListener(this));
        addView(formatGroup);

        pageModeGroup = new RadioGroup(context);
        pageModeGroup.setOrientation(HORIZONTAL);
        smoothPageModeButton = addRadio(pageModeGroup, R.id.reader_display_setting_pagemode_smooth,
                ReaderAction.FLIPSMOOTH, "平滑");
        simulatePageModeButton = addRadio(pageModeGroup,
                R.id.reader_display_setting_pagemode_simulate, ReaderAction.FLIPSIMULATE, "仿真");
        translatePageModeButton = addRadio(pageModeGroup,
                R.id.reader_display_setting_pagemode_translate, ReaderAction.FLIPTRANSLATE, "平移");
        pageModeGroup.setOnCheckedChangeListener(new PageModeRadioListener(this));
        addView(pageModeGroup);

        // the auto-play interval: fewer or more seconds a page
        LinearLayout intervalRow = new LinearLayout(context);
        Button slower = new Button(context);
        slower.setText("-1秒");
        slower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both step buttons go through setInterval, so steps stop at the bounds; from the
                // initial 0, both -1 and +1 give 1.
                setInterval(interval - 1);
            }
        });
        intervalRow.addView(slower);
        intervalText = new TextView(context);
        intervalRow.addView(intervalText);
        Button faster = new Button(context);
        faster.setText("+1秒");
        faster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInterval(interval + 1);
            }
        });
        intervalRow.addView(faster);
        addView(intervalRow);

        autoPlayButton = new Button(context);
        // Tagged like the radio buttons, with PLAYBUTTON.
        autoPlayButton.setTag(ReaderAction.PLAYBUTTON);
        autoPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the stored state and the label together.
                setAutoPlayButtonState(!autoPlayOn);
            }
        });
        addView(autoPlayButton);
        // Must run after autoPlayButton is assigned, since it writes that button's label; this
        // sets the initial off text.
        setAutoPlayButtonState(false);
    }

    /**
     * Returns the button so the constructor can keep it in a field for updateSelection.
     */
    private RadioButton addRadio(RadioGroup group, int id, ReaderAction action, String label) {
        RadioButton button = new RadioButton(getContext());
        button.setId(id);
        button.setTag(action);
        button.setText(label);
        group.addView(button);
        return button;
    }

    public final void setListener(DisplaySettingListener listener) {
        settingListener = listener;
    }

    /**
     * Checks the button whose tag is the given option, in whichever group holds it.
     */
    public final void updateSelection(ReaderAction option) {
        RadioButton[] buttons = {standardFormatButton, compactFormatButton, looseFormatButton,
                smoothPageModeButton, simulatePageModeButton, translatePageModeButton};
        for (RadioButton button : buttons) {
            // Tags are compared by reference, so only the exact ReaderAction object matches; an
            // option found in neither group leaves every button as it is. Checking a button lets
            // its RadioGroup uncheck the others in that group.
            if (button.getTag() == option) {
                button.setChecked(true);
            }
        }
    }

    /**
     * Sets and shows the auto-play interval in seconds (1 to 30).
     */
    public final void setInterval(int seconds) {
        // Clamps to 1..30 before storing; e.g. 0 becomes 1 and 31 becomes 30.
        interval = Math.max(MIN_INTERVAL, Math.min(MAX_INTERVAL, seconds));
        intervalText.setText("间隔" + interval + "秒");
    }

    public final int getInterval() {
        return interval;
    }

    public final boolean getAutoPlayButtonState() {
        return autoPlayOn;
    }

    public final void setAutoPlayButtonState(boolean on) {
        autoPlayOn = on;
        // The label is the auto-play string, a colon, then the open or off string.
        autoPlayButton.setText(getContext().getString(R.string.comic_auto_play) + ":"
                + getContext().getString(on ? R.string.settingpref_open_buton : R.string.settingpref_off_buton));
    }
}
