/*
 * Drives the loading dialog one tick per message. Each tick raises
 * LoginFailureDialogs.elapsedSeconds, moves the progress bar and rotates the header text. It then
 * reschedules message 0 on timerHandler until 45 ticks. Normally ticks are one second apart and
 * the end sends 201. After cancellation, ticks run with no delay and the end sends 200. Both
 * endings call dismissLoading.
 */
package com.obletec.bplusc.login;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.NetworkType;
import com.melderio.client.dsxs.R;

/**
 * 用来更新加载界面的Handler
 */
final class LoadingProgressHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		LoginFailureDialogs.elapsedSeconds++;
		LoginFailureDialogs.progressBar.setProgress(LoginFailureDialogs.elapsedSeconds);
		
		// Overwritten below from the network type before it is used.
		int repeatNum = 4;
		int timesPerCycleNum = 1;
		// Cancelled ticks run back-to-back, so the text cycle is stretched tenfold to stay
		// visible.
		int repeatTimesPerSecond = (LoginFailureDialogs.cancelled ? 10 : 1);
		//不管连接网络是wifi还是cmwap显示文字都是交替的，只是不同网络的循环时间不一样。
		NetworkMonitor.getInstance(LoginFailureDialogs.appContext).updateNetworkState();
		if (NetworkMonitor.getNetworkType() == NetworkType.MOBILE_WAP) {
			repeatNum = 4;
		} else {
			repeatNum = 3;
		}
		// Example, not cancelled on WAP: elapsed % 4 of 1, 2, 3 and 0 shows text1, text2, text3
		// and text4. On other networks, % 3 gives text1, text2, then text3 at 0. Cancelled on WAP,
		// the marks are 10, 20, 30 and 0 of 40.
		if (LoginFailureDialogs.elapsedSeconds % (repeatNum * repeatTimesPerSecond) == (timesPerCycleNum * repeatTimesPerSecond)) {
			LoginFailureDialogs.headerText.setText(R.string.loading_welcome_text1);
		} else if (LoginFailureDialogs.elapsedSeconds % (repeatNum * repeatTimesPerSecond) == (timesPerCycleNum * repeatTimesPerSecond) * 2) {
			LoginFailureDialogs.headerText.setText(R.string.loading_welcome_text2);
		} else if (LoginFailureDialogs.elapsedSeconds % (repeatNum * repeatTimesPerSecond) == (timesPerCycleNum * repeatTimesPerSecond) * 3) {
			LoginFailureDialogs.headerText.setText(R.string.loading_welcome_text3);
		} else if (LoginFailureDialogs.elapsedSeconds % (repeatNum * repeatTimesPerSecond) == (timesPerCycleNum * repeatTimesPerSecond) * 0) {
			NetworkMonitor.getInstance(LoginFailureDialogs.appContext).updateNetworkState();
			if (NetworkMonitor.getNetworkType() == NetworkType.MOBILE_WAP) {
				LoginFailureDialogs.headerText.setText(R.string.loading_welcome_text4);
			} else {
				LoginFailureDialogs.headerText.setText(R.string.loading_welcome_text3);
			}
		}
		
		// The four branches cover every combination of timeout and cancellation, so exactly one
		// runs per tick.
		if (LoginFailureDialogs.elapsedSeconds >= 45 && !LoginFailureDialogs.cancelled) {

			if (LoginFailureDialogs.callbackHandler != null) {
				LoginFailureDialogs.callbackHandler.sendEmptyMessage(201);
			}

			LoginFailureDialogs.dismissLoading();

		} else if(LoginFailureDialogs.elapsedSeconds >= 45 && LoginFailureDialogs.cancelled){
			
			// Clears pending ticks so none fire after the dialog is dismissed.
			LoginFailureDialogs.timerHandler.removeMessages(0);
			if (LoginFailureDialogs.callbackHandler != null) {
				LoginFailureDialogs.callbackHandler.sendEmptyMessage(200);
			}

			LoginFailureDialogs.dismissLoading();

		} else if (LoginFailureDialogs.elapsedSeconds < 45 && LoginFailureDialogs.cancelled) {

			// Zero delay makes the bar run to 45 quickly once loading is cancelled.
			LoginFailureDialogs.timerHandler.sendEmptyMessageDelayed(0, 0);

		} else if (LoginFailureDialogs.elapsedSeconds < 45 && !LoginFailureDialogs.cancelled) {

			/* 未超时则继续循环 */
			LoginFailureDialogs.timerHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}
}
