/*
 * Shows the payment method and publisher details of a paper-book order from a BookDetail. The
 * private constructor calls updateUIResource to bind and skin the views, then writes the payment
 * means from getSummary and, when getPublisherInfo is non-null, shows the publisher title link and
 * up to three prefixed detail lines. The public constructor adds summary and label after that
 * setup. updateUIResource can be called again to reapply skin colors and drawables.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.presenter.chapter.BookDetail;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * 纸书购买订单确定-支付信息页面
 * 
 */
public final class PaymentInfoPage extends BaseBlockView implements UiResourceUpdatable {
	/** Field contentLayout */
	private LinearLayout contentLayout;

	/** Field paymentMeansLabel */
	private TextView paymentMeansLabel;

	/** Field paymentMeansValue */
	private TextView paymentMeansValue;

	/** Field publishTitleView */
	private TextView publishTitleView;

	/** Field publishDateView */
	private TextView publishDateView;

	/** Field isbnView */
	private TextView isbnView;

	/** Field publisherView */
	private TextView publisherView;

	/** Field context */
	Context context;

	/** Field bookInfo */
	BookDetail bookInfo;

	/** Field loadingDialog */
	public LoadingDialog loadingDialog = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Context
	 * @param info
	 *            BookDetail
	 */
	private PaymentInfoPage(Context context, BookDetail info) {
		super(context);
		this.context = context;
		this.bookInfo = info;
		// Must run first: it assigns every view field used below, and unlike the setup it is
		// outside the try block.
		updateUIResource();
		// A NullPointerException ends the setup at that step silently, leaving earlier views
		// filled.
		try {
			paymentMeansLabel.setText(this.context
					.getString(R.string.bookabstract_paymentmeans));
			paymentMeansValue.setText(bookInfo.getSummary());

            // Without publisher info, none of the publisher views are touched, so they keep the
            // visibility set by the layout.
            if (bookInfo.getPublisherInfo() != null) {

				publishTitleView.setVisibility(View.VISIBLE);
                publishTitleView.setFocusable(false);
				// The publisher title is made visible and clickable whenever publisher info
				// exists, even if all three detail values are null.
				publishTitleView
						.setOnClickListener(new BookPublishClickListener(this));
				// Each detail line is shown only when its value is non-null: getPhone feeds the
				// view with the isbn prefix, getName the publisher prefix, getAddress the
				// publish-date prefix.
				if (bookInfo.getPublisherInfo().getPhone() != null) {
					isbnView.setVisibility(View.VISIBLE);
					isbnView.setText(new StringBuilder(this.context
							.getString(R.string.bookabstract_isbn_prefix_2))
							.append(bookInfo.getPublisherInfo().getPhone())
							.toString());
				}

				if (bookInfo.getPublisherInfo().getName() != null) {
					publisherView.setVisibility(View.VISIBLE);
					publisherView
							.setText(new StringBuilder(
									this.context.getString(R.string.bookabstract_publisher_2))
									.append(bookInfo.getPublisherInfo().getName())
									.toString());
				}

				if (bookInfo.getPublisherInfo().getAddress() != null) {
					publishDateView.setVisibility(View.VISIBLE);
					publishDateView
							.setText(new StringBuilder(
									this.context.getString(R.string.bookabstract_publishdate_2))
									.append(bookInfo.getPublisherInfo().getAddress())
									.toString());
				}
			}

		} catch (NullPointerException e) {

		}
	}

	/**
	 * 构造方法
	 * 
	 * @param c
	 *            Context
	 * @param info
	 *            BookDetail
	 * @param text
	 *            String
	 * @param labelStr
	 *            String
	 */
	public PaymentInfoPage(Context c, BookDetail info, String text,
			String labelStr) {
		// The title and label are set only after the private constructor has filled the views.
		this(c, info);
		summary = text;
		label = labelStr;

	}

	/**
	 * 初始化
	 * 
	 */
	@Override
	protected final void initViews() {
		container = (LinearLayout) inflater.inflate(
				R.layout.physicalbookabstract_content, null);
	}

	/**
	 * 
	 * onMoreClicked
	 * 
	 */
	@Override
	public final void onMoreClicked() {

	}

	/**
	 * 
	 * updateUIResource
	 * 
	 */
	@Override
	public final void updateUIResource() {

		// Has no container null check; every view is re-found on each call, so repeated calls
		// after a skin change restyle the same views.
		contentLayout = (LinearLayout) container
				.findViewById(R.id.physicalbook_content);
		contentLayout.setBackgroundColor(SkinManager
				.getColor(R.color.background_color_oct));

		paymentMeansLabel = (TextView) container
				.findViewById(R.id.bookabstract_book_paymentmeans);
		paymentMeansLabel.setTextColor(SkinManager
				.getColor(R.color.Unite_Gray_Text));

		paymentMeansValue = (TextView) container
				.findViewById(R.id.bookabstract_book_paymentmeans_content);
		paymentMeansValue.setTextColor(SkinManager
				.getColor(R.color.Unite_Black_Text));

		publishTitleView = (TextView) container
				.findViewById(R.id.bookabstract_publish_title);
		publishTitleView.setTextColor(SkinManager
				.getColor(R.color.Unite_Link_Text));
		// The publisher title gets link color and a link background to mark it as tappable.
		publishTitleView.setBackgroundDrawable(SkinManager
				.getDrawable(R.drawable.text_link_background));

		publishDateView = (TextView) container
				.findViewById(R.id.bookabstract_publishdate);
		publishDateView.setTextColor(SkinManager
				.getColor(R.color.Unite_Black_Text));

		isbnView = (TextView) container.findViewById(R.id.bookabstract_isbn);
		isbnView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));

		publisherView = (TextView) container
				.findViewById(R.id.bookabstract_publisher);
		publisherView.setTextColor(SkinManager
				.getColor(R.color.Unite_Black_Text));
	}
}
