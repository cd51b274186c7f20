package com.obletec.bplusc.reader;

import android.content.Context;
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
    DisplaySettingListener settingListener;

    private final RadioGroup formatGroup;
    private final RadioGroup pageModeGroup;
    private final TextView intervalText;
    private final Button autoPlayButton;
    private boolean autoPlayOn;

    public DisplayView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        formatGroup = new RadioGroup(context);
        formatGroup.setOrientation(HORIZONTAL);
        standardFormatButton = addRadio(formatGroup, R.id.reader_display_setting_format_standard,
                ReaderAction.FORMATSTANDARD);
        compactFormatButton = addRadio(formatGroup, R.id.reader_display_setting_format_compact,
                ReaderAction.FORMATCOMPACT);
        looseFormatButton = addRadio(formatGroup, R.id.reader_display_setting_format_loose,
                ReaderAction.FORMATLOOSE);
        formatGroup.setOnCheckedChangeListener(new FormatRadioListener(this));
        addView(formatGroup);

        pageModeGroup = new RadioGroup(context);
        pageModeGroup.setOrientation(HORIZONTAL);
        smoothPageModeButton = addRadio(pageModeGroup, R.id.reader_display_setting_pagemode_smooth,
                ReaderAction.FLIPSMOOTH);
        simulatePageModeButton = addRadio(pageModeGroup,
                R.id.reader_display_setting_pagemode_simulate, ReaderAction.FLIPSIMULATE);
        translatePageModeButton = addRadio(pageModeGroup,
                R.id.reader_display_setting_pagemode_translate, ReaderAction.FLIPTRANSLATE);
        pageModeGroup.setOnCheckedChangeListener(new PageModeRadioListener(this));
        addView(pageModeGroup);

        intervalText = new TextView(context);
        addView(intervalText);

        autoPlayButton = new Button(context);
        autoPlayButton.setTag(ReaderAction.PLAYBUTTON);
        autoPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAutoPlayButtonState(!autoPlayOn);
            }
        });
        addView(autoPlayButton);
        setAutoPlayButtonState(false);
    }

    private RadioButton addRadio(RadioGroup group, int id, ReaderAction action) {
        RadioButton button = new RadioButton(getContext());
        button.setId(id);
        button.setTag(action);
        button.setText(action.name());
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
            if (button.getTag() == option) {
                button.setChecked(true);
            }
        }
    }

    /**
     * Shows the auto-play interval in seconds.
     */
    public final void setInterval(int seconds) {
        intervalText.setText(String.valueOf(seconds));
    }

    public final boolean getAutoPlayButtonState() {
        return autoPlayOn;
    }

    public final void setAutoPlayButtonState(boolean on) {
        autoPlayOn = on;
        autoPlayButton.setText(on ? R.string.settingpref_open_buton : R.string.settingpref_off_buton);
    }
}
