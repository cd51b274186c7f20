/*
 * Abstract content block that lays out an optional picture, price, state, star rating, description
 * and up to two buttons from its constructor arguments, hiding each part whose data is null. The
 * transaction button's label and listener are picked from the transacted, prompt and
 * charge-required flags, and the prepay button from buttonMode. Confirm-style listeners write an
 * action code into the shared action field, then start login with confirmCallback, a
 * BlockActionTask that passes that code to the subclass's onActionConfirmed. initViews inflates
 * the layout into container, and the constructor looks up every view from it.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

public abstract class OneButtonBlock extends BaseBlockView {

	/** parent block layout instance */
	private LinearLayout textBlockLayout;

	/** parent button layout instance */
	private LinearLayout buttonLayout;

	/** pic info instance */
	private ImageView imageView;

	/** info content instance */
	private TextView describeText;

	/** transact button instance */
	private Button transactButton;

	/** prepay button instance */
	private Button prepayButton;

	/** fee info instance */
	private TextView feeText;

	/** state info instance */
	private TextView stateText;

	/** star storage instance */
	private RatingBar ratingBar;

	/** the button style */
	private int buttonMode;

	/** the button text */
	private String buttonText;

	/** is charged info */
	private boolean transacted;

	/** average score */
	private String rating;

	/** extra data */
	private String extraInfo;

	/** current book fee */
	private String price;

	/** current book state */
	private String state;

	/** subtitle2 info */
	private String subtitle2;

	/** sourceId info */
	private String sourceId;

	/** is payed info */
	private boolean chargeRequired;

	/** pic info */
	private String imageUri;

	/** reserve action flg */
	String action;

	/** login task */
	LoginTask confirmCallback = new BlockActionTask(this);

	/**
	 * create block instance
	 * 
	 * @param context
	 * @param name
	 * @param describe
	 * @param promptNeeded
	 */
	public OneButtonBlock(Context context, String name, String describe,
			boolean promptNeeded, boolean hasBeenCharged,
			boolean isChargeRequired, String sourceClassId, String fee,
			String info, String sub, String score, String uri,
			String extraInfo, String buttonMode, String buttonText) {

		// Every findViewById below reads container, so it must already hold the inflated layout by
		// the time this call returns.
		super(context, name, false);
		this.transacted = hasBeenCharged;
		this.chargeRequired = isChargeRequired;
		this.sourceId = sourceClassId;
		this.price = fee;
		this.state = info;
		this.subtitle2 = sub;
		this.rating = score;
		this.imageUri = uri;
		this.extraInfo = extraInfo;
		// Integer.valueOf throws NumberFormatException for null or non-numeric text; the switch
		// below handles modes 0, 1 and 2.
		this.buttonMode = Integer.valueOf(buttonMode);
		this.buttonText = buttonText;

		buttonLayout = (LinearLayout) container
				.findViewById(R.id.one_button_layout);
		textBlockLayout = (LinearLayout) container
				.findViewById(R.id.contain_one_button_text_block_layout);
		imageView = (ImageView) container
				.findViewById(R.id.one_button_text_imageView);
		describeText = (TextView) container
				.findViewById(R.id.discrib_with_one_button);
		transactButton = (Button) container
				.findViewById(R.id.transact_with_one_button);
		transactButton.setFocusable(false);

		prepayButton = (Button) container
				.findViewById(R.id.prepay_with_one_button);
		prepayButton.setFocusable(false);

		feeText = (TextView) container.findViewById(R.id.one_button_text_fee);
		stateText = (TextView) container
				.findViewById(R.id.one_button_text_state);
		ratingBar = (RatingBar) container
				.findViewById(R.id.one_button_text_block_item_rightimage_ratingbar);

		// 没有任何可显示的信息和按钮时，隐藏整个按钮区域
		if ((imageUri == null) && (price == null) && (state == null)
				&& (rating == null) && (describe == null) && (!transacted)
				&& (!promptNeeded) && (!chargeRequired) && (this.buttonMode == 0)) {

			// When the whole area is hidden, none of the views or listeners below are configured.
			buttonLayout.setVisibility(View.GONE);
		} else {
			buttonLayout.setVisibility(View.VISIBLE);
			// 设置pic信息
			if (imageUri != null) {
				imageView.setImageURI(Uri.parse(imageUri));
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}

			// 设置价格信息
			if (price != null) {
				feeText.setText(context.getResources().getString(
						R.string.one_button_text_price)
						+ price
						+ context.getResources().getString(
								R.string.util_monthly_block_txt_aft));

				feeText.setVisibility(View.VISIBLE);
			} else {
				feeText.setVisibility(View.GONE);
			}

			// Unlike the fee text, stateText is never made VISIBLE here, so with a non-null state
			// it keeps the visibility the layout gives it.
			if (state != null) {
				stateText.setText(context.getResources().getString(
						R.string.one_button_text_state)
						+ state);
			} else {
				stateText.setVisibility(View.GONE);
			}

			if (rating != null) {
				// The score is halved and 0.5 is added: "7" gives 3.5 + 0.5 = 4.0 stars and "10"
				// gives 5.5; non-numeric text throws NumberFormatException.
				ratingBar.setRating((float) Float.valueOf(rating) / 2 + 0.5f);
			} else {
				ratingBar.setVisibility(View.GONE);
			}

			// 设置描述信息
			if ((describe != null) && (describe.length() > 0)) {
				// The length check runs before trimming, so a whitespace-only description still
				// shows the view, holding empty text.
				describeText.setVisibility(View.VISIBLE);
				// 过滤掉 \r
				describe = describe.trim().replaceAll("\r", "");
				describeText.setText(describe);
			} else {
				describeText.setVisibility(View.GONE);
			}

			// 当且仅当已付费
			if (transacted) {
				// Already transacted and still charge-required: any mode except 2 shows a
				// charge-immediately button, while mode 2 hides it and always shows the prepay
				// button below instead.
				if (chargeRequired) {
					if (this.buttonMode != 2) {
						transactButton.setVisibility(View.VISIBLE);
						transactButton
								.setText(R.string.charge_immediately);
						transactButton.setOnClickListener(new ChargeClickListener(this));
					} else {
						transactButton.setVisibility(View.GONE);
					}
				} else {
					// No charge required after a transaction: the button is relabelled, but its
					// visibility is not set here, so it keeps the layout's own state.
					transactButton.setText(R.string.transact_again);
					transactButton
							.setOnClickListener(new ConfirmClickListener(this));
				}
			} else if (!promptNeeded && !chargeRequired) {
				// No prompt and no charge means there is nothing to transact, so the button is
				// hidden.
				transactButton.setVisibility(View.GONE);
			} else if (chargeRequired) {
				// Not yet transacted but charge-required: same visibility rule as the transacted
				// case, but bound to ChargeNowClickListener.
				if (this.buttonMode != 2) {
					transactButton.setVisibility(View.VISIBLE);
					transactButton
							.setText(R.string.charge_immediately);
					transactButton
							.setOnClickListener(new ChargeNowClickListener(this));
				} else {
					transactButton.setVisibility(View.GONE);
				}
			} else {
				// Remaining case: not transacted, prompt needed, no charge required;
				// FeeConfirmClickListener starts the confirm flow.
				transactButton
						.setText(R.string.transact);
				transactButton
						.setOnClickListener(new FeeConfirmClickListener(this));
			}

			// 0:表示不显示预订充值按钮 1:表示显示预订充值按钮 2:显示预定按钮
			switch (this.buttonMode) {
			// A mode other than 0, 1 or 2 matches no case and leaves the prepay button as the
			// layout defines it.
			case 0:
				prepayButton.setVisibility(View.GONE);
				break;
			case 1:

				if (!chargeRequired) {
					prepayButton.setVisibility(View.VISIBLE);
					prepayButton.setText(buttonText);

					prepayButton
							.setOnClickListener(new PrepayConfirmClickListener(this));
				} else {
					prepayButton.setVisibility(View.GONE);
				}
				break;

			case 2:
				prepayButton.setVisibility(View.VISIBLE);
				prepayButton.setText(buttonText);

				prepayButton
						.setOnClickListener(new PrepayClickListener(this));
				break;

			}

			// Only reached in the visible branch, so at least one of image, price, state or rating
			// is set here; with no description and no buttons, the text block layout is collapsed.
			if (describe == null || describe.length() <= 0) {
				if (!transacted && !promptNeeded && !chargeRequired
						&& this.buttonMode == 0) {
					textBlockLayout.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * handle action
	 * 
	 * @param action
	 *            action code
	 */
	protected abstract void onActionConfirmed(String action);

	/**
	 * Inflates with no parent; the constructor then reads each child view through container.
	 */
	@Override
	protected final void initViews() {

		// inflate one button layout
		container = (LinearLayout) inflater.inflate(
				R.layout.one_button_text_block, null);
	}

	/**
	 * Reapplies the picture from imageUri each time the block is shown, using the same rule as the
	 * constructor, even when buttonLayout was hidden there.
	 */
	@Override
	public final void onShow() {

		if (imageUri != null) {
			imageView.setImageURI(Uri.parse(imageUri));
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears view references after the superclass release; imageView, stateText and ratingBar are
	 * not cleared here.
	 */
	@Override
	public void release() {
		super.release();
		this.buttonLayout = null;
		this.textBlockLayout = null;
		this.transactButton = null;
		this.prepayButton = null;
		this.describeText = null;
		this.feeText = null;
	}
}
