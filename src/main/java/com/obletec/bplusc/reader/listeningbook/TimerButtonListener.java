/*
 * Handles a tap on one of the sleep-timer preset buttons. It marks the timer enabled, restyles the
 * open/close toggle to the open state and highlights the tapped button. It then maps the button's
 * tag to a minute count and a preset duration in milliseconds, and passes that duration and the
 * timer's callback to the application.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class TimerButtonListener implements View.OnClickListener
{
    final ListeningBookTimer timer;

    TimerButtonListener(ListeningBookTimer timer)
    {
        this.timer = timer;
    }

    @Override
    public void onClick(View view)
    {
        // Stays 0 when the tag matches no preset, so setTimerDuration then receives 0 while
        // timerMinutes keeps its previous value.
        long durationMillis = 0L;
        this.timer.invalidateManualMode();
        ListeningBookApplication.getInstance().timerEnabled = true;
        this.timer.closeButton.setBackgroundDrawable(null);
        this.timer.closeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
        this.timer.openButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
        this.timer.openButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
        view.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_orange_button_bg));
        // Tags are compared by reference, so a view tagged with an equal but distinct object
        // matches no preset.
        if (view.getTag() == ReaderAction.TIMER10)
        {
            // timerMinutes is what TimerViewUpdater reads to decide which button shows the
            // countdown.
            ListeningBookApplication.getInstance().timerMinutes = 10;
            durationMillis = this.timer.timer10Millis;
        }
        else if (view.getTag() == ReaderAction.TIMER20)
        {
            ListeningBookApplication.getInstance().timerMinutes = 20;
            durationMillis = this.timer.timer20Millis;
        }
        else if (view.getTag() == ReaderAction.TIMER30)
        {
            ListeningBookApplication.getInstance().timerMinutes = 30;
            durationMillis = this.timer.timer30Millis;
        }
        else if (view.getTag() == ReaderAction.TIMER60)
        {
            ListeningBookApplication.getInstance().timerMinutes = 60;
            durationMillis = this.timer.timer60Millis;
        }
        else if (view.getTag() == ReaderAction.TIMER90)
        {
            ListeningBookApplication.getInstance().timerMinutes = 90;
            durationMillis = this.timer.timer90Millis;
        }
        else if (view.getTag() == ReaderAction.TIMER120)
        {
            ListeningBookApplication.getInstance().timerMinutes = 120;
            durationMillis = this.timer.timer120Millis;
        }
        ListeningBookApplication.getInstance().setTimerDuration(durationMillis);
        ListeningBookApplication.getInstance().setTimerCallback(this.timer.timerCallback);
    }
}
