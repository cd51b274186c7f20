/*
 * Shows a book's chapter list as a block whose inner ListView is given a fixed height, one row per
 * chapter. It turns a chosen chapter into either an opened reader or a download. The helper
 * classes in this package write the picked chapter into this view's package-private fields, such
 * as chapterId and chapterName. They then call initLayout, requestDownload or startDownload, which
 * read those fields back, so a chapter must be recorded before any of these run. The content type
 * decides the list height, the divider styling, whether rows are tappable and which reader is
 * launched. Book-level details come from the constructor, setBookInfo and setFascicleId.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.ContentInfoPresenter;
import com.obletec.bplusc.reader.BookChapterList;
import com.obletec.bplusc.reader.DownloadListener;
import com.obletec.bplusc.reader.ReaderCallback;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.comic.ComicReader;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;
import com.obletec.bplusc.reader.mag.MagazineReader;
import com.obletec.bplusc.reader.paper.MnPaperReader;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChapterBlockView extends BaseBlockView implements UiResourceUpdatable {
    public boolean useDividerFlag = false;
    private boolean downloadFlag;
    boolean editable;    
    private boolean useSimpleLayout = false;

    String description = null;
    String chapterId;
    android.content.Context hostContext;
    // 章节列表
    ArrayList chapterItems;
    public ChapterListAdapter adapter;
    String chapterName;
    String productId;
    String payMode;
    String  blockIdHolder;
    private String fascicleId = null;
    String bookId;
    String bookName;
    String contentId;
    String bigLogo;
    String authorName;
    String chargeMode;
    private String contentName;

    public ListView blockInnerList;

    String blockId;
    private final LoadingDialog progressDialog;

    private boolean comeFromOffline = false;
    boolean selectable = false;

    /**
     * These widths are static, so all instances share them. The constructor overwrites imageWidth
     * and downButtonWidth from dimension resources, so these initial values hold only until the
     * first instance is built. reservedWidth keeps its value of 40.
     */
    static int imageWidth = 24;// Image_Width
    static int reservedWidth = 40;
    static int downButtonWidth = 75;// bookChapterList_downButton_width

    public ChapterBlockView(Context context, String bookName, String title,ArrayList chapterItems, String contentId,
        boolean editable, boolean downloadFlag, String contentType, String bigLogo, boolean comeFromOffline, String seriesBookId) {
        super(context, title, false, seriesBookId);
        hostContext = context;
        this.bigLogo = bigLogo;
        this.hostContext = context;
        this.chapterItems = chapterItems;
        this.contentId = contentId;
        this.bookName = bookName;
        this.downloadFlag = downloadFlag;
        this.editable = editable;
        this.contentType = contentType;
        this.comeFromOffline = comeFromOffline;
        selectable = true;
        // getDimension returns pixels as a float, and the cast truncates the fraction.
        imageWidth = (int) separatorView.getResources().getDimension(R.dimen.Image_Width);
        downButtonWidth = (int) separatorView.getResources().getDimension(R.dimen.bookChapterList_downButton_width);

        progressDialog = new LoadingDialog(context, false);
        progressDialog.setMessage(context.getString(R.string.boutique_reserve_progress_info));
        progressDialog.setCancelable(true);

        // The list is looked up inside container, which initViews inflates from one of two
        // layouts. Both layouts must contain block_inner_list, or the next call fails on null.
        blockInnerList = (android.widget.ListView) container.findViewById(R.id.block_inner_list);
        blockInnerList.setFocusable(false);
        
        // The same adapter is also stored in the inherited listAdapter field, so both names refer
        // to one object.
        adapter = new ChapterListAdapter(this, this.hostContext, this.chapterItems, this.editable);
        this.listAdapter = adapter;
        blockInnerList.setAdapter(adapter);
        // Type "47" rows get no item click listener, so tapping them through the list does
        // nothing.
        if (contentType == null || !contentType.equalsIgnoreCase("47")) {
            blockInnerList.setOnItemClickListener(itemClickListener);
        }
        // Height is (row height + catalog height) × count. For example, 3 chapters with 60px and
        // 20px give (60 + 20) × 3 = 240px.
        if (contentType != null && contentType.equalsIgnoreCase("47")) {
            // 纸质书
            blockInnerList.getLayoutParams().height = (int) (hostContext.getResources().getDimension(R.dimen.ListItem_height_layout)
                + hostContext.getResources().getDimension(R.dimen.ListItem_height_layout_catalog_phy))
                * this.chapterItems.size();
        } else if (selectable) {
            // 文本列表
            if (ReaderPreferences.isNightTheme() && SkinManager.isNightEnabled())
                this.blockInnerList.setDivider(new ColorDrawable(-12434870));
            else
                this.blockInnerList.setDivider(new ColorDrawable(-1842205));
            this.blockInnerList.setDividerHeight(1);

            // Height is count × (row height + bottom_error), cast once at the end. For example, 10
            // chapters at 50px plus 1.5px give 515px. With every row fitting in this height, the
            // list lays out a view for each item, which the checkbox helpers below depend on
            // because they walk child views.
            blockInnerList.getLayoutParams().height = (int) (hostContext.getResources().getDimension(R.dimen.ListItem_height_layout)
                * this.chapterItems.size() + this.chapterItems.size() * hostContext.getResources().getDimension(R.dimen.chapterlist_list_bottom_error));
        } else
            blockInnerList.getLayoutParams().height = (int) (hostContext.getResources().getDimension(R.dimen.ListItem_height) * this.chapterItems.size());

        // Reapplies the divider and the height through the theme-aware path, and refreshes the
        // adapter.
        updateUIResource();
    }

    public ChapterBlockView(Context context, String bookName, String title,ArrayList chapterItems, String contentId,
        boolean editable, boolean downloadFlag, String contentType, String bigLogo,boolean comeFromOffline, String seriesBookId, byte b) {
        this(context, bookName, title, chapterItems, contentId, editable, downloadFlag, contentType, bigLogo, comeFromOffline, seriesBookId);
        selectable = true;
    }

	@Override
    protected final void initViews() {
        // useSimpleLayout is false unless changed, so single_list_booklist is the layout normally
        // inflated.
        if (useSimpleLayout)
            container = (LinearLayout) inflater.inflate(R.layout.single_list, null);
        else
            container = (LinearLayout) inflater.inflate(R.layout.single_list_booklist, null);
    }
    
    /**
	 * 设置阅读器传递过来的监听器
	 * @param readerListener
	 */
	public final void setReaderListener(DownloadListener readerListener) {
		this.readerListener = readerListener;
	}
	
    DownloadListener readerListener;

    /**
     * Field initializers run after super() returns and before the constructor body, so this
     * listener already exists when the constructor attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ChapterItemClickListener(this);

    public final void setFascicleId(String fascicleId) {
        this.fascicleId = fascicleId;
    }
    
    public final void setBookInfo(String bookName, String authorName, String bigLogo, String chargeMode) {
    	// The name goes into contentName, which startDownload sends. The separate bookName field
    	// is what initLayout puts in the intent.
    	this.contentName = bookName;
    	this.authorName = authorName;
    	this.bigLogo = bigLogo;
    	this.chargeMode = chargeMode;
    }
    
    /**
     * Walks only the row views currently attached to the list. Each row is cast to LinearLayout,
     * so the adapter's rows must be LinearLayouts. Within each RelativeLayout child, a TextView
     * whose tag equals tag marks the row, and that layout's first child is checked if it is a
     * CheckBox. tag must not be null.
     */
    public final void setCheckedByTag(String tag, boolean checked) {
    	if (null == blockInnerList)
    		return;
		int countTotle = blockInnerList.getChildCount();
		for (int i = 0; i < countTotle; i ++) {
			// 循环列表的每一个条目
			LinearLayout item = (LinearLayout) blockInnerList.getChildAt(i);
			int count = item.getChildCount();
			for (int j = 0; j < count; j ++) {
				View view = item.getChildAt(j);
				if (view instanceof RelativeLayout) {
					RelativeLayout layout = (RelativeLayout) view;
					int countSon = layout.getChildCount();
					for (int k = 0; k < countSon; k ++) {
						// 查找标签与tag相同的TextView
						View sonView = layout.getChildAt(k);
						if (sonView instanceof TextView) {
							TextView textView = (TextView) sonView;
							if (tag.equals(textView.getTag())) {
								// 第一个子view为复选框
								View son = layout.getChildAt(0);
								if (son instanceof CheckBox) {
									CheckBox checkBox = (CheckBox) son;
									checkBox.setChecked(checked);
								}
							}
						}
					}
				}
			}
		}
	}
    
    /**
     * Rebuilds the block for a new chapter set. It swaps the list, retitles the separator and
     * clears its background, then passes the items to the adapter. The height is recomputed with
     * the same three cases as the constructor, but the divider is not restyled here.
     */
    public final void updateChapters(ArrayList chapterItems, boolean editable, String title) {
    	this.chapterItems = chapterItems;
    	this.editable = editable;
    	TextView t = (TextView) separatorView.findViewById(R.id.block_separator_comm);
        t.setText(title);
        t.setBackgroundDrawable(null);
        
        adapter.updateItems(this.chapterItems, editable);
        this.listAdapter = adapter;
        // Height uses the same terms as the constructor for the current content type.
        if (contentType != null && contentType.equalsIgnoreCase("47")) {
            blockInnerList.getLayoutParams().height = (int) (hostContext.getResources().getDimension(R.dimen.ListItem_height_layout)
                + hostContext.getResources().getDimension(R.dimen.ListItem_height_layout_catalog_phy))
                * this.chapterItems.size();
        } else if (selectable) {
            blockInnerList.getLayoutParams().height = (int) (hostContext.getResources().getDimension(R.dimen.ListItem_height_layout)
                * this.chapterItems.size() + this.chapterItems.size() * hostContext.getResources().getDimension(R.dimen.chapterlist_list_bottom_error));
        } else
            blockInnerList.getLayoutParams().height = (int) (hostContext.getResources().getDimension(R.dimen.ListItem_height) * this.chapterItems.size());
        // Resets the list's own scroll offset so the new chapters start from the top.
        blockInnerList.scrollTo(0, 0);
    }
    
    /**
     * Same row walk as setCheckedByTag, but with no tag filter. The break stops after the first
     * CheckBox in each RelativeLayout, so any later checkboxes in that layout keep their state.
     */
    public final void setAllChecked(boolean checked) {
    	if (null == blockInnerList)
    		return;
		int countTotle = blockInnerList.getChildCount();
		for (int i = 0; i < countTotle; i ++) {
			// 循环列表的每一个条目
			LinearLayout item = (LinearLayout) blockInnerList.getChildAt(i);
			int count = item.getChildCount();
			for (int j = 0; j < count; j ++) {
				View view = item.getChildAt(j);
				if (view instanceof RelativeLayout) {
					RelativeLayout layout = (RelativeLayout) view;
					int countSon = layout.getChildCount();
					for (int k = 0; k < countSon; k ++) {
						// 设置条目中的第一个复选框
						View son = layout.getChildAt(k);
						if (son instanceof CheckBox) {
							CheckBox checkBox = (CheckBox) son;
							checkBox.setChecked(checked);
							break;
						}
					}
				}
			}
		}
	}
    
    /**
     * For each row whose TextView tag matches, the text is shown and the first-child CheckBox is
     * set to GONE, so it gives up its space rather than just going invisible.
     */
    public final void showTextHideCheckbox(String tag) {
    	if (null == blockInnerList)
    		return;
		int countTotle = blockInnerList.getChildCount();
		for (int i = 0; i < countTotle; i ++) {
			// 循环列表的每一个条目
			LinearLayout item = (LinearLayout) blockInnerList.getChildAt(i);
			int count = item.getChildCount();
			for (int j = 0; j < count; j ++) {
				View view = item.getChildAt(j);
				if (view instanceof RelativeLayout) {
					RelativeLayout layout = (RelativeLayout) view;
					int countSon = layout.getChildCount();
					for (int k = 0; k < countSon; k ++) {
						// 查找标签与tag相同的TextView
						View sonView = layout.getChildAt(k);
						if (sonView instanceof TextView) {
							TextView textView = (TextView) sonView;
							if (tag.equals(textView.getTag())) {
								// 显示文字，隐藏复选框
								textView.setVisibility(View.VISIBLE);
								View son = layout.getChildAt(0);
								if (son instanceof CheckBox) {
									CheckBox checkBox = (CheckBox) son;
									checkBox.setVisibility(View.GONE);
								}
							}
						}
					}
				}
			}
		}
	}
    
    @Override
    public final void onMoreClicked() {
    }

    /**
     * When hosted by BookChapterList, contentType must be one of "1", "2", "3", "5" or "6". These
     * map to BookReader, ComicReader, MagazineReader, ListeningBookActivity and MnPaperReader, and
     * the activity is started directly. Any other host gets a bare intent and must implement
     * ReaderCallback, or the cast throws. That host is told onDownloadStart first, then receives
     * the intent through onPurchaseResult.
     */
    public final void initLayout() {
    	Intent intent = null;
        if (hostContext instanceof BookChapterList) {
        	if (contentType.equals("1")) {
            intent = new Intent(hostContext, BookReader.class);
        	} else if (contentType.equals("2")) {
	            intent = new Intent(hostContext, ComicReader.class);
        	} else if (contentType.equals("3")) {
        		intent = new Intent(hostContext, MagazineReader.class);
        	} else if (contentType.equals("5")) {
	            intent = new Intent(hostContext, ListeningBookActivity.class);
        	}  else if (contentType.equals("6")) {
        		intent = new Intent(hostContext, MnPaperReader.class);
        	}
        } else {
        	intent = new Intent();
        }
        // Both branches get the same extras, taken from the fields last written by the click
        // listeners and setters.
        intent.putExtra("CONTENT_ID_TAG", contentId);
        intent.putExtra("CHAPTER_ID_TAG", chapterId);
        intent.putExtra("BOOKNAME_TAG", bookName);
        intent.putExtra("DOWNLOAD_FLAG", downloadFlag);
        intent.putExtra("BIG_LOGO_TAG", bigLogo);
        intent.putExtra("COME_FROM_OFFLINE", comeFromOffline);
        intent.putExtra("PAGE_ID_TAG", pageId);
        intent.putExtra("BLOCK_ID_TAG", blockId);
        intent.putExtra("FASCICLE_ID_TAG", fascicleId);
        if (hostContext instanceof BookChapterList) {
        	hostContext.startActivity(intent);
        } else {
        	((ReaderCallback)hostContext).onDownloadStart();
        	((ReaderCallback)hostContext).onPurchaseResult(intent);
        }
    }
    
    View.OnClickListener chapterClickListener = new ChapterButtonClickListener(this);
    /**
     * 下载当前章节内容
     */
    final void startDownload() {
        // Builds the download request from the book fields set by setBookInfo and the chapter
        // fields set by the listeners or the message handler.
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("contentID", contentId);
        m.put("contentName", contentName);
        m.put("authorName", authorName);
        m.put("bigLogo", bigLogo);
        // chargeMode is normalized, so null, empty or any-case "null" becomes "0". For example,
        // "NULL" becomes "0", while "2" is sent as "2".
        if (null == chargeMode || "".equals(chargeMode) || "null".equalsIgnoreCase(chargeMode))
        	m.put("chargeMode", "0");
        else
        	m.put("chargeMode", chargeMode);
        m.put("contentType", contentType);
        m.put("chapterID", chapterId);
        m.put("chapterName", chapterName);

        Bundle bundle = new Bundle();
        bundle.putSerializable("DownloadParams", m);
        bundle.putInt("DownloadType", 1);
        if (contentType.equalsIgnoreCase("5"))
            m.put("description", description);
        DownloadContentController.getInstance(hostContext).startDownload(bundle);
    }

    /**
     * 听书先请求内容信息再下载，其他类型直接下载
     */
    final void requestDownload() {
        // For type "5", a content-info request goes out with messageHandler as the reply target.
        // ChapterMessageHandler then fills the remaining fields and calls startDownload. Every
        // other type downloads at once. contentType must be non-null here.
        if (contentType.equalsIgnoreCase("5")) {
            String currentChapterId = chapterId;
            ContentInfoPresenter presenter = new ContentInfoPresenter(hostContext, messageHandler);
            Bundle bundle = new Bundle();
            bundle.putString("contentId", contentId);
            bundle.putString("chapterId", currentChapterId);
            bundle.putString("pageId", pageId);
            bundle.putString("blockId", blockId);
            presenter.sendRequest(bundle);
        } else {
            startDownload();
        }
    }

    /**
     * 章节名称可用宽度，漫画与听书需额外减去预留宽度
     */
    final int getTitleMaxWidth() {
        // The available width is the screen-width dimension minus imageWidth. For example, 320 −
        // 24 = 296 for a book, and for comics ("2") or listening books ("5") a further 40 is taken
        // off, giving 256.
        int width = (int) hostContext.getResources().getDimension(R.dimen.bookChapterList_screen_port_width) - imageWidth;
        return contentType != null && (contentType.equalsIgnoreCase("2") || contentType.equalsIgnoreCase("5")) ? width - reservedWidth : width;
    }

    final void clearBlockIdHolder() {
        blockIdHolder = null;
    }

    View.OnClickListener loginClickListener = new DownloadCheckListener(this);
    /**
     * LoginHelper.login receives this callback when a chapter button is pressed.
     */
    LoginTask loginCallback = new DownloadWarningTask(this);
    String pageId;
    /**
     * Handler's no-argument constructor binds to the Looper of the thread creating this view, so
     * replies are handled on that thread.
     */
    Handler messageHandler = new ChapterMessageHandler(this);
    String contentType;

    @Override
    public final void updateUIResource() {
        super.updateUIResource();
        // Restyles the divider for the current night state and recomputes the height only for
        // selectable, non-"47" lists. For "47" the height set earlier is left as is. The adapter
        // refresh then redraws rows with the current skin.
        if ((contentType == null || !contentType.equalsIgnoreCase("47")) && selectable) {
            // 文本列表
            if (ReaderPreferences.isNightTheme() && SkinManager.isNightEnabled())
                this.blockInnerList.setDivider(new ColorDrawable(-12434870));
            else
                this.blockInnerList.setDivider(new ColorDrawable(-1842205));
            this.blockInnerList.setDividerHeight(1);

            blockInnerList.getLayoutParams().height = (int) (hostContext.getResources().getDimension(R.dimen.ListItem_height_layout) * chapterItems.size()
                + chapterItems.size() * hostContext.getResources().getDimension(R.dimen.chapterlist_list_bottom_error));
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
