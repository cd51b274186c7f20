/*
 * Reflects the sleep timer on the timer screen. Each tick writes the formatted remaining time onto
 * the preset button that matches the application's timerMinutes and keeps that button highlighted.
 * Completion cancels the timer, clears the enabled flag and restyles the toggle to closed, the
 * same steps the close button takes.
 */
package com.obletec.bplusc.reader.listeningbook;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class TimerViewUpdater implements TimerCallback
{
    final ListeningBookTimer timer;

    TimerViewUpdater(ListeningBookTimer timer)
    {
        this.timer = timer;
    }

    @Override
    public void onTick(long millisLeft)
    {
        // Only one button changes per tick, and a minute value other than 10, 20, 30, 60, 90 or
        // 120 shows nothing. For example, 754321 ms left on the 30-minute preset shows 12:34.
        if (ListeningBookApplication.getInstance().timerMinutes == 10)
        {
            this.timer.timer10Button.setText(TimeFormatter.formatMillis(millisLeft));
            // The highlight is re-applied on every tick so the running preset stays marked.
            this.timer.timer10Button.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
            return;
        }
        if (ListeningBookApplication.getInstance().timerMinutes == 20)
        {
            this.timer.timer20Button.setText(TimeFormatter.formatMillis(millisLeft));
            this.timer.timer20Button.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
            return;
        }
        if (ListeningBookApplication.getInstance().timerMinutes == 30)
        {
            this.timer.timer30Button.setText(TimeFormatter.formatMillis(millisLeft));
            this.timer.timer30Button.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
            return;
        }
        if (ListeningBookApplication.getInstance().timerMinutes == 60)
        {
            this.timer.timer60Button.setText(TimeFormatter.formatMillis(millisLeft));
            this.timer.timer60Button.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
            return;
        }
        if (ListeningBookApplication.getInstance().timerMinutes == 90)
        {
            this.timer.timer90Button.setText(TimeFormatter.formatMillis(millisLeft));
            this.timer.timer90Button.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
            return;
        }
        if (ListeningBookApplication.getInstance().timerMinutes == 120)
        {
            this.timer.timer120Button.setText(TimeFormatter.formatMillis(millisLeft));
            this.timer.timer120Button.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
        }
    }

    @Override
    public void onTimerFinished(PlaybackEvent event)
    {
        // These are the same steps the close button runs, so a timer that ends on its own leaves
        // the screen as a cancelled one would.
        ListeningBookApplication.getInstance().getSleepTimer().cancel();
        ListeningBookApplication.getInstance().timerEnabled = false;
        this.timer.closeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
        this.timer.closeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        this.timer.openButton.setBackgroundDrawable(null);
        this.timer.openButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
        this.timer.invalidateManualMode();
    }
}
