/*
 * Receives signal-strength updates registered by PhoneStateManager.startListening and keeps the
 * shared ErrorMessages.weakSignal flag current off Wi-Fi.
 */
package com.obletec.bplusc.httpservice.network;

import android.telephony.PhoneStateListener;

import com.obletec.bplusc.util.ErrorMessages;

final class PhoneSignalListener extends PhoneStateListener
{
	final PhoneStateManager owner;
	
	PhoneSignalListener(PhoneStateManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onSignalStrengthChanged(int asu)
	{
		super.onSignalStrengthChanged(asu);
	
		// Flags a weak signal only when not on Wi-Fi
		if (NetworkMonitor.getInstance(PhoneStateManager.appContext)
				.getNetworkType() != NetworkType.WIFI)
		{
			// An asu of 7 or less sets the flag, so 5 gives true and 12 gives false; on Wi-Fi the
			// previous value stays untouched.
			if (asu <= 7)
			{
				ErrorMessages.weakSignal = true;
			}
			else
			{
				ErrorMessages.weakSignal = false;
			}
		}
	}
	
}
