/*
 * Base activity that keeps a shared list of live instances so they can be finished together, wires
 * a standard title bar after each setContentView, and reacts to a skin-switch broadcast by
 * refreshing registered views. onResume stores the system brightness mode and screen-off timeout
 * and then applies the reader's own values. onPause writes the stored system values back. On first
 * creation, if no font size is stored yet, a default size is chosen from the display's pixel
 * count.
 */
package com.obletec.bplusc.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.mag.MagazineReader;
import com.obletec.bplusc.reader.paper.MnPaperReader;
import com.obletec.bplusc.reader.ui.mainscreen.MainScreen;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.settings.ScreenSettings;
import com.obletec.bplusc.httpservice.service.MainService;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.TrackManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * @ClassName: CMActivity
 * @Package: com.obletec.bplusc.app
 */
public abstract class CMActivity extends FragmentActivity {

	/**
	 * Shared by every CMActivity. It is created on the first onCreate, and each instance adds
	 * itself there and removes itself in finish() or onDestroy().
	 */
	protected static List activityList;
	protected List mSkinViewList = new ArrayList();
	/**
	 * Registered in onCreate and unregistered in onDestroy; it walks mSkinViewList when the
	 * skin-switch action arrives.
	 */
	private BroadcastReceiver mReceiver = new SkinSwitchReceiver(this);
	protected final static String Tag = "CMActivity";
	/**
	 * Set to this in onCreate, so the instanceof checks in onPause and onResume test the concrete
	 * activity class.
	 */
	private Context mContext;
	private String mEvent;
	/**
	 * Runs after every setContentView; if the layout has no secondary_title_layout, the title
	 * fields keep their earlier values, which start as null.
	 */
	private void initTitleView() {
		View view = findViewById(R.id.secondary_title_layout);
		if (view != null) {
			mTitleLayout = (LinearLayout) view;
			mTitleTextView = (TextView) (mTitleLayout
					.findViewById(R.id.secondary_title_text));
			mTitleButton = (Button) (mTitleLayout
					.findViewById(R.id.secondary_title_back_button));
			mTitleButton.setOnClickListener(new BackButtonListener(this));
			mTitleButtonRight = (Button) (mTitleLayout
					.findViewById(R.id.secondary_title_bookshelf_button));
		}
	}

	protected LinearLayout mTitleLayout;
	public TextView mTitleTextView;
	public Button mTitleButton;
	public Button mTitleButtonRight;

	/**
	 * Removes from the front, oldest first, before finishing, so the finish() override finds
	 * nothing left to remove and the loop ends once the list is empty.
	 */
	public static void popAllActivity() {
		if (activityList != null) {
			while (!activityList.isEmpty()) {
				Activity activity = (Activity) activityList.remove(0);
				if (activity != null) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * Every entry is removed from the list, but LocalMainActivity and MainScreen instances are not
	 * finished, so they keep running untracked.
	 */
	public static void popAllActivityExceptOne() {
		if (activityList != null) {
			while (!activityList.isEmpty()) {
				Activity activity = (Activity) activityList.remove(0);
				if (activity != null && !(activity instanceof LocalMainActivity) && !(activity instanceof MainScreen)) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * Drops this instance from the shared list before finishing, so a later popAllActivity does
	 * not finish it again.
	 */
	@Override
	public void finish() {
		if (activityList != null && !activityList.isEmpty()) {
			activityList.remove(this);
		}

		super.finish();
	}

	/**
	 * True only when a running process has the same name as the app package and its importance is
	 * IMPORTANCE_FOREGROUND; a null process list gives false.
	 */
	public boolean isAppOnForeground() {
		// 返回true则该应用程序在前台,否则在后台运行
		ActivityManager am = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> runningProcesses = am
				.getRunningAppProcesses();
		if (runningProcesses != null) {
			for (RunningAppProcessInfo processInfo : runningProcesses) {
				if (processInfo.processName.equals(packageName)) {
					if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Protected so subclasses can change what the title back button does; by default the activity
	 * finishes.
	 */
	protected void onBackButtonClick() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ReaderPreferences.init(this);// 初始化ReaderPreferences
		TrackManager.getInstance().init(getApplicationContext());
		TrackManager.getInstance().onError(getApplicationContext());
		// The list is created lazily by the first activity and then shared by all later ones.
		if (activityList == null) {
			activityList = new Stack();
		}

		activityList.add(this);
		mContext = this;
		// The action string must match the one SkinSwitchReceiver checks, although that check
		// ignores case.
		IntentFilter filter = new IntentFilter();
		filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
		mContext.registerReceiver(mReceiver, filter);

		// A stored size of 0 means no size has been chosen yet, so a default is set and committed
		// once.
		if (ReaderPreferences.getFontSize() == 0) {
    		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
    		float screenPx = mDisplayMetrics.widthPixels * mDisplayMetrics.heightPixels;
    		// The first product is 921600; for example, a 1920x1080 display gives 2073600, which
    		// matches and selects 22, while a 1080x2340 display gives 2527200 and gets 21.
    		if (screenPx == (640 * 180 * 8) || screenPx == (1920 * 1080)) {
    			ReaderPreferences.setFontSize(22);
    		} else {
    			ReaderPreferences.setFontSize(21);
    		}
    		ReaderPreferences.commit();
    	}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered before the list is set to null, so a late broadcast cannot
		// iterate a null list; after this, registerSkinView does nothing.
		mContext.unregisterReceiver(mReceiver);
		mSkinViewList = null;
		if (activityList != null) {
			activityList.remove(this);
		}
	}

	public void onPhoneIdle() {
	}

	public void onPhoneRing() {
	}

	/**
	 * Restores the values saved in onResume. The brightness mode is restored only for the three
	 * reader activities, but the screen-off timeout is restored for every activity.
	 */
	@Override
	protected void onPause() {
		if (mContext != null
				&& (mContext instanceof BookReader
						|| mContext instanceof MnPaperReader || mContext instanceof MagazineReader)) {
			ScreenSettings.setSystemBrightness(this, ReaderPreferences.getSystemScreenBrightnessMode());
		}
		ScreenSettings.setScreenOffTimeout(this, ReaderPreferences.getSystemScreenOffTimeout());
		super.onPause();
	}

	@Override
	protected void onResume() {

        Logger.info("wjd", "progress id from '" + ReaderPreferences.getMyProgressId());
        // If a stored progress id exists (not -99) and differs from the current process id,
        // MainService is stopped and every tracked activity, plus LocalMainActivity's instance, is
        // finished.
        if (ReaderPreferences.getMyProgressId() != -99 && ReaderPreferences.getMyProgressId() != android.os.Process.myPid()) {
            Logger.info("wjd", "progress has killed, as progress id from '"
                     + ReaderPreferences.getMyProgressId() + "'change to '" + android.os.Process.myPid() + "'");
            stopService(new Intent(this, MainService.class));
            CMActivity.popAllActivity();
            if (LocalMainActivity.getInstance() != null) {
                LocalMainActivity.getInstance().finish();
            }
        }

		// Save system settings
		ReaderPreferences.setSystemScreenBrightnessMode(ScreenSettings
				.getSystemBrightness(this));
		// These saved system values are captured before the reader's timeout is applied, so
		// onPause can put them back.
		ReaderPreferences.setSystemScreenOffTimeout(ScreenSettings
				.getScreenOffTimeout(this));
		ReaderPreferences.commit();

		// Screen settings
		ScreenSettings.setScreenOffTimeout(this,
				ReaderPreferences.getScreenOffTimeout());
		// In reader activities, the night setting is seeded once from the system brightness if it
		// is still 0 on the first visit, and it is then applied as the window brightness on every
		// resume.
		if (mContext != null
				&& (mContext instanceof BookReader
						|| mContext instanceof MnPaperReader || mContext instanceof MagazineReader)) {
			// Save system setting
			if (ReaderPreferences.isFirstInReader()
					&& ReaderPreferences.getNightSetting() == 0) {
				ReaderPreferences.setNightSetting(ScreenSettings
						.getSystemBrightness(this));
				ReaderPreferences.setFirstInReader(false);
				ReaderPreferences.commit();
			}
			ScreenSettings.setWindowBrightness(this,
					ReaderPreferences.getNightSetting());
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Views added here are refreshed by SkinSwitchReceiver; once onDestroy has nulled the list,
	 * new views are ignored.
	 */
	public void registerSkinView(UiResourceUpdatable view) {
		if (mSkinViewList != null) {
			mSkinViewList.add(view);
		}
	}

	/**
	 * Both overloads call initTitleView, so any layout with the shared title bar gets its back
	 * button wired.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initTitleView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initTitleView();
	}

	/**
	 * Stores the event name in mEvent and reports a key-value event to TrackManager using the
	 * application context.
	 */
	public void startTrackOKEvent(String eventType, String eventValue, String event) {
		HashMap<String, String> params = new HashMap();
		params.put(eventType, eventValue);
		this.mEvent = event;
		TrackManager.getInstance().onKvEvent(
				getApplicationContext());
	}
}
