package com.obletec.bplusc.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.recentlyread.AccountBinder;
import com.obletec.bplusc.reader.recentlyread.MySpaceSetSecurityQuestionActivity;
import com.obletec.bplusc.reader.recentlyread.WlanModifyPassword;

/**
 * The personal space and search page of the local shelf, shown as a common web page. The personal
 * centre's account links call the "client" bridge: change the password, set the security question,
 * unbind the payment number; the page reloads when an unbind succeeds.
 */
public class PersonalWebPage extends CommonWebPage
{
	private final BroadcastReceiver bindReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getBooleanExtra("UNBIND_SUCCESS", false) && webView != null)
			{
				webView.reload();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		registerReceiver(bindReceiver, new IntentFilter("PERSONAL_PAGE_BIND_BROADCAST_com.melderio.client.dsxs"));
	}

	final void onCallBack(BPlusCWebView.Actions actions)
	{
		switch (actions)
		{
		case modifyPassword:
			startActivity(new Intent(this, WlanModifyPassword.class).putExtra("name",
					ReaderPreferences.getEptAccountNumber()));
			break;
		case setSecurityQuestion:
			startActivity(new Intent(this, MySpaceSetSecurityQuestionActivity.class));
			break;
		case unbindPayMsisdn:
			new AccountBinder(this).bindAccount();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(bindReceiver);
		super.onDestroy();
	}
}
