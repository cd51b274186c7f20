/*
 * Abstract block showing a product's image, price, state, rating and description, with a left
 * transact button and a right prepay button. The buttons' text and listeners depend on the bought,
 * subscribed and chargeable flags and the buttonState number. The constructor stores its
 * arguments, finds views in the container from initViews, and hides the whole button layout when
 * every optional input is empty. TransactAgainClickListener sets pendingParam and starts login
 * with loginCallback. TwoButtonLoginCallback then passes pendingParam to onConfirm, which
 * subclasses implement.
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

/**
 * block</br>
 */
public abstract class TwoButtonTextBlock extends BaseBlockView
{
	/**
	 * text image 控件
	 */
	private ImageView textImage;

	/**
	 * 查看全部
	 */
	private Button lookAllButton;

	/**
	 * 资费
	 */
	private TextView feeView;

	/**
	 * 状态
	 */
	private TextView stateView;

	/**
	 * 评分条
	 */
	private RatingBar ratingBar;

	/**
	 * 描述
	 */
	private TextView describeView;
	/**
	 * 线性布局
	 */
	private LinearLayout buttonLayout;

	/**
	 * 登录回调
	 */
	LoginTask loginCallback = new TwoButtonLoginCallback(this);

	/**
	 * 待操作参数
	 */
	String pendingParam;

	/**
	 * Parsed from BUTTON_STATE. 0 hides the prepay button, and 1 shows it only when not
	 * chargeable. 2 shows it and hides any "charge immediately" button.
	 */
	private int buttonState;

	private boolean chargeable;

	private boolean subscribed;

	private String priceText;

	private String stateText;

	private String extraText;

	private String ratingText;

	private String imageUri;

	private String buttonText;


	private String titleText;


	private Button transactButton;

	private Button prepayButton;

	private String buttonLabel;

	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文环境
	 * @param label
	 *            标签
	 * @param description
	 *            描述
	 * @param bought
	 *            是否已经购买
	 * @param subscribulbed
	 *            是否已预约
	 * @param c
	 *            是否显示立即付费
	 * @param TITLE_TEXT
	 *            标题
	 */
	public TwoButtonTextBlock(final Context context, final String label,
			final String description, boolean bought, boolean subscribulbed,
			boolean c, String TITLE_TEXT, String PRICE_TEXT, String STATE_TEXT,
			String EXTRA_TEXT, String RATING_TEXT, String IMAGE_URI,
			String BUTTON_TEXT, String BUTTON_STATE, String BUTTON_LABEL)
	{
		super(context, label, false);
		chargeable = c;
		subscribed = subscribulbed;
		titleText = TITLE_TEXT;
		priceText = PRICE_TEXT;
		stateText = STATE_TEXT;
		extraText = EXTRA_TEXT;
		ratingText = RATING_TEXT;
		imageUri = IMAGE_URI;
		buttonText = BUTTON_TEXT;
		// Integer.valueOf throws NumberFormatException when BUTTON_STATE is null or not a decimal
		// integer.
		buttonState = Integer.valueOf(BUTTON_STATE);
		buttonLabel = BUTTON_LABEL;

		// The container must already come from initViews, since each lookup below dereferences it.
		buttonLayout = (LinearLayout) container
				.findViewById(R.id.two_button_layout);

		transactButton = (Button) container.findViewById(R.id.transact);
		transactButton.setFocusable(false);

		prepayButton = (Button) container.findViewById(R.id.prepay_with_two_button);
		prepayButton.setFocusable(false);

		lookAllButton = (Button) container.findViewById(R.id.look_all);
		lookAllButton.setFocusable(false);

		textImage = (ImageView) container
				.findViewById(R.id.two_button_text_imageView);
		feeView = (TextView) container.findViewById(R.id.two_button_text_fee);
		stateView = (TextView) container
				.findViewById(R.id.two_button_text_state);
		ratingBar = (RatingBar) container
				.findViewById(R.id.two_button_text_block_item_rightimage_ratingbar);

		// Example: with every text null, all three flags false and buttonState 0, the layout is
		// hidden. The look-all listener is then never set.
		if (imageUri == null && priceText == null && stateText == null
				&& ratingText == null && description == null && !subscribed
				&& !bought && !chargeable && buttonState == 0)
		{
			buttonLayout.setVisibility(View.GONE);
		}
		else
		{
			buttonLayout.setVisibility(View.VISIBLE);
			// 设置右侧图标
			if (imageUri != null)
			{
				textImage.setImageURI(Uri.parse(imageUri));
				textImage.setVisibility(View.VISIBLE);
			}
			else
			{
				textImage.setVisibility(View.GONE);
			}
			// 设置中间第一行的资费
			if (priceText != null)
			{
				// The displayed price is a prefix string, then priceText, then a monthly suffix
				// string.
				String price = this.context.getResources().getString(
						R.string.one_button_text_price)
						+ priceText
						+ this.context.getResources().getString(
								R.string.util_monthly_block_txt_aft);
				feeView.setText(price);
				feeView.setVisibility(View.VISIBLE);
			}
			else
			{
				feeView.setVisibility(View.GONE);
			}
			// 设置中间第二行的状态
			if (stateText != null)
			{
				String state = this.context.getResources().getString(
						R.string.one_button_text_state)
						+ stateText;
				// Visibility is not set here, so stateView keeps its layout default.
				stateView.setText(state);
			}
			else
			{
				stateView.setVisibility(View.GONE);
			}
			// 设置第三行的评分条
			if (ratingText != null)
			{
				// ratingText is parsed as a float, halved, then raised by 0.5; "7" gives a rating
				// of 4.0. A non-numeric value makes Float.valueOf throw.
				ratingBar.setRating((Float.valueOf(ratingText) / 2 + (0.5f)));
			}
			else
			{
				ratingBar.setVisibility(View.GONE);
			}
			describeView = (TextView) container.findViewById(R.id.discrib);
			describeView.setText(description);
			// 设置左侧预约按钮
			if ((subscribed))
			{
				// Subscribed and chargeable: "charge immediately" shows unless buttonState is 2.
				if (chargeable)
				{
					if (buttonState != 2)
					{
						transactButton.setVisibility(View.VISIBLE);
						transactButton
								.setText(R.string.charge_immediately);
						transactButton
								.setOnClickListener(new ChargeClickListener2(
										this));
					}
					else
					{
						transactButton.setVisibility(View.GONE);
					}
				}
				else
				{
					// Subscribed but not chargeable: the "transact again" button starts the login
					// flow. Its visibility is not set here.
					transactButton
							.setText(R.string.transact_again);
					transactButton
							.setOnClickListener(new TransactAgainClickListener(
									this));
				}

			}
			else
			{
				// When not subscribed, chargeable behaves as above but with
				// ReserveFeeNoopListener. Bought alone gives a "transact" button with
				// SecondConfirmFeeListener. Neither flag hides the button.
				if (bought || chargeable)
				{
					if (chargeable)
					{
						if (buttonState != 2)
						{
							transactButton.setVisibility(View.VISIBLE);
							transactButton
									.setText(R.string.charge_immediately);
							transactButton
									.setOnClickListener(new ReserveFeeNoopListener(
											this));
						}
						else
						{
							transactButton.setVisibility(View.GONE);
						}
					}
					else
					{
						transactButton
								.setText(R.string.transact);
						transactButton
								.setOnClickListener(new SecondConfirmFeeListener(
										this));
					}
				}
				else
				{
					transactButton.setVisibility(View.GONE);
				}
			}
			// 设置右侧的两个按钮
			switch (this.buttonState)
			{
				case 0:
					prepayButton.setVisibility(View.GONE);
					break;
				case 1:
					if (!chargeable)
					{
						prepayButton.setVisibility(View.VISIBLE);
						prepayButton.setText(buttonLabel);
						prepayButton.setOnClickListener(new PrepaySecondConfirmFeeListener(
								this));
					}
					else
					{
						prepayButton.setVisibility(View.GONE);
					}
					break;
				// Case 2 falls through into default, which only breaks.
				case 2:
					prepayButton.setVisibility(View.VISIBLE);
					prepayButton.setText(buttonLabel);
					prepayButton.setOnClickListener(new ReserveAlertNoopListener(
							this));
				default:
					break;
			}
			// 设置查看全部
			lookAllButton
					.setOnClickListener(new ReserveDialogNoopListener(this));
		}
	}

	@Override
	protected final void initViews()
	{
		// Inflated with no parent; the constructor's findViewById calls read from this container.
		this.container = (LinearLayout) this.inflater.inflate(
				R.layout.two_button_text_block, null);
	}

	/**
	 * Called by the login callback after login. Subclass should
	 * override this method to add implemantions.
	 * 
	 * @param param
	 *            parameter that is needed for this operation
	 */
	protected abstract void onConfirm(String param);

	/**
	 * <p>
	 * Description: 刷新右侧图标<br>
	 * </p>
	 */
	@Override
	public final void onShow()
	{
		// The image is reloaded from imageUri each time the block is shown.
		if (imageUri != null)
		{
			textImage.setImageURI(Uri.parse(imageUri));
			textImage.setVisibility(View.VISIBLE);
		}
		else
		{
			textImage.setVisibility(View.GONE);
		}
	}

	/**
	 * <p>
	 * Description: 释放内存
	 * </p>
	 */
	@Override
	public void release()
	{
		super.release();
		transactButton = null;
		lookAllButton = null;
		describeView = null;
		feeView = null;
		buttonLayout = null;
		prepayButton = null;
	}

}
