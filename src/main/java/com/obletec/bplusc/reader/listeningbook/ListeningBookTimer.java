/*
 * Builds the sleep-timer panel in code: a title, a row with the off and on buttons, and two rows
 * of three duration buttons that share one TimerButtonListener and differ only in their
 * ReaderAction tag. The off button gets its own TimerCancelListener. At the end of construction
 * every duration button is reset to its minute label, then the application's timerEnabled flag
 * decides whether the on or the off button gets the highlighted skin. Only while a timer runs is
 * timerCallback handed to the application, so the panel then keeps hearing its ticks.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * Sleep-timer panel of the listening-book player: an off/on pair and one button per duration
 * (10 to 120 minutes). The running timer lives in {@link ListeningBookApplication}; this panel
 * only shows and changes it.
 */
public final class ListeningBookTimer extends LinearLayout {

    final Context context;
    Button closeButton;
    Button openButton;
    Button timer10Button;
    Button timer20Button;
    Button timer30Button;
    Button timer60Button;
    Button timer90Button;
    Button timer120Button;
    /**
     * Durations in milliseconds, minutes × 60 × 1000: 10 minutes is 600000 and 120 minutes is
     * 7200000. The L on the last factor makes the final product a long.
     */
    final long timer10Millis = 10 * 60 * 1000L;
    final long timer20Millis = 20 * 60 * 1000L;
    final long timer30Millis = 30 * 60 * 1000L;
    final long timer60Millis = 60 * 60 * 1000L;
    final long timer90Millis = 90 * 60 * 1000L;
    final long timer120Millis = 120 * 60 * 1000L;
    /**
     * Created with the field initialisers, so it already exists when the constructor may hand it
     * to the application.
     */
    final TimerCallback timerCallback = new TimerViewUpdater(this);

    public ListeningBookTimer(Context context) {
        this(context, null);
    }

    public ListeningBookTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);

        TextView title = new TextView(context);
        title.setText(R.string.setting_listen_time_title);
        addView(title);

        LinearLayout switchRow = new LinearLayout(context);
        switchRow.setGravity(Gravity.CENTER_VERTICAL);
        this.closeButton = new Button(context);
        this.closeButton.setText(R.string.settingpref_off_buton);
        this.closeButton.setOnClickListener(new TimerCancelListener(this));
        this.openButton = new Button(context);
        this.openButton.setText(R.string.settingpref_open_buton);
        switchRow.addView(this.closeButton);
        switchRow.addView(this.openButton);
        addView(switchRow);

        // A single listener instance serves all six duration buttons. Only the tag set in
        // makeTimerButton tells the buttons apart.
        TimerButtonListener listener = new TimerButtonListener(this);
        LinearLayout row1 = new LinearLayout(context);
        LinearLayout row2 = new LinearLayout(context);
        // The three shorter durations go in the first row and the three longer ones in the second.
        this.timer10Button = makeTimerButton(row1, ReaderAction.TIMER10, listener);
        this.timer20Button = makeTimerButton(row1, ReaderAction.TIMER20, listener);
        this.timer30Button = makeTimerButton(row1, ReaderAction.TIMER30, listener);
        this.timer60Button = makeTimerButton(row2, ReaderAction.TIMER60, listener);
        this.timer90Button = makeTimerButton(row2, ReaderAction.TIMER90, listener);
        this.timer120Button = makeTimerButton(row2, ReaderAction.TIMER120, listener);
        addView(row1);
        addView(row2);

        // Shows the running timer, if any, and keeps receiving its ticks.
        ListeningBookApplication app = ListeningBookApplication.getInstance();
        // This has to come after all six buttons exist, because resetButton dereferences each
        // field. It is also the step that gives them their minute text, which makeTimerButton
        // leaves empty.
        invalidateManualMode();
        // Exactly one of the two switch buttons gets the white background and the custom text
        // colour, matching whether the timer runs.
        if (app.timerEnabled) {
            this.openButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            this.openButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
            // The panel subscribes only in this branch; with the timer off no callback is
            // registered here.
            app.setTimerCallback(this.timerCallback);
        } else {
            this.closeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            this.closeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        }
    }

    /**
     * Width 0 with weight 1 splits the row evenly, so each of the three buttons in a row takes a
     * third of its width.
     */
    private Button makeTimerButton(LinearLayout row, ReaderAction tag, OnClickListener listener) {
        Button button = new Button(this.context);
        button.setTag(tag);
        button.setOnClickListener(listener);
        row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        return button;
    }

    /**
     * Returns every duration button to its plain look with its minutes as text.
     */
    final void invalidateManualMode() {
        resetButton(this.timer10Button, 10);
        resetButton(this.timer20Button, 20);
        resetButton(this.timer30Button, 30);
        resetButton(this.timer60Button, 60);
        resetButton(this.timer90Button, 90);
        resetButton(this.timer120Button, 120);
    }

    /**
     * Sets the plain white background only. A highlight that was set elsewhere is replaced by this
     * call.
     */
    private void resetButton(Button button, int minutes) {
        button.setText(String.valueOf(minutes));
        button.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
    }
}
