/*
 * Builds the paper-book price block: cover image, rating, category text, two prices, discount,
 * price type, and the add-to-cart and view-cart buttons. The private constructor first calls
 * updateUIResource, which binds every view field from container and applies skin colors, then
 * fills the views from the BookDetail and attaches the button listeners. The public constructor
 * adds summary, label and the Handler on which AddToCartPresenter results arrive.
 * AddToCartClickListener reads addedToCart, handler, bookInfo and context directly and calls
 * showProgress, while onAddToCartResult and hideProgress let the caller finish the request.
 * refresh loads the cover image separately and does nothing until container exists.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.controls.CustomRatingBar;
import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.presenter.chapter.BookDetail;
import com.obletec.bplusc.reader.ui.MaskingImageView;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.util.StorageUtils;
import com.obletec.bplusc.util.StringUtils;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 纸书详情结构
 * 
 */
public final class BookAbstractPage extends BaseBlockView {
	/** Field bookInfo */
	BookDetail bookInfo;
	
	/** 添加购物车成功标记 Field addedToCart */
	boolean addedToCart = false;

	/** 居中资源升级成员变量-书籍图片 Field coverImage */
	private MaskingImageView coverImage;

	/** 居中资源升级成员变量-作者名标签控件 Field authorView */
	private TextView authorView;

	/** 居中资源升级成员变量-原价标签控件 Field originalCostView */
	private TextView originalCostView;

	/** 居中资源升级成员变量-最低价标签控件 Field lowestCostView */
	private TextView lowestCostView;

	/** 居中资源升级成员变量-作者名控件 Field authorNameView */
	private TextView authorNameView;

	/** 居中资源升级成员变量-原价控件 Field originalCostInfoView */
	private TextView originalCostInfoView;

	/** 居中资源升级成员变量-最低价控件 Field lowestCostInfoView */
	private TextView lowestCostInfoView;

	/** 居中资源升级成员变量-查看购物车按钮 Field checkCartButton */
	private Button checkCartButton;

	/** 居中资源升级成员变量-添加到购物车按钮 Field addToCartButton */
	private Button addToCartButton;

	/** 居中资源升级成员变量-星级控件 Field ratingBar */
	private CustomRatingBar ratingBar;

	/** 添加购物车请求的回调handler Field handler */
	Handler handler = null;

	/** 居中资源升级成员变量-折扣控件 Field discountView */
	private TextView discountView;

	/** 居中资源升级成员变量-价格类型控件 Field priceTypeView */
	private TextView priceTypeView;

	/** Field dialog */
	private Dialog dialog = null;

	/** Field context */
	Context context;

	/** Field childViews */
	protected List childViews = new ArrayList();

	/** Field contentLayout */
	private LinearLayout contentLayout;

	/**
	 * 构造方法
	 * 
	 * @param c
	 *            Context
	 * @param name
	 *            String
	 * @param info
	 *            BookDetail
	 */
	private BookAbstractPage(Context c, String name, BookDetail info) {
		// The superclass constructor is expected to have created container; updateUIResource below
		// only binds views when container is non-null.
		super(c, name);
		this.context = c;

		this.bookInfo = info;

		// Must run before the setup below, because it assigns the view fields the setup writes to;
		// if container were null the fields stay null and the try block stops at the first use.
		updateUIResource();

		// A NullPointerException anywhere in this block silently ends the setup at that step,
		// leaving earlier views filled and later ones untouched.
		try {
			
			int mRatingImageWidth = (int) context.getResources().getDimension(R.dimen.bookabstract_ratingbar_width);
			int mRatingImageHeight = (int)context.getResources().getDimension(R.dimen.bookabstract_ratingbar_heigth);
			int mRatingItemMargin = (int) context.getResources().getDimension(R.dimen.bookabstract_ratingbar_itemmargin);
			ratingBar = (CustomRatingBar) container.findViewById(R.id.bookabstract_leftimage_ratingbar);
			ratingBar.setImageSize(mRatingImageWidth,mRatingImageHeight);
			ratingBar.setItemMargin(mRatingItemMargin);
			// A missing or non-numeric rating leaves the rating bar unset, and the remaining
			// setup continues.
			String ratingText = bookInfo.getLastChapter();
			if (ratingText != null) {
				try {
					ratingBar.setRating(context,Float.valueOf(ratingText).floatValue());
				} catch (NumberFormatException e) {
				}
			}
			
			// With no value from getCategory, both the label and the value view are hidden so no
			// empty row remains.
			if (bookInfo.getCategory() != null)
			{
				authorNameView.setText(bookInfo.getCategory());
				authorNameView.setFocusable(false);
			}
			else
			{
				authorView.setVisibility(View.GONE);
				authorNameView.setVisibility(View.GONE);
			}
			
			// The value is treated as an integer number of cents: if parseNumber yields 1250, cost
			// is 12.5 and the text reads 12.50 followed by the price postfix string; a blank
			// string shows 0.00.
			if (bookInfo.getLanguage() != null) {
				String costInfo = bookInfo.getLanguage();
				double cost = 0.00;
				if (costInfo != null && costInfo.trim().length() != 0) {
					cost = (StringUtils.parseNumber(costInfo) / (double) 100);
				}
				// The pattern gives at least one integer digit and exactly two decimals, so 5
				// cents shows as 0.05.
				DecimalFormat df = new DecimalFormat("##0.00");

				StringBuilder priceInfo = new StringBuilder(String.valueOf(df.format(cost)));
				priceInfo
						.append(context
								.getString(R.string.bookabstract_cost_postfix2));

				originalCostInfoView.setText(priceInfo.toString());

			} else {
				originalCostInfoView.setVisibility(View.GONE);
			}

			// Same cents-to-price conversion as the original price, applied to the value from
			// getTags for the lowest price.
			if (bookInfo.getTags() != null) {
				String costInfo = bookInfo.getTags();
				double cost = 0.00;
				if (costInfo != null && costInfo.trim().length() != 0) {
					cost = (StringUtils.parseNumber(costInfo) / (double) 100);
				}
				DecimalFormat df = new DecimalFormat("##0.00");

				StringBuilder priceInfo = new StringBuilder(String.valueOf(df.format(cost)));
				priceInfo.append(context.getString(R.string.bookabstract_cost_postfix2));

				lowestCostInfoView.setText(priceInfo.toString());
			} else {
				lowestCostInfoView.setVisibility(View.GONE);
			}

			// Two spaces separate the discount text from the price type; when the discount view is
			// hidden the price type starts without them.
			String blank = "  ";

			if (bookInfo.getRating() != null) {
				discountView.setText("(" + bookInfo.getRating() + ")");
			} else {
				discountView.setVisibility(View.GONE);
				blank = "";
			}

			// A non-empty fascicles list selects the first price-type string and, below, the real
			// add-to-cart listener; a null or empty list selects the second string and a listener
			// that only shows a server error message.
			if (bookInfo.getFascicles() != null && bookInfo.getFascicles().size() > 0) {
				priceTypeView.setText(new StringBuilder(blank).append(
						context.getString(R.string.bookabstract_pricetype_1))
						.toString());
			} else {
				priceTypeView.setText(new StringBuilder(blank).append(
						context.getString(R.string.bookabstract_pricetype_2))
						.toString());
			}

			discountView.setText("(" + bookInfo.getRating() + ")");



		
			if (bookInfo.getFascicles() == null || bookInfo.getFascicles().size() == 0) {
				addToCartButton.setOnClickListener(new ServerErrorClickListener(this));
			} else {
				addToCartButton.setOnClickListener(new AddToCartClickListener(this));
			}


			// Attached on every path, independent of the fascicles list.
			checkCartButton.setOnClickListener(new ShoppingCartClickListener(this));

			int buttonWidth = (int) context.getResources().getDimension(
					R.dimen.bookabstract_operation_buttonone_width);
			checkCartButton.getLayoutParams().width = buttonWidth;

			// The button returned by adjustButton replaces the field, so later code works on that
			// instance.
			addToCartButton = com.obletec.bplusc.util.ErrorMessages.adjustButton(addToCartButton);
			
		} catch (NullPointerException e) {
		}
		// Outside the try block, so the rating bar is registered even if setup failed;
		// updateUIResource forwards skin updates to each registered child and skips null entries.
		childViews.add(ratingBar);
	}

	/**
	 * 构造方法
	 * 
	 * @param c
	 *            Context
	 * @param name
	 *            String
	 * @param info
	 *            BookDetail
	 * @param summaryStr
	 *            String
	 * @param labelStr
	 *            String
	 * @param h
	 *            Handler
	 */
	public BookAbstractPage(Context c, String name, BookDetail info,
			String summaryStr, String labelStr, Handler h) {
		// handler is still null while the private constructor runs; listeners read page.handler
		// only when clicked, so they see the value assigned here.
		this(c, name, info);
		summary = summaryStr;
		label = labelStr;
		handler = h;
	}

	/**
	 * 初始化显示信息
	 * 
	 */
	@Override
	protected final void initViews() {
		// Inflated without a parent; the two cover frame images get their skin drawables here,
		// while the other views are styled in updateUIResource.
		container = (LinearLayout) inflater.inflate(
				R.layout.physicalbook_abstract, null);

		ImageView bookImageBg = (ImageView) container
				.findViewById(R.id.bookabstract_leftbookcover);
		bookImageBg.setBackgroundDrawable(SkinManager
				.getDrawable(R.drawable.local_bookshelf_cover));
		ImageView bookImageBgDetial = (ImageView) container
				.findViewById(R.id.detial_bookshelf_id);
		bookImageBgDetial.setBackgroundDrawable(SkinManager
				.getDrawable(R.drawable.detial_bookshelf));
	}

	/**
	 * 显示加载进度提示对话框
	 * 
	 * @param label
	 *            String
	 */
	public final void showProgress(String label) {
		// A null label becomes the text "null". hideProgress dismisses the dialog.
		dialog = LoadingDialog.createDialog(context, "" + label,
				false, false);
	}

	/**
	 * 设置添加到购物车标志位
	 * 
	 * @param cartFlag
	 *            boolean
	 */
	public final void onAddToCartResult(boolean cartFlag) {
		// AddToCartClickListener reads this flag on every tap; passing true makes later taps show
		// the repeat notice instead of sending another request.
		this.addedToCart = cartFlag;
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
	 * 根据书籍信息显示封面图片
	 * 
	 */
	public final void refresh() {
		// Points the cover view at a file under the images directory whose name is hashed from the
		// URL; the cover URL is preferred, and the value from getStatus is the fallback when it is
		// null or blank.
		if (container != null)
		{
			// 根据bookInfo显示图片
			String url = bookInfo.getCoverUrl();
			if (url != null && url.trim().length() != 0) {
				String coverPath = StorageUtils.getImagesDir()
						+ StorageUtils.hashFileName(url);
	
				coverImage.setImageURI(Uri.parse(coverPath));
				// Records the cover URL as the third argument, keyed by bookInfo.getTitle(); the
				// fallback branch passes its URL as the second argument instead.
				BookmarkDatabase.getInstance(context).updateLogos(
						bookInfo.getTitle(), null, url);
			} else {
				url = bookInfo.getStatus();
				// When both URLs are null or blank, the image view keeps its default skin
				// background and nothing is recorded.
				if (url != null && url.trim().length() != 0) {
					String coverPath = StorageUtils.getImagesDir()
							+ StorageUtils.hashFileName(url);
	
					coverImage.setImageURI(Uri.parse(coverPath));
					BookmarkDatabase.getInstance(context).updateLogos(
							bookInfo.getTitle(), url, null);
				}
			}
		}
	}

	/**
	 * 关闭进度对话框
	 * 
	 */
	public final void hideProgress() {
		// 取消进度条框
		if (dialog != null) {
			// Clearing the reference makes a second hideProgress call a no-op.
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 
	 * updateUIResource
	 * 
	 */
	@Override
	public final void updateUIResource() {

		// Re-finds every view and reapplies the current skin colors and drawables, so calling it
		// again after a skin change restyles the block; with no container it does nothing.
		if (container != null) {
			contentLayout = (LinearLayout) container
					.findViewById(R.id.bookabstract);
			contentLayout.setBackgroundColor(SkinManager
					.getColor(R.color.background_color_oct));

			coverImage = (MaskingImageView) container
					.findViewById(R.id.bookabstract_leftupperimage);
			coverImage
					.setBackgroundDrawable(SkinManager
							.getDrawable(R.drawable.cmcc_bookshelf_defaultbook));

			authorView = (TextView) container
					.findViewById(R.id.bookabstract_book_author);
			authorView
					.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));

			originalCostView = (TextView) container
					.findViewById(R.id.bookabstract_book_originalcost);
			originalCostView
					.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));

			lowestCostView = (TextView) container
					.findViewById(R.id.bookabstract_book_lowestcost);
			lowestCostView.setTextColor(SkinManager
					.getColor(R.color.Unite_Gray_Text));

			authorNameView = (TextView) container
					.findViewById(R.id.bookabstract_book_authorname);
			authorNameView.setTextColor(SkinManager
					.getColor(R.color.Unite_Black_Text));

			originalCostInfoView = (TextView) container
					.findViewById(R.id.bookabstract_book_originalcost_info);
			originalCostInfoView.setTextColor(SkinManager
					.getColor(R.color.Unite_Black_Text));

			lowestCostInfoView = (TextView) container
					.findViewById(R.id.bookabstract_book_lowestcost_info);
			lowestCostInfoView.setTextColor(SkinManager
					.getColor(R.color.Unite_Red_Text));

			checkCartButton = (Button) container
					.findViewById(R.id.bookabstract_checkcart_button);
			checkCartButton.setTextColor(SkinManager
					.getColor(R.color.Unite_Black_Text));
			
			checkCartButton
			.setBackgroundDrawable(SkinManager
					.getDrawable(R.drawable.button_background));
			
			checkCartButton.setPadding(0, 0, 0, 0);

			addToCartButton = (Button) container
					.findViewById(R.id.bookabstract_addtocart_button);
			addToCartButton.setTextColor(SkinManager
					.getColor(R.color.Unite_Black_Text));
			
			addToCartButton
			.setBackgroundDrawable(SkinManager
					.getDrawable(R.drawable.button_background));
			
			addToCartButton.setPadding(0, 0, 0, 0);

			discountView = (TextView) container
					.findViewById(R.id.bookabstract_book_discount);
			discountView.setTextColor(SkinManager
					.getColor(R.color.Unite_Black_Text));

			priceTypeView = (TextView) container
					.findViewById(R.id.bookabstract_book_pricetype);
			priceTypeView.setTextColor(SkinManager
					.getColor(R.color.Unite_Black_Text));
			
			// Each child must implement UiResourceUpdatable or the cast throws ClassCastException.
			Iterator chi = childViews.iterator();
			while (chi.hasNext()) {
				UiResourceUpdatable o = (UiResourceUpdatable) chi.next();

				if (o != null) {
					o.updateUIResource();
				}

			}
		}

	}
}
