/*
 * Chapter list block on a book's abstract page. The block shows chapter rows in a ListView backed
 * by ChapterAdapter and starts a chapter download through DownloadContentController. The private
 * constructor builds the views and wires the click, touch and login listeners. The public
 * constructor then adds page, block and touch data. setContentInfo must run before
 * downloadChapter, because the download parameters are read from those fields. showItemByTag,
 * setCheckedByTag and setAllChecked edit the row views that are currently shown, not the adapter
 * data.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.chapter.FeeItem;
import com.obletec.bplusc.reader.DownloadListener;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

import java.util.HashMap;

public final class BookChapterListBlock extends BaseBlockView implements UiResourceUpdatable {
	/**
	 * Public flag that starts false; this class does not change it.
	 */
	public boolean selecting = false;

	private boolean showDownload;

	String bigLogo;

	String specialAreaId;

	String pageId;

	String blockId;

	/**
	 * Always 1 after construction; nothing here changes it.
	 */
	int mode;

	String contentId;

	String contentType;

	String contentName;

	String chargeMode;

	String authorName;

	private ListView listView;

	Button downloadButton;

	String chapterId;

	/**
	 * The fee item that supplies chapterId from its title and chapterName from its iconUrl.
	 */
	FeeItem presenter;

	boolean showOption;

	CheckBox selectBox;

	String chapterName;

	TextView countView;

	TextView chapterTitleView;

	TextView priceView;

	TextView statusView;

	ImageView iconView;

	LinearLayout itemLayout;

	Context hostContext;

	boolean initialized = false;

	private ChapterAdapter adapter;

	DownloadListener listener;

	/**
	 * Field initializers run after super() returns and before the constructor body, so these
	 * listeners exist by the time the ListView is wired below.
	 */
	View.OnClickListener downloadClickListener = new ChapterClickListener(this);

	View.OnClickListener secondClickListener = new SecondClickListener(this);

	LoginTask loginTask = new ChapterLoginTask(this);

	private AdapterView.OnItemClickListener itemListener = new ChapterRowClickListener(this);

	LoginTask downloadTask = new ChapterDownloadTask(this);

	/**
	 * The touch coordinates passed to the public constructor; they stay 0 until that constructor
	 * sets them after the private one.
	 */
	private float touchDownX;

	private float touchDownY;

	/**
	 * Does all view work; callers must use the public constructor, which finishes setup
	 * afterwards.
	 */
	private BookChapterListBlock(Context context, String title, String specialAreaId, String contentId,
			FeeItem presenter, boolean showDownload, boolean showOption, String contentType,
			String bigLogo, String moreUrl)
	{
		super(context, title, false, moreUrl);
		this.hostContext = context;
		this.bigLogo = bigLogo;
		this.mode = 1;
		this.presenter = presenter;
		this.specialAreaId = specialAreaId;
		this.contentId = contentId;
		this.showDownload = showDownload;
		this.showOption = showOption;
		this.contentType = contentType;
		this.initialized = true;
		// imageSpacing and buttonWidth are static, so each new block overwrites the values shared
		// by all instances. The defaults 5 and 75 hold only until the first block is built.
		Resources r = separatorView.getResources();
		imageSpacing = ((int) r
				.getDimension(R.dimen.Latest_Update_Image_Interspacce));
		buttonWidth = ((int) r
				.getDimension(R.dimen.bookChapterList_downButton_width));
		// Chapter id and name are taken from the fee item's title and iconUrl fields, in that
		// order.
		this.chapterId = presenter.title;
		this.chapterName = presenter.iconUrl;

		// container is assigned in initViews, so this lookup depends on initViews having run
		// during the super constructor; innerLine refers to this same view.
		LinearLayout linearLayout = (LinearLayout) container.findViewById(R.id.interal_line_list);
		linearLayout.setBackgroundDrawable(new ColorDrawable(0xffe3e3e3));

		listView = (ListView) container.findViewById(R.id.block_inner_list_bookabstract);
		listView.setFocusable(false);
		// showDownload is passed on so the adapter can show or hide the per-row download button.
		adapter = new ChapterAdapter(this, hostContext, this.showDownload);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemListener);
		listView.setOnTouchListener(new ChapterTouchListener(this));
		// Runs last so that the adapter is already set when it is notified.
		updateUIResource();
	}

	/**
	 * pageId, blockId and the touch points are set only after the private constructor returns. As
	 * a result, updateUIResource already ran without them.
	 */
	public BookChapterListBlock(Context context, String title, String specialAreaId, String contentId,
			FeeItem presenter, boolean showDownload, boolean showOption, String contentType,
			String bigLogo, String pageId, String blockId,
			float touchDownX, float touchDownY, String moreUrl)
	{
		this(context, title, specialAreaId, contentId, presenter, showDownload,
				showOption, contentType, bigLogo, moreUrl);
		this.pageId = pageId;
		this.blockId = blockId;
		this.touchDownX = touchDownX;
		this.touchDownY = touchDownY;
	}

	/**
	 * 以当前章节信息发起下载
	 */
	static void downloadChapter(BookChapterListBlock block) {
		// HashMap accepts null values, so contentName, authorName or bigLogo stay null here if
		// setContentInfo was never called.
		HashMap<String, String> params = new HashMap<>();
		params.put("contentID", block.contentId);
		params.put("contentName", block.contentName);
		params.put("authorName", block.authorName);
		params.put("bigLogo", block.bigLogo);
		// A missing charge mode is sent as "0": null, the empty string and any casing of "null"
		// all become "0", while "2" is passed through unchanged.
		if (block.chargeMode != null && !"".equals(block.chargeMode) && !"null".equalsIgnoreCase(block.chargeMode)) {
			params.put("chargeMode", block.chargeMode);
		} else {
			params.put("chargeMode", "0");
		}
		params.put("contentType", block.contentType);
		params.put("chapterID", block.chapterId);
		params.put("chapterName", block.chapterName);
		Bundle bundle = new Bundle();
		// The parameters travel as one serializable map under "DownloadParams", with DownloadType
		// 1 alongside it.
		bundle.putSerializable("DownloadParams", params);
		bundle.putInt("DownloadType", 1);
		DownloadContentController.getInstance(block.hostContext).startDownload(bundle);
	}

	/**
	 * 按当前屏幕方向计算列表可用宽度
	 */
	static int getListWidth(BookChapterListBlock block) {
		// For example, a portrait width of 480 with imageSpacing 5 gives 475.
		return (block.hostContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? (int) block.hostContext.getResources().getDimension(R.dimen.bookChapterList_screen_land_width)
				: (int) block.hostContext.getResources().getDimension(R.dimen.bookChapterList_screen_port_width))
				- imageSpacing;
	}

	@Override
	protected final void initViews() {
		// Inflates the chapter list layout; the constructor finds its inner list and ListView in
		// this container.
		container = (LinearLayout) inflater.inflate(R.layout.double_line_list_bookchapterlist,	null);
		innerLine = (LinearLayout) container.findViewById(R.id.interal_line_list);
	}

	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	LinearLayout innerLine;

	/**
	 * Shared by all instances and overwritten by every constructor, as noted above.
	 */
	static int imageSpacing = 5;

	static int buttonWidth = 75;

	/**
	 * Only rows currently attached as ListView children are walked, so off-screen rows are not
	 * touched. A null tag argument throws, while a view whose tag is null simply does not match.
	 */
	public final void showItemByTag(String tag) {
		if (listView != null) {
			int childCount = listView.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				// Each row must be a LinearLayout, or the cast throws ClassCastException.
				LinearLayout lineList = (LinearLayout) this.listView.getChildAt(i);
				int linCount = lineList.getChildCount();
				for (int j = 0; j < linCount; ++j) {
					// Unlike the other two walkers, this one skips row children that are not
					// RelativeLayouts.
					if (lineList.getChildAt(j) instanceof RelativeLayout) {
						RelativeLayout linearLayout = (RelativeLayout) lineList.getChildAt(j);
						int count = linearLayout.getChildCount();
						for (int k = 0; k < count; ++k) {
							View child = linearLayout.getChildAt(k);
							if (child instanceof TextView) {
								if (tag.equals(((TextView) child).getTag())) {
									((TextView) child).setVisibility(View.VISIBLE);
									// The row's check box is expected at index 0 of the
									// RelativeLayout; it is hidden once the tagged text is shown.
									View childChild = linearLayout.getChildAt(0);
									if (childChild instanceof CheckBox) {
										((CheckBox) childChild).setVisibility(View.GONE);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 设置内容信息
	 * 
	 * @param contentName
	 *            书名
	 * @param authorName
	 *            作者名
	 * @param bigLogo
	 *            图片
	 * @param chargeMode
	 *            计费方式
	 */
	public final void setContentInfo(String contentName, String authorName, String bigLogo, String chargeMode) {
		// Stores the fields that downloadChapter later packs into the download map; call this
		// before any download.
		this.contentName = contentName;
		this.authorName = authorName;
		this.bigLogo = bigLogo;
		this.chargeMode = chargeMode;
	}

	@Override
	public final void onMoreClicked() {
		// The more action does nothing for this block.
		return;
	}

	/**
	 * Like showItemByTag, this walks only attached rows. It requires every child of each row to be
	 * a RelativeLayout, because no instanceof check guards the cast.
	 */
	public final void setCheckedByTag(String tag, boolean checked) {
		if (listView != null) {
			int childCount = listView.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				LinearLayout lineList = (LinearLayout) this.listView.getChildAt(i);

				int linCount = lineList.getChildCount();

				for (int j = 0; j < linCount; ++j) {
					RelativeLayout linearLayout = (RelativeLayout) lineList.getChildAt(j);
					int count = linearLayout.getChildCount();
					for (int k = 0; k < count; ++k) {
						View child = linearLayout.getChildAt(k);
						if (child instanceof TextView) {
							if (tag.equals(((TextView) child).getTag())) {
								// The check box matched by tag is the one at index 0 of the same
								// RelativeLayout as the tagged text.
								View childChild = linearLayout.getChildAt(0);
								if (childChild instanceof CheckBox) {
									((CheckBox) childChild).setChecked(checked);
								}
							}
						}
					}
				}
			}
		}
	}

	public final void setAllChecked(boolean checked) {
		if (listView != null) {
			int childCount = listView.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				LinearLayout lineList = (LinearLayout) this.listView.getChildAt(i);
				int linCount = lineList.getChildCount();
				for (int j = 0; j < linCount; ++j) {
					RelativeLayout linearLayout = (RelativeLayout) lineList.getChildAt(j);
					int count = linearLayout.getChildCount();
					for (int k = 0; k < count; ++k) {
						View child = linearLayout.getChildAt(k);
						if (child instanceof CheckBox) {
							((CheckBox) child).setChecked(checked);
							// Stops after the first CheckBox found, so each RelativeLayout has at
							// most one box changed.
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public final void updateUIResource() {
		// The null check covers calls made before the adapter is created in the constructor.
		super.updateUIResource();
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}
}
