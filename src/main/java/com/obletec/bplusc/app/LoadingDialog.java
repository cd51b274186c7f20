/*
 * Modal loading dialog that inflates a hint layout with an animated view and an optional message.
 * The animation starts from onStart through a posted task and stops in onStop. The back key is
 * taken over: key-down is swallowed, and key-up cancels the attached CancelListener and notifies
 * the DismissListener instead of letting Dialog cancel itself. Skin refreshes are forwarded to the
 * views collected in skinViews.
 */
package com.obletec.bplusc.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.view.CancelListener;
import com.obletec.bplusc.view.LoadingHintCenterView;
import com.obletec.bplusc.view.LoadingHintView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 标准加载动画弹出门户 用户可以取消Dialog的加载或显示，默认展示加载动画，显示提示文字，默认不显示.
 */
public final class LoadingDialog extends Dialog implements
		UiResourceUpdatable {

	// 是否全屏显示
	private boolean fullScreen = true;

	/**
	 * Notified on every back-key up, whether or not a loading view is attached.
	 */
	protected DismissListener cancelListener;
	protected CancelListener loadingView;
	private Context context;
	/**
	 * Also receives the animation view once onCreate has found it.
	 */
	protected List skinViews = new ArrayList();
	// 动画框
	LoadingHintCenterView animView;
	// 括在动画框里的公共文字提示
	private TextView hintText;
	// 需要显示括在动画框里的公共文字提示
	private CharSequence message;

	/**
	 * Uses the CMModelessDialog style and keeps fullScreen true.
	 */
	public LoadingDialog(Context context) {
		this(context, 0);
	}

	/**
	 * The byte value is never read; this overload only turns off full-screen layout.
	 */
	public LoadingDialog(Context context, byte resourceId) {
		this(context, 0);
		fullScreen = false;
	}

	/**
	 * A resourceId of 0 selects CMModelessDialog; any other value is used as the theme. animView
	 * is still null here, so the entry added is null.
	 */
	public LoadingDialog(Context context, int resourceId) {
		super(
				context,
				resourceId == 0 ? R.style.CMModelessDialog
						: resourceId);
		this.context = context;
		skinViews.add(animView);
	}

	/**
	 * Drops the listener, view, and list references; after this, updateUIResource has no list to
	 * walk.
	 */
	public final void release() {
		loadingView = null;
		cancelListener = null;
		skinViews = null;
		if (animView != null) {
			animView = null;
		}
	}

	public final void setCancelListener(DismissListener listener) {
		cancelListener = listener;
	}

	public final void setLoadingView(CancelListener cancelable) {
		loadingView = cancelable;
	}

	/**
	 * Read only in onStart, so a message set while the dialog is showing appears on the next
	 * start.
	 */
	public final void setMessage(CharSequence msg) {
		message = msg;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoadingHintView parent = (LoadingHintView) ((LayoutInflater) context
				.getSystemService((Context.LAYOUT_INFLATER_SERVICE)))
				.inflate(R.layout.loading_data_hint, null);
		setContentView(parent);
		// 支持全屏显示
		if (fullScreen) {
			// Makes the window fill the screen; the byte constructor skips this and keeps the
			// style's size.
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
		}
		// 动画框
		animView = (LoadingHintCenterView) parent
				.findViewById(R.id.loading_data_view_anim);
		// This second entry is the real view; the null added by the constructor is skipped in
		// updateUIResource.
		skinViews.add(animView);
		// 文字提示的TextView
		hintText = (TextView) parent.findViewById(R.id.loading_data_view_text);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back-key down so the default handling never starts. The
		// real handling happens on key up.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN || super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		// On back-key up, the loading view is cancelled and the listener told.
		// Returning true keeps Dialog from cancelling itself.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP && loadingView != null) {
				loadingView.cancel();
			}
			if (cancelListener != null) {
				cancelListener.onDismiss();
			}
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected final void onStart() {
		// 显示加载动画
		if (animView != null) {
			// The start is posted to the view's queue, so it runs after onStart returns rather
			// than inside it.
			animView.post(new LoadingShowTask(this));
		}
		// 如果文字提示不为空的情况下才显示
		if (message != null) {
			hintText.setText(message);
		}
		super.onStart();
	}

	@Override
	protected final void onStop() {
		// 停止加载动画
		animView.stopLoading();
		super.onStop();
	}

	/**
	 * Forwards the refresh to each non-null entry, which skips the null placed in the list by the
	 * constructor.
	 */
	@Override
	public final void updateUIResource() {
		Iterator svIterator = skinViews.iterator();
		while (svIterator.hasNext()) {
			UiResourceUpdatable updatableView = (UiResourceUpdatable) svIterator.next();
			if (updatableView != null) {
				updatableView.updateUIResource();
			}
		}
	}
}
