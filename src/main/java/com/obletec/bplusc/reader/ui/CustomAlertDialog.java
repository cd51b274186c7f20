/*
 * Skinned dialog built from cm_reader_dialog, with optional title, message, custom content and
 * button sections. The constructor inflates the layout, calls updateUIResource to look up the
 * title and buttons and apply SkinManager colors and drawables, and then hides every section.
 * Chainable builder methods reveal only the sections the caller sets, and buttonMode decides which
 * button row they fill. onCreate sizes the content to the short screen side minus a margin on each
 * side. show() adds the divider line only when a title sits above a message or content.
 * releaseViews drops every view reference, so it must come last.
 */
package com.obletec.bplusc.reader.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.melderio.client.dsxs.R;

/**
 * 实现提示对话框样式，定义对话框整体布局
 */
public class CustomAlertDialog extends Dialog implements UiResourceUpdatable{
	/**
	 * Points to the most recently constructed dialog. Builder methods return the receiver, and
	 * releaseViews sets this field back to null.
	 */
	public static CustomAlertDialog instance = null;
	/**
	 * Supplies the default confirm and cancel labels for the String button setters.
	 */
	private Context context; // 父context
	/**
	 * Set per dialog by the constructor. 1 means one button, 2 means
	 * OK and cancel, and 3 adds retry. Any other value makes the button setters show the button
	 * row without changing any button.
	 */
	private int buttonMode = 2; // 按钮模式：1单个按钮，2两个按钮，3是三个按钮

	private LayoutInflater inflater = null; // 实例化layout

	/**
	 * Built once in the constructor and applied in onCreate.
	 */
	private LinearLayout.LayoutParams contentParams = null;

	/**
	 * Every other view field is found under this root.
	 */
	private LinearLayout rootLayout = null; // 显示的view,包含以下子View
	private LinearLayout titleLayout = null; // 标题区域layout
	private ImageView titleIcon = null;
	private TextView titleView = null;
	private LinearLayout lineLayout = null; // 分割线layout
	private TextView messageView = null;
	private LinearLayout contentLayout = null;

	private LinearLayout buttonsLayout = null; // 默认按钮区域 layout

	private Button okButton = null;
	private Button cancelButton = null;
	private Button retryButton = null;

	private LinearLayout singleButtonLayout = null;

	/**
	 * Reassigned by every updateUIResource call, so it refers to this dialog's single button.
	 */
	private Button singleOkButton = null;

	public CustomAlertDialog(Context context, int buttonMode) {
		super(context, R.style.dialog);
		instance = this;
		this.context = context;
		this.buttonMode = buttonMode;

		inflater = LayoutInflater.from(context);

		// 增加margin
		int margin = context
				.getResources()
				.getDimensionPixelSize(R.dimen.alert_dialog_view_margin);
		DisplayMetrics dm = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		// Taking the smaller dimension gives the same dialog width in either orientation.
		int shortWidth = ((dm.widthPixels < dm.heightPixels) ? dm.widthPixels
				: dm.heightPixels);

		int totalW = shortWidth;

		// For example, a 720 x 1280 screen with a 24 px margin gives 720 - 48 = 672 px.
		contentParams = new LinearLayout.LayoutParams(totalW - margin * 2,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.cm_reader_dialog, null);

		titleLayout = (LinearLayout) rootLayout
				.findViewById(R.id.title_layout);
		titleIcon = (ImageView) rootLayout.findViewById(R.id.title_icon);
		lineLayout = (LinearLayout) rootLayout
				.findViewById(R.id.line_layout);
		contentLayout = (LinearLayout) rootLayout
				.findViewById(R.id.content_layout);
		buttonsLayout = (LinearLayout) rootLayout
				.findViewById(R.id.buttons_layout);
		singleButtonLayout = (LinearLayout) rootLayout
				.findViewById(R.id.singlebtn_layout);

		messageView = (TextView) rootLayout.findViewById(R.id.message);

		// Must run before the hides that follow, because titleView and the three row buttons are
		// only assigned inside updateUIResource; without it those calls would hit null.
		updateUIResource();

		// All sections start hidden, the builders reveal what the caller sets, and show() decides
		// the divider line.
		titleLayout.setVisibility(View.GONE);
		titleIcon.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		lineLayout.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
		singleButtonLayout.setVisibility(View.GONE);
	}

	/**
	 * 获取确定按钮
	 */
	public final Button getOkButton() {
		return okButton;
	}

	/**
	 * 设置对话框标题
	 * 
	 * @param titleId
	 */
	public final CustomAlertDialog setDialogTitle(int titleId) {
		titleLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(titleId);

		return this;
	}

	public final CustomAlertDialog addTitleView(View titleView) {
		titleLayout.setVisibility(View.VISIBLE);
		// Index 0 puts the caller's view ahead of the layout's own icon and title children.
		titleLayout.addView(titleView, 0);

		return this;
	}

	/**
	 * 设置对话框标题
	 * 
	 * @param title
	 */
	public final CustomAlertDialog setDialogTitle(String title) {
		titleLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);

		return this;
	}

	/**
	 * 设置对话框消息显示文字
	 * 
	 * @param msgId
	 */
	public final CustomAlertDialog setMessage(int msgId) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(msgId);

		return this;
	}
	
	public final CustomAlertDialog setMessage(String message) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(message);

		return this;
	}

	public final CustomAlertDialog addContentView(View child) {
		contentLayout.setVisibility(View.VISIBLE);
		// Each call appends another child, so repeated calls stack content vertically.
		contentLayout.addView(child);

		return this;
	}

	public final CustomAlertDialog setPositiveButton(int textId,
			View.OnClickListener yesOnClickListener) {
		buttonsLayout.setVisibility(View.VISIBLE);
		switch (buttonMode) {
		case 1:
			// Mode 1 routes both setPositiveButton and setNegativeButton to the one single button,
			// so whichever is called last sets its text and listener. The two-button row is hidden
			// again below.
			singleButtonLayout.setVisibility(View.VISIBLE);
			singleOkButton.setText(textId);
			singleOkButton.setOnClickListener(yesOnClickListener);
			buttonsLayout.setVisibility(View.GONE);
			break;
		case 2:
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(textId);
			okButton.setOnClickListener(yesOnClickListener);
			singleButtonLayout.setVisibility(View.GONE);
			// Cancel is made visible even if setNegativeButton is never called; it then keeps the
			// text from the layout.
			cancelButton.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			break;
		case 3:
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(textId);
			okButton.setOnClickListener(yesOnClickListener);
			singleButtonLayout.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		return this;
	}

	public final CustomAlertDialog setPositiveButton(String text,
			View.OnClickListener yesOnClickListener) {
		// A null or empty label falls back to the confirm string; the int overload has no such
		// fallback.
		if (text == null || "".equals(text))
			text = context.getResources().getString(R.string.button_confirm);
		buttonsLayout.setVisibility(View.VISIBLE);
		switch (buttonMode) {
		case 1:
			singleButtonLayout.setVisibility(View.VISIBLE);
			singleOkButton.setText(text);
			singleOkButton.setOnClickListener(yesOnClickListener);
			buttonsLayout.setVisibility(View.GONE);
			break;
		case 2:
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(text);
			okButton.setOnClickListener(yesOnClickListener);
			singleButtonLayout.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			break;
		case 3:
			okButton.setVisibility(View.VISIBLE);
			okButton.setText(text);
			okButton.setOnClickListener(yesOnClickListener);
			singleButtonLayout.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		return this;
	}

	/**
	 * 设置对话框按钮的显示文字，监听响应
	 * 
	 * @param textId
	 * @param noOnClickListener
	 */
	public final CustomAlertDialog setNegativeButton(int textId,
			View.OnClickListener noOnClickListener) {
		buttonsLayout.setVisibility(View.VISIBLE);
		switch (buttonMode) {
		case 1:
			// Shares the single button with setPositiveButton, so in mode 1 the later call
			// overwrites the earlier one.
			singleButtonLayout.setVisibility(View.VISIBLE);
			singleOkButton.setText(textId);
			singleOkButton.setOnClickListener(noOnClickListener);
			buttonsLayout.setVisibility(View.GONE);
			break;
		case 2:
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(textId);
			cancelButton.setOnClickListener(noOnClickListener);
			singleButtonLayout.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			break;
		case 3:
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(textId);
			cancelButton.setOnClickListener(noOnClickListener);
			singleButtonLayout.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		return this;
	}

	public final CustomAlertDialog setNegativeButton(String text,
			View.OnClickListener noOnClickListener) {
		// A null or empty label falls back to the cancel string.
		if (text == null || "".equals(text))
			text = context.getResources().getString(R.string.button_cancel);
		buttonsLayout.setVisibility(View.VISIBLE);
		switch (buttonMode) {
		case 1:
			singleButtonLayout.setVisibility(View.VISIBLE);
			singleOkButton.setText(text);
			singleOkButton.setOnClickListener(noOnClickListener);
			buttonsLayout.setVisibility(View.GONE);
			break;
		case 2:
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(text);
			cancelButton.setOnClickListener(noOnClickListener);
			singleButtonLayout.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.GONE);
			break;
		case 3:
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(text);
			cancelButton.setOnClickListener(noOnClickListener);
			singleButtonLayout.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		return this;
	}

	/**
	 * 销毁时回收内存
	 */
	public final void releaseViews() {
		// After this, every builder method, show() and updateUIResource dereference null fields,
		// so call it only once the dialog is finished with.
		rootLayout = null;

		contentParams = null;

		titleLayout = null;

		titleIcon = null;
		titleView = null;

		lineLayout = null;

		messageView = null;

		contentLayout = null;

		buttonsLayout = null;
		okButton = null;
		cancelButton = null;
		retryButton = null;

		singleButtonLayout = null;
		singleOkButton = null;
		instance = null;
	}

	/**
	 * Works in any buttonMode and leaves the two-button row as it is, unlike setPositiveButton in
	 * mode 1.
	 */
	public final void setSingleButton(String text, View.OnClickListener oklistener) {
		singleButtonLayout.setVisibility(View.VISIBLE);
		singleOkButton.setText(text);
		singleOkButton.setOnClickListener(oklistener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before content is added, so this must
		// precede setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(rootLayout, contentParams);

	}

	/**
	 * 在显示对话框前调整lineLayout的显隐
	 */
	@Override
	public void show() {
		// 显示失败时关闭对话框
		try {
			// For example, a title with a message shows the divider, while a title alone or a
			// message alone does not. Once shown, the divider stays visible on later show() calls.
			if ((titleLayout.getVisibility() == View.VISIBLE)
					&& ((messageView.getVisibility() == View.VISIBLE) || (contentLayout
							.getVisibility() == View.VISIBLE))) {
				lineLayout.setVisibility(View.VISIBLE);
			}

			// Any exception thrown while showing is printed, and the dialog is dismissed rather
			// than left half-shown.
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}

	@Override
	public void updateUIResource() {

		// Looks every view up again from rootLayout and reapplies the skin, so calling this after
		// a skin change restyles an existing dialog. It needs rootLayout, so it fails after
		// releaseViews.
		okButton = (Button) rootLayout.findViewById(R.id.button_ok);
		okButton.setBackgroundDrawable(SkinManager
				.getDrawable(R.drawable.btn_blue_style));
		okButton.setTextColor(SkinManager.getColor(R.color.white));

		cancelButton = (Button) rootLayout.findViewById(R.id.button_cancel);
		cancelButton.setBackgroundDrawable(SkinManager
				.getDrawable(R.drawable.btn_white_style));
		cancelButton.setTextColor(SkinManager
				.getColor(R.color.cmalertdialog_cancelbtn_text_color));

		titleView = (TextView) rootLayout.findViewById(R.id.title);
		titleView.setTextColor(SkinManager.getColor(R.color.white));
		messageView = (TextView) rootLayout.findViewById(R.id.message);
		messageView.setTextColor(SkinManager.getColor(R.color.white));
		retryButton = (Button) rootLayout.findViewById(R.id.retry);
		retryButton.setBackgroundDrawable(SkinManager
				.getDrawable(R.drawable.btn_white_style));
		retryButton.setTextColor(SkinManager
				.getColor(R.color.setting_page_textview_color));

		singleOkButton = (Button) rootLayout.findViewById(R.id.single_btn_ok);
		singleOkButton.setBackgroundDrawable(SkinManager
				.getDrawable(R.drawable.btn_blue_style));
		singleOkButton.setTextColor(SkinManager.getColor(R.color.white));
	}

}
