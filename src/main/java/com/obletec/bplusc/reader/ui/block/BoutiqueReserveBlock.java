/*
 * Reserve block for boutique content, built on TwoButtonTextBlock. onConfirm shows a no-title
 * alert whose text depends on reserveType and on the confirmation type passed in. The confirm
 * button, through ReserveConfirmListener2, records orderId in the static selectedCode and shows a
 * static loading dialog. dismissLoading closes that dialog later.
 */
package com.obletec.bplusc.reader.ui.block;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

public final class BoutiqueReserveBlock extends TwoButtonTextBlock {
	@Override
	public final void onMoreClicked() {
		return;
	}

	private String sessionId;

	private String contentId;

	private String channelId;

	private String bookId;

	/**
	 * Overwritten in the constructor; because onConfirm calls equalsIgnoreCase on it, a null
	 * reserveType passed in throws there.
	 */
	private String reserveType = "";

	String orderId;

	private String productId;

	private String payType;

	private String confirmFeeDesc;

	private String prepayConfirmFeeDesc;

	private String extraInfo;

	Context hostContext;

	/**
	 * Static, so the most recently confirmed order id is shared by all instances.
	 */
	public static String selectedCode;

	/**
	 * Static and shared: only one reserve loading dialog is tracked at a time.
	 */
	static LoadingDialog loadingDialog;

	public BoutiqueReserveBlock(Context context, String title, String moreUrl, boolean showMore,
			String channelId, String reserveType, boolean showButton, boolean showCoverArea,
			String orderId, String productId, String rating, String payType, String shortDesc,
			String author, String bigLogo, String feeDesc, String tag, String confirmFeeDesc,
			String prepayConfirmFeeDesc, String extraInfo)
	{
		super(context, title, moreUrl, showMore, showButton,
				showCoverArea, orderId, productId, rating, payType, shortDesc, author, bigLogo, feeDesc, tag);
		this.hostContext = context;
		// title is stored as contentId and moreUrl as bookId.
		this.contentId = title;
		this.bookId = moreUrl;
		this.channelId = channelId;
		this.reserveType = reserveType;
		this.orderId = orderId;
		this.productId = productId;
		this.payType = payType;
		this.confirmFeeDesc = confirmFeeDesc;
		this.prepayConfirmFeeDesc = prepayConfirmFeeDesc;
		this.extraInfo = extraInfo;
	}

	@Override
	protected final void onConfirm(String type) {
		View dialogView = LayoutInflater.from(hostContext).inflate(
				R.layout.alert_dialog_no_title, null);
		TextView confirmAlertText = (TextView) dialogView.findViewById(R.id.alert_text);
		if (reserveType.equalsIgnoreCase("6")) {
			confirmAlertText.setText(R.string.boutque_reserve_alert_type_6);
		} else if (type == "SECOND_CONFIRM_FEE_DESC") {
			confirmAlertText.setText(confirmFeeDesc);
		} else if (type == "PREPAY_SECOND_CONFIRM_FEE_DESC") {
			confirmAlertText.setText(prepayConfirmFeeDesc);
		}
		// Cancelable, so the back key closes the alert with neither listener running.
		new AlertDialog.Builder(hostContext)
		.setView(dialogView)
		.setPositiveButton(R.string.boutique_reserve_confirm,
				new ReserveConfirmListener2(this))
		.setNegativeButton(R.string.boutique_reserve_cancel,
				new ReserveCancelListener2(this))
				.setCancelable(true).show();
	}

	/**
	 * Static: closes and forgets the shared dialog, and does nothing when none is showing.
	 */
	public static void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public final void release() {
		// Only contentId, bookId, channelId and sessionId are cleared here; the other fields keep
		// their values.
		super.release();
		contentId = null;
		bookId = null;
		channelId = null;
		sessionId = null;
	}
}
