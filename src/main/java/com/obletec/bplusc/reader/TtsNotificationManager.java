/*
 * Process-wide ongoing notification for text-to-speech playback with a start/pause button. The
 * first getInstance call fixes the context; for a BookReader, tapping the notification reopens the
 * reader with a FromNotice extra, and the button sends start or pause broadcasts. From Honeycomb
 * on, it builds a custom RemoteViews layout and registers a receiver that relays those broadcasts
 * to the listeners set. Earlier releases use a plain Notification with title and message text.
 * Callers set ticker, message and cover, then post with showStartState or showPauseState; dismiss
 * cancels, releases everything and clears the singleton.
 */
package com.obletec.bplusc.reader;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import com.obletec.bplusc.downloadmanager.DownloadUtils;
import com.obletec.bplusc.reader.book.BookReader;
import com.melderio.client.dsxs.R;

import java.io.File;
import java.util.HashSet;

/**
 * 注意 该类作为单例，如果想更改配置信息即执行下面几个方法：dismiss--getInstance(activity)--set\\methods
 */
public final class TtsNotificationManager {
	/**
	 * Created by getInstance and cleared by dismiss, so the next getInstance builds a fresh
	 * instance.
	 */
	private static TtsNotificationManager sInstance;
	private Context context;
	private PendingIntent contentIntent;
	private PendingIntent startIntent;
	private PendingIntent pauseIntent;
	/**
	 * A fixed id means every show call replaces the same notification and dismiss cancels it.
	 */
	private final int notificationId = 20;
	private NotificationManager notificationManager;
	private android.support.v4.app.NotificationCompat.Builder notificationBuilder;

	/**
	 * True below Honeycomb, where notification is a plain Notification and remoteViews,
	 * notificationBuilder and the receiver are never set up.
	 */
	private boolean legacyNotification;
	private RemoteViews remoteViews;
	/**
	 * Title and message are stored only in legacy mode, where setLatestEventInfo reads them at
	 * show time; the custom layout receives text directly.
	 */
	private String message;
	private String title;
	/**
	 * loadCover first stores the unscaled decode here, and its callers then replace it with the
	 * scaled copy; dismiss recycles it.
	 */
	private Bitmap coverBitmap;

	private BroadcastReceiver controlReceiver = new TtsControlReceiver(this);
	
	/**
	 * Raw set of TtsStateListener objects that the control receiver notifies; it is null after
	 * dismiss.
	 */
	public HashSet listeners;

	/**
	 * A context passed after the first call is ignored until dismiss clears the instance.
	 */
	public static TtsNotificationManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new TtsNotificationManager(context);
		}
		return sInstance;
	}

	private Notification notification;

	private TtsNotificationManager(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		listeners = new HashSet();
		// The context must be an Activity because of the cast. Only a BookReader gets the content,
		// start and pause intents; otherwise they stay null.
		if ((Activity) this.context instanceof BookReader) {
			Intent intent = new Intent(this.context, BookReader.class);
			intent.putExtra("FromNotice", true);
			// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's
			// extras.
			contentIntent = PendingIntent.getActivity(this.context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT); 
			startIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(
					"action_tts_start_com.melderio.client.dsxs"), 0);
			pauseIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(
					"action_tts_pause_com.melderio.client.dsxs"), 0);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			legacyNotification = false;
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_tts_start_com.melderio.client.dsxs");
			filter.addAction("action_tts_pause_com.melderio.client.dsxs");
			this.context.registerReceiver(controlReceiver, filter);
			remoteViews = new RemoteViews(this.context.getPackageName(),
					R.layout.tts_notification_layout);
			// The title and message views are sized to whatever width the cover, shadow and button
			// leave.
			remoteViews.setInt(R.id.notification_msg, "setWidth", computeWidth());
			remoteViews.setInt(R.id.notification_title, "setWidth", computeWidth());
			notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(this.context);
			// An ongoing notification cannot be swiped away, and alert-once keeps repeated notify
			// calls from alerting again.
			notificationBuilder.setOngoing(true);
			notificationBuilder.setContent(remoteViews);
			notificationBuilder.setOnlyAlertOnce(true);
			notificationBuilder.setContentIntent(contentIntent);
			notificationBuilder.setWhen(System.currentTimeMillis());
			notificationBuilder.setSmallIcon(this.context.getApplicationInfo().icon);
		} else {
			legacyNotification = true;
			notification = new Notification();
			notification.when = System.currentTimeMillis();
			// Legacy equivalent of ongoing: clear-all does not remove it, and it is listed as an
			// ongoing event.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.icon = R.drawable.cmcc_mainmenu_mobilereader;
		}
	}
	
	/**
	 * Screen width in pixels minus the cover (sized as the notification height), shadow and button
	 * dimensions, e.g. 720 − 128 − 8 − 96 = 488.
	 */
	private int computeWidth() {
		float imageWidth = this.context.getResources().getDimension(
				R.dimen.tts_notification_height);
		float shadowWidth = this.context.getResources().getDimension(
				R.dimen.tts_notification_shadow_width);
		float buttonWidth = this.context.getResources().getDimension(
				R.dimen.tts_notification_button_width);
		DisplayMetrics metrics = this.context.getResources()
				.getDisplayMetrics();
		return (int) (metrics.widthPixels - imageWidth - shadowWidth - buttonWidth);
	}
	
	/**
	 * Decodes the app icon for a null or empty URL, otherwise the locally cached image file if it
	 * exists. Returns null when nothing decodes. Otherwise it returns a copy scaled to a square of
	 * notification height minus twice the cover padding, e.g. 128 − 2×8 = 112 px.
	 */
	private Bitmap loadCover(String imageUrl) {
		Bitmap result = null;
		if (imageUrl == null || imageUrl.equals("")) {
			result = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon);
		} else {
			DownloadUtils.getInstance();
			String path = DownloadUtils.findLocalImagePath(imageUrl);
			DownloadUtils.getInstance();
			if (path != null) {
				File file = new File(path);
				if (file.exists()) {
					result = BitmapFactory.decodeFile(path);
				}
			}
		}
		coverBitmap = result;
		return coverBitmap == null ? coverBitmap
				: Bitmap.createScaledBitmap(
						coverBitmap,
						(int) (context.getResources().getDimension(R.dimen.tts_notification_height) - 2 * context
								.getResources().getDimension(
										R.dimen.tts_notification_cover_padding)),
						(int) (context.getResources().getDimension(R.dimen.tts_notification_height) - 2 * context
								.getResources().getDimension(
										R.dimen.tts_notification_cover_padding)),
						true);
	}
	
	/**
	 * Ignored in legacy mode and for null URLs. A cover that fails to load leaves the previous
	 * image in the layout.
	 */
	public final void setCoverImage(String imageUrl) {
		if (imageUrl == null || legacyNotification)
			return;
		coverBitmap = loadCover(imageUrl);
		if (coverBitmap != null)
			remoteViews.setImageViewBitmap(R.id.cover_icon, coverBitmap);
	}

	/**
	 * Null is ignored. In legacy mode the ticker also becomes the title used at show time; in the
	 * custom layout it fills the title view.
	 */
	public final void setTickerText(String ticker) {
		if (ticker != null) {
			if (legacyNotification) {
				notification.tickerText = ticker;
				title = ticker;
			} else {
				notificationBuilder.setTicker(ticker);
				remoteViews.setTextViewText(R.id.notification_title, ticker);
			}
		}
	}

	/**
	 * Switches the button to the pause image wired to the pause broadcast and posts. If no cover
	 * is set or it was recycled, the app icon fills in first. Setter changes only appear after a
	 * show call.
	 */
	public final void showPauseState() {
		if (legacyNotification) {
			notification.setLatestEventInfo(context, title, message,
					contentIntent);
		} else {
			if (coverBitmap == null || coverBitmap.isRecycled()) {
				coverBitmap = loadCover(null);
				remoteViews.setImageViewBitmap(R.id.cover_icon, coverBitmap);
			}
			remoteViews.setInt(R.id.status_button, "setImageResource",
					R.drawable.tts_pause_button);
			remoteViews.setOnClickPendingIntent(R.id.status_button, pauseIntent);
			// A new Notification is built from the builder with the current RemoteViews, so the
			// notify below posts the latest state.
			notification = notificationBuilder.getNotification();
		}
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Same as showPauseState but with the start image and start broadcast, and without the
	 * fallback cover.
	 */
	public final void showStartState() {
		if (legacyNotification) {
			notification.setLatestEventInfo(context, title, message,
					contentIntent);
		} else {
			remoteViews.setInt(R.id.status_button, "setImageResource",
					R.drawable.tts_start_button);
			remoteViews.setOnClickPendingIntent(R.id.status_button, startIntent);
			notification = notificationBuilder.getNotification();
		}
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Null is ignored. Legacy mode keeps the text for the next show call; the custom layout gets
	 * it at once but still needs a show call to post it.
	 */
	public final void setMessage(String msg) {
		if (msg != null) {
			if (legacyNotification) {
				message = msg;
			} else {
				remoteViews.setTextViewText(R.id.notification_msg, msg);
			}
		}
	}

	/**
	 * Cancels the posted notification and releases all state, leaving this object unusable;
	 * getInstance then creates a new one. In custom-layout mode the receiver is unregistered here,
	 * so call this once per instance, since unregistering the same receiver twice throws
	 * IllegalArgumentException.
	 */
	public final void dismiss() {
		if (notificationManager != null) {
			notificationManager.cancel(notificationId);
		}
		notification = null;
		notificationManager = null;
		if (!legacyNotification) {
			context.unregisterReceiver(controlReceiver);
		}
		if (listeners != null)
			listeners.clear();
		listeners = null;
		if (coverBitmap != null) {
			coverBitmap.recycle();
			coverBitmap = null;
		}
		notificationBuilder = null;
		sInstance = null;
	}

}
