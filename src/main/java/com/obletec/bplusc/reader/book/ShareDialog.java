/*
 * Builds a share dialog with entries named share_to_wx, share_to_crowd, recomm_to_friend, sina,
 * tencent and renren. Constructors store book and chapter data in package-private fields, and the
 * separate listener and callback classes read those fields directly. onCreate inflates and skins
 * the layout, then gives each entry a click listener when the network is connected or hides it
 * when not. The weibo click listeners write weiboListType before starting login, and
 * ShareWeiboLoginCallback reads it when login completes. buildShareIntent turns the fields into
 * the intent for WXEntryActivity.
 */
package com.obletec.bplusc.reader.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.DownloadConstants;
import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.wxapi.ShareType;
import com.melderio.client.dsxs.wxapi.WXEntryActivity;

/**
 * ClassName:		ShareDialog
 * Description:		分享对话框
 *
 */
public class ShareDialog extends AlertDialog
{
    /**
     * 分享至微信好友布局
     */
    private LinearLayout shareToWxLayout;

    /**
     * 分享至微信圈布局
     */
    private LinearLayout shareToCrowdLayout;

    /**
     * 推荐好友布局
     */
    private LinearLayout recommToFriendLayout;

    /**
     * 分享至微博（新浪，腾讯，人人)
     */
    private LinearLayout shareSinaLayout, shareTencentLayout, shareRenrenLayout;

    /**
     * Kept at "2" until a weibo click listener overwrites it: the Sina listener sets "2", Tencent
     * sets "3" and Renren sets "5". ShareWeiboLoginCallback sends it as WEIBO_LIST_TAG.
     */
    String weiboListType = "2";

    /**
     * ClassName:		ShareDialog
     * Description:		分享对话框构造函数
     * @param 			isMms:				是否通过短信推荐
     * 					contentId:			目录号
     * 					bookName:			书名
     * 					chapter:			章节号
     */
    public ShareDialog(Context context, Boolean isMms,
    		String contentId, String bookName, String chapter)
    {
        // The recommendation constructor. content, chapterName, shareText and the three *Value
        // fields stay null, so buildShareIntent would send null for them.
        super(context);

        this.context = context;
        this.recommendByMessage = isMms;
        this.contentId = contentId;

        this.bookName = bookName;

        this.chapterId = chapter;
    }

    /**
     * ClassNage:		ShareDialog
     * Description:		分享对话框构造函数
     * @param			bookName:		书名
     * 					bigLogo:		封面
     * 					shareObj:		分享对象
     * 					contentId:		目录号
     * 					chapterId:		章节号
     *  				chapterName:	章节名
     *  				type:			分享类型
     * 	
     */
    public ShareDialog(Context context, String bookName, String bigLogo,
    		String shareObj, String contentId, String chapterId, String chapterName, String type){
    	
    	// Arguments land in fields with different names: bigLogo goes into chapterName, shareObj
    	// into bookId and type into shareText. buildShareIntent sends chapterName under bigLogoKey
    	// and bookId under shareObjKey, so each value keeps its key on the way out.
    	// recommendByMessage keeps its default false.
    	super(context);
        
        this.context = context;
        this.bookName = bookName;
        this.chapterName = bigLogo;
        this.bookId = shareObj;
        // The ids go into the *Value fields, which only buildShareIntent reads. contentId and
        // chapterId, used by the weibo and recommend callbacks, stay null for this constructor.
        this.contentIdValue = contentId;
        this.chapterIdValue = chapterId;
        this.chapterNameValue = chapterName;
        this.shareText = type;
    }

    /**
     * ClassName:		ShareDialog
     * Description:		分享对话框构造函数
     * @param 			isMms:				是否通过短信推荐
     * 					contentId:			目录号
     * 					content:			分享内容
     * 					bookName:			书名
     * 					chapter:			章节号
     * 					chapterId:			封面
     * 					shareObjId:			分享类型
     */
    public ShareDialog(Context context, Boolean isMms,
            String contentId, String content, String bookName, String chapter, String chapterId, String shareObjId)
    {
        super(context);

        this.context = context;
        this.recommendByMessage = isMms;
        this.contentId = contentId;
        this.content = content;
        this.bookName = bookName;
        this.chapterId = chapter;

        // Here the chapterId argument becomes chapterName, which buildShareIntent sends under
        // bigLogoKey, and shareObjId becomes shareText, sent under typeKey.
        this.chapterName = chapterId;
        this.shareText = shareObjId;
    }
    
    /**
     * These fields are package-private so that the listener and callback classes in this package
     * can read them without accessors.
     */
    Context context;
    /** 内容id */
    String contentId;
    /** 书名 */
    String bookName;
    String chapterName;
    /** 章节id */
    String chapterId;
    /** 内容 */
    String content;
    /** 作者名 **/
    String authorName;
    String bookCategory;
    String shareText;

    String contentIdValue;
    String chapterIdValue;
    String chapterNameValue;

    /**
     * buildShareIntent sends several of these under DownloadConstants keys whose names differ from
     * the field names, for example bookCoverUrl under rtidKey and bookPrice under statusKey.
     */
    String bookId;
    String bookTag;
    String bookPrice;
    String bookExtra;
    String bookCoverUrl;
    String bookSummary;

    /**
     * Boolean rather than boolean. A null passed to a constructor would make the unboxing in
     * onCreate and in the login callbacks throw NullPointerException.
     */
    Boolean recommendByMessage = false;

    /**
     * 构造分享到微信的Intent
     */
    static Intent buildShareIntent(ShareDialog dialog, ShareType shareType)
    {
        // The intent names WXEntryActivity explicitly, and fromKey is always true. The shareType
        // extra is the only difference between the share_to_wx and share_to_crowd entries.
        Intent intent = new Intent(dialog.context, WXEntryActivity.class);
        intent.putExtra("contentID", dialog.contentIdValue);
        intent.putExtra("chapterID", dialog.chapterIdValue);
        intent.putExtra("CHAPTER_NAME_TAG", dialog.chapterNameValue);
        intent.putExtra(DownloadConstants.bookNameKey, dialog.bookName);
        intent.putExtra(DownloadConstants.bigLogoKey, dialog.chapterName);
        intent.putExtra(DownloadConstants.contentKey, dialog.content);
        intent.putExtra(DownloadConstants.shareObjKey, dialog.bookId);
        intent.putExtra(DownloadConstants.rtidKey, dialog.bookCoverUrl);
        intent.putExtra(DownloadConstants.ppidKey, dialog.bookSummary);
        intent.putExtra(DownloadConstants.stdKey, dialog.bookTag);
        intent.putExtra(DownloadConstants.typeKey, dialog.shareText);
        intent.putExtra(DownloadConstants.urlKey, dialog.bookCategory);
        intent.putExtra(DownloadConstants.statusKey, dialog.bookPrice);
        intent.putExtra(DownloadConstants.extendKey, dialog.bookExtra);
        intent.putExtra("AUTHOR_NAME_TAG", dialog.authorName);
        intent.putExtra(DownloadConstants.fromKey, true);
        intent.putExtra(WXEntryActivity.SHARE_TYPE_EXTRA, shareType);
        return intent;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	LayoutInflater inflater = LayoutInflater.from(getContext());
    	View view = inflater.inflate(R.layout.share_list_dialog, null);
    	// setView runs before super.onCreate so that AlertDialog builds its content from this
    	// view. The dialog-level findViewById calls further down depend on that.
    	setView(view, 0, 0, 0, 0);
    	ImageView tencentIcon = (ImageView)view.findViewById(R.id.tencent_icon);
    	// Each icon, divider, text and button takes its drawable or colour from SkinManager, so
    	// the dialog follows the current skin when it is created.
    	tencentIcon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_weibo_tencent));
    	ImageView recommIcon = (ImageView)view.findViewById(R.id.recomm_icon);
    	recommIcon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_sms_click));
    	ImageView shareWxImage = (ImageView)view.findViewById(R.id.share_to_wx_image);
    	shareWxImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_wx_friend));
    	ImageView shareToCrowdImage = (ImageView)view.findViewById(R.id.share_to_crowd_image);
    	shareToCrowdImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_wx_crowd));    	
    	ImageView sinaIcon = (ImageView)view.findViewById(R.id.sina_icon);
    	sinaIcon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_weibo_sina));
    	ImageView renrenIcon = (ImageView)view.findViewById(R.id.renren_icon);
    	renrenIcon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_weibo_renren));
    	ImageView line1 = (ImageView)view.findViewById(R.id.line_1);
    	line1.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.line));
    	ImageView line2 = (ImageView)view.findViewById(R.id.line_2);
    	line2.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.line));
    	TextView titleText = (TextView)view.findViewById(R.id.title_text);
    	titleText.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
    	TextView recommText = (TextView)view.findViewById(R.id.recomm_text);
    	recommText.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
    	TextView shareWxText = (TextView)view.findViewById(R.id.share_wx_text);
    	shareWxText.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
    	TextView shareCrowdText = (TextView)view.findViewById(R.id.share_crowd_text);
    	shareCrowdText.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));    	
    	TextView sinaText = (TextView)view.findViewById(R.id.sina_text);
    	sinaText.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
    	TextView tencentText = (TextView)view.findViewById(R.id.tencent_text);
    	tencentText.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
    	TextView renrenText = (TextView)view.findViewById(R.id.renren_text);
    	renrenText.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
    	LinearLayout bottomLayout = (LinearLayout)view.findViewById(R.id.bottom_layout);
    	bottomLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.share_list_dialog_button_background));
    	Button btnCancel = (Button)view.findViewById(R.id.button_cancel);
    	btnCancel.setTextColor(SkinManager.getColor(R.color.black));
    	btnCancel.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
    	
		super.onCreate(savedInstanceState);
        
		((Button)view.findViewById(R.id.button_cancel)).setOnClickListener(
				new DismissClickListener2(this));

        shareToWxLayout = (LinearLayout)findViewById(R.id.share_to_wx);

        // Each entry queries NetworkMonitor on its own. When offline, the entry is set to GONE and
        // gets no click listener, although the shared touch listener is still attached.
        if (NetworkMonitor.getInstance(context).isConnected())
        {
        	shareToWxLayout.setOnClickListener(new ShareToFriendClickListener(this));
        }
        else
        {
        	shareToWxLayout.setVisibility(View.GONE);
        }
        shareToWxLayout.setOnTouchListener(touchListener);

        shareToCrowdLayout = (LinearLayout)findViewById(R.id.share_to_crowd);

        if (NetworkMonitor.getInstance(context).isConnected())
        {
        	shareToCrowdLayout.setOnClickListener(new ShareToCrowdClickListener(this));
        }
        else
        {
        	shareToCrowdLayout.setVisibility(View.GONE);
        }
        shareToCrowdLayout.setOnTouchListener(touchListener);
        
    	recommToFriendLayout = (LinearLayout)findViewById(R.id.recomm_to_friend);
    	TextView text = (TextView)findViewById(R.id.recomm_text);

    	// The label changes only when recommending by message; otherwise the text from the layout
    	// stays.
    	if(recommendByMessage) 
    	{
    		text.setText(R.string.recom_by_message);
    	}
        
		if (NetworkMonitor.getInstance(context).isConnected())
		{
			// This entry is the only one explicitly set to VISIBLE when connected; the others rely
			// on the visibility from the layout.
			recommToFriendLayout.setVisibility(View.VISIBLE);
			recommToFriendLayout.setOnClickListener(new RecommendClickListener(this));
		}
		else
		{
			recommToFriendLayout.setVisibility(View.GONE);
		}
		recommToFriendLayout.setOnTouchListener(touchListener);
		
    	shareSinaLayout = (LinearLayout)findViewById(R.id.share_sina_layout);

    	if (NetworkMonitor.getInstance(context).isConnected())
    	{
    		shareSinaLayout.setOnClickListener(new ShareSinaClickListener(this));
    	}
    	else
    	{
    		shareSinaLayout.setVisibility(View.GONE);
    	}
    	shareSinaLayout.setOnTouchListener(touchListener);
		
		shareTencentLayout = (LinearLayout)findViewById(R.id.share_tencent_layout);
		
		if (NetworkMonitor.getInstance(context).isConnected())
		{
			shareTencentLayout.setOnClickListener(new ShareTencentClickListener(this));
		}
		else
		{
			shareTencentLayout.setVisibility(View.GONE);
		}
		shareTencentLayout.setOnTouchListener(touchListener);
		
		shareRenrenLayout = (LinearLayout)findViewById(R.id.share_renren_layout);

		if (NetworkMonitor.getInstance(context).isConnected())
		{
			shareRenrenLayout.setOnClickListener(new ShareRenrenClickListener(this));
		}
		else
		{
			shareRenrenLayout.setVisibility(View.GONE);
		}
		shareRenrenLayout.setOnTouchListener(touchListener);
		
		LinearLayout secondRawLayout = (LinearLayout)view.findViewById(R.id.share_list_second_raw);

		// 去掉腾讯微博入口，末尾补一个等宽的空白占位
		secondRawLayout.removeView(shareTencentLayout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The outer spacer takes weight 1 like a flexible slot, and its inner TextView has the
		// fixed share_list_dialog_text_width, so the blank fills the removed entry's width.
		// getDimension returns pixels as a float, and the cast truncates it.
		params.weight = 1;
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(params);
		
		params = new LinearLayout.LayoutParams((int) context.getResources().getDimension(
				R.dimen.share_list_dialog_text_width), LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setLayoutParams(params);
		layout.addView(textView);

		secondRawLayout.addView(layout);
    }
	
	/**
	 * These are created once per dialog and reused on every click. They read the dialog's fields
	 * when login completes, so weiboListType must be set before LoginHelper.login.
	 */
	LoginTask recommLoginCallback = new RecommendLoginCallback(this); 
	/**
	 * Field initializers run before each constructor body, so this is passed while the fields
	 * still hold defaults. That works because the callbacks read owner only when execute runs.
	 */
	LoginTask weiboLoginCallback = new ShareWeiboLoginCallback(this);
	
	/**
	 * One listener instance is shared by all six entry layouts, and it only changes their
	 * background colour.
	 */
	View.OnTouchListener touchListener = new ShareTouchListener(this);
}
