/*
 * Activity that shows pictures in a web view and lets the user open them in the paper reader. At
 * creation it reads the URL, a local-mode flag and an image group name from the intent. In local
 * mode the page is HTML built from the stored image group; otherwise the URL is loaded. The static
 * currentInstance holds the live activity: helper listeners and tasks use it as their context,
 * PictureWebViewClient uses it to show and hide the bottom panel, and a new instance finishes the
 * previous one. The zoom state set here makes PictureGestureListener ignore swipes.
 */
package com.obletec.bplusc.reader.paper.pic;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.paper.ImageGroup;
import com.obletec.bplusc.reader.paper.ImageGroupStore;
import com.obletec.bplusc.reader.paper.MnPaperCommentBar;
import com.obletec.bplusc.reader.paper.PicViewPageBuilder;
import com.obletec.bplusc.util.ContextHolder;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.TrackManager;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.web.JSWebView;
import com.melderio.client.dsxs.R;

public class MnPaperPicture extends CMActivity implements PictureControls {
	String TAG = "MnPaperPicture";
	// 正常Java应用阅读器全局变量的定义及初始化
	protected Context context = null;
	protected FrameLayout rootLayout = null;
	private RelativeLayout pictureLayout = null;
	private RelativeLayout webViewLayout;
	public MnPaperPictureWebView webView = null;
	private WebSettings webSettings;
	public LoadingDialog loadingDialog = null;
	public LoadingDialog bottomPanel = null;

	private ContextHolder cacheHelper;

	private Handler handler = new Handler();

	// About image navigation
	public boolean nextEnabled = true;
	public boolean prevEnabled = false;

	/**
	 * Written only by enableZoom and disableZoom and read by isZoomEnabled; while it is true,
	 * horizontal flings do not change the picture.
	 */
	private boolean zoomed = false;

	private String url;
	private boolean fromLocal;
	private String imageGroup;
	String shareContentShareUrl;
	String shareContentPicUrl;
	/**
	 * Keeps the URL the activity was started with, because the web view may move elsewhere;
	 * OriginalOpenTask reopens this one.
	 */
	String originalUrl;

	// Comment Bar
	private MnPaperCommentBar commentBar = null;

	/**
	 * 获取当前阅读器对象实例
	 */
	public static MnPaperPicture getCurrentInstance() {

		// Returns null before the first onCreate and after the live instance is destroyed, which
		// is why every caller checks for null.
		return currentInstance;
	}

	// current instance holder
	static MnPaperPicture currentInstance;

	/**
	 * 隐藏底部进度条
	 */
	public final void dismissBottomPanel() {
		// The null and isShowing checks turn this into a no-op before onCreate creates the panel,
		// after onDestroy clears it, or when it is already hidden.
		if (bottomPanel != null && bottomPanel.isShowing()) {
			bottomPanel.dismiss();
		}
	}
	/**
	 * 显示底部进度条
	 */
	public final void showBottomPanel() {
		if (bottomPanel != null && !bottomPanel.isShowing()) {
			bottomPanel.show();
		}
	}

	/**
	 * 显示下一张图片
	 */
	@Override
	public final void nextPicture2(){
		// The page script must define nextPicture; the session key is inserted between quotes as
		// the script's argument.
		webView.loadUrl("javascript:nextPicture('" + ErrorMessages.getSessionKey() + "')");		
	}

	/**
	 * 显示上一张图片
	 */
	@Override
	public final void previousPicture(){
		webView.loadUrl("javascript:prevPicture('" + ErrorMessages.getSessionKey() + "')");		
	}

	/**
	 * 允许放大
	 */
	@Override
	public final void enableZoom(){
		zoomed = true;
		Logger.debug(TAG, "zoom()");
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// The zoom helper runs only on SDK levels above ECLAIR_MR1 and below HONEYCOMB, and not on
		// the two model names listed.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
				&& !Build.MODEL.equals("MT870")
				&& !Build.MODEL.equals("MT917")) {
			MnPaperPictureWebView.applyZoomWorkaround(webView);
		}
	}

	/**
	 * 禁止放大
	 */
	@Override
	public final void disableZoom(){
		zoomed = false;
		Logger.debug(TAG, "zoom()");
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
	}

	/**
	 * 判断是否允许放大，是则返回true，否则返回false
	 */
	@Override
	public final boolean isZoomEnabled(){
		Logger.debug(TAG, "MnPaperPicture.java isZoom()" + " isZoom = "
				+ zoomed);
		return zoomed;
	}

	protected View.OnClickListener originalOpenClickListener = new OriginalOpenClickListener(this);
	protected View.OnClickListener currentOpenClickListener = new CurrentOpenClickListener(this);

	/**
	 * The click listeners pass these tasks to LoginHelper.login rather than opening the reader
	 * directly.
	 */
	LoginTask currentOpenTask = new CurrentOpenTask(this);
	LoginTask originalOpenTask = new OriginalOpenTask(this);

	private final int shareActionId = Menu.FIRST;
	private final int openActionId = Menu.FIRST + 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content view is set, so this call
		// comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mn_paper_picture);

		// Only one picture activity is kept alive: an older instance is finished before this one
		// takes its place.
		if (currentInstance != null && currentInstance != this) {
			currentInstance.finish();
			currentInstance = null;
		}

		ReaderPreferences.init(this);

		context = this;
		currentInstance = this;
		cacheHelper = new ContextHolder(context);

		Intent intent = getIntent();
		url = intent.getStringExtra("URL");
		fromLocal = intent.getBooleanExtra("MN_PAPER_FROM_LOCAL_MEB", false);
		imageGroup = intent.getStringExtra("IMAGE_GROUP");
		originalUrl = url;
		Logger.debug(TAG, "MnPaperPicture.java url=" + url);

		// In local mode the URL is not checked, because the content comes from the image group;
		// the string "null" is rejected regardless of case.
		if (!fromLocal
				&& (url == null || "".equals(url) || "null"
						.equalsIgnoreCase(url))) {
			Toast.makeText(context, R.string.mn_paper_picture_urlNull,
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		if (!fromLocal) {
			if (!NetworkMonitor.getInstance(context).isConnected()) {
				Toast.makeText(context, R.string.network_error_hint,
						Toast.LENGTH_LONG).show();
				finish();
			}
		}

		pictureLayout = (RelativeLayout) findViewById(R.id.mn_paper_picture_layout);
		webViewLayout = (RelativeLayout) pictureLayout
				.findViewById(R.id.readonline_webview_layout);
		webView = (MnPaperPictureWebView) webViewLayout
				.findViewById(R.id.pictureWebView);

		TrackManager.getInstance();
		boolean enabled = TrackManager.enabled;

		webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webView.requestFocus();
		webView.requestFocusFromTouch();
		webView.setPictureListener(this);
		webView.clearCookies(this);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setOnLongClickListener(new PictureLongClickListener(this));
		findViewById(R.id.mn_paper_picture_original).setOnClickListener(originalOpenClickListener);
		findViewById(R.id.mn_paper_picture_current).setOnClickListener(currentOpenClickListener);

		try {
			// Load web content from image group or online html
			if (fromLocal) {
				// In local mode without an image group name, no content is loaded and the web view
				// stays empty.
				if (imageGroup != null) {
					String groupText = "MnpaperPicture...325.." + imageGroup;
					ImageGroup group = ImageGroupStore.getInstance()
							.getImageGroup(imageGroup);
					String groupInfo = "MnpaperPicture...327.." + group.toString();
					PicViewPageBuilder builder = new PicViewPageBuilder(group);
					String content = builder.buildHtml();
					String contentText = "MnpaperPicture...330.." + content;
					// Using the asset folder as the base URL makes relative references in the
					// built HTML resolve to bundled assets.
					webView.loadDataWithBaseURL("file:///android_asset/",
							content, "text/html", "utf-8", null);
					webView.requestFocus();
					webView.invalidate();
				}
			} else {
				Logger.debug("ZM", "MnPaperPicture setWebView before loadUrl");
				webView.loadUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The panel is created after loading starts, so any page callback that arrives earlier
		// finds it null and is skipped.
		bottomPanel = new LoadingDialog(MnPaperPicture.currentInstance, false);

		LoadingDialog.noop();
		// Cancelling the bottom panel closes the whole picture activity.
		bottomPanel.setOnCancelListener(new PictureCloseListener(this));
	}

	@Override
	public void onDestroy() {
		try {
			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().removeSessionCookie();

			// The web view is cleared to null after destroy so onDetachedFromWindow skips it
			// afterwards.
			if (webView != null) {
				JSWebView.clearHTTPCache();
				webView.setVisibility(View.GONE);
				webView.clearHistory();
				webSettings.setBuiltInZoomControls(false);
				setVisible(false);
				webView.destroy();
				webView = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		dismissBottomPanel();

		loadingDialog = null;
		bottomPanel = null;
		// A newer instance may already have replaced the static field in its onCreate, so it is
		// cleared only when it still points here.
		if (currentInstance == this) {
			currentInstance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (webView!=null){
			webView.getSettings().setBuiltInZoomControls(false);
			webView.setVisibility(View.GONE);
		}
		setVisible(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the enable call in onResume, so platform notifications to web views are off
		// only while this activity is paused.
		WebView.disablePlatformNotifications();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WebView.enablePlatformNotifications();
	}

}
