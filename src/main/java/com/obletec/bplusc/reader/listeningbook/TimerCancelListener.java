/*
 * Handles the timer's close button. When a timer is enabled, it cancels the application's sleep
 * timer, clears the flag and restyles the toggle to the closed state; otherwise it shows a long
 * toast.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class TimerCancelListener
    implements View.OnClickListener
{
    final ListeningBookTimer timer;

    TimerCancelListener(ListeningBookTimer timer)
    {
        this.timer = timer;
    }

    @Override
    public void onClick(View view)
    {
        if (ListeningBookApplication.getInstance().timerEnabled)
        {
            ListeningBookApplication.getInstance().getSleepTimer().cancel();
            ListeningBookApplication.getInstance().timerEnabled = false;
            this.timer.closeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.setting_white_button_bg));
            this.timer.closeButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_button_textcolor));
            this.timer.openButton.setBackgroundDrawable(null);
            this.timer.openButton.setTextColor(SkinManager.getColor(R.color.setting_custom_bplusc_textview_textcolor));
            this.timer.invalidateManualMode();
            return;
        }
        // Reached only when timerEnabled is false, that is, when there is no timer to cancel.
        Toast.makeText(this.timer.context, R.string.setting_listen_time_title, Toast.LENGTH_LONG).show();
    }
}
