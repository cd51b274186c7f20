/*
 * Builds a skinned search bar with a keyword field, clear button, search icon, an all/name/author
 * selector and a super-search button, and opens the PhySearchResult screen with the typed keyword
 * and chosen search type. The constructor normalizes the type code, picks a default search type,
 * chooses a label from the stored keyword settings, then calls updateUIResource to find and skin
 * the child views before attaching the listener classes of this package. Those listeners read and
 * write the package-visible fields keyWordEdit, clearButton, searchType, hostContext, source and
 * the three radio images, so all of them must be set before any user input.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.SearchKeywordStore;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

/**
 * 搜索区域控件
 * 
 */
public final class SearchBlockView extends BaseBlockView implements
		AdapterView.OnItemSelectedListener {

	/**
	 * Set to the most recently constructed view; release clears it only while it still points to
	 * that view.
	 */
	private static SearchBlockView instance;

	/*
	 * the context
	 */
	
	Context hostContext;

	/* 搜索关键字 */
	private String selectedLabel;
	
/**
 * Filled from SearchKeywordStore in the constructor; one of these is copied into selectedLabel by
 * matching typeCode against the stored type ids.
 */
private String labelTwo;
	private String labelThree;
	private String labelDefault;
	private String labelFour;
	private String labelFive;
	private String labelSix;

	/* 搜索内容类型 */
	public String typeCode = "0";

	/* 显示搜索区域控件 */
	private View searchBlockLayout;

	/* 超级搜索 */
	private Button superSearchButton;

	/* 搜索图标 */
	private ImageView searchIcon;

	/* 搜索关键词编辑框 */
	public EditText keyWordEdit;
	
	/**
	 * Visible only while keyWordEdit holds text; the constructor sets its first state and
	 * ClearButtonTextWatcher keeps it current.
	 */
	public ImageButton clearButton;

	/**
	 * Sent as the SEARCHTYPE extra; the constructor checks the name radio for 1, the author radio
	 * for 2 and the all radio for any other value, and SelectNameListener and SelectAuthorListener
	 * set 1 and 2.
	 */
	public int searchType;

	/**
	 * When true the class selector row is hidden; only the four-argument constructor passes true.
	 */
	public Boolean hideClassSelector = false;
	/* 搜索关键词编辑框提示文字 */
	private String hint = "";

	/* 分类搜索区 */
	private LinearLayout classSelectorLayout;

	private LinearLayout allClassLayout;

	private LinearLayout nameClassLayout;

	private LinearLayout authorClassLayout;

	/**
	 * Package-visible so the selector listeners can swap their checked and unchecked images.
	 */
	ImageView allClassImage;

	ImageView nameClassImage;

	ImageView authorClassImage;

	private TextView allClassText;

	private TextView nameClassText;

	private TextView authorClassText;



	/**
	 * Type ids from SearchKeywordStore, compared in order with typeCode to choose selectedLabel.
	 */
	private String keyTypeOne;
	private String keyTypeTwo;
	private String keyTypeThree;
	private String keyTypeFour;
	private String keyTypeFive;

	private String keyTypeSix;

	private String labelOne;
	/* 显示位置 */
	public String source = "";
	
	

	/**
	 * constructor function to initialize the search block view
	 * 
	 * @param context
	 *            the related context
	 * @param typeId
	 *            the search content type
	 */
	public SearchBlockView(Context context,String typeId,int searchTypeInt, String source2, String hint2, boolean hideClassSelector2) {
		super(context, null, false);
		hostContext=context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The static instance now points to this view until release or the next construction.
		instance = this;

		// Only 1, 2, 3, 5, 47 and 99 are kept; any other non-blank id becomes "0", and a null or
		// blank id leaves the default "0", so "7" gives "0".
		if (typeId != null && typeId.trim().length() != 0) {
			if (typeId.equals("1")
					|| typeId.equals("2")
					|| typeId.equals("3")
					|| typeId.equals("5")
					|| typeId.equals("47")
					|| typeId.equals("99")) {

				typeCode = typeId;
			} else {
				typeCode = "0";
			}
		}
			
		source = source2;
		hint = hint2;
		// A search type of 0 means choose by content: the raw typeId 47 gives 3 and anything else
		// gives 6, so typeId "1" with 0 gives 6; a non-zero value is used as given.
		if (searchTypeInt == 0) {
			if ("47".equals(typeId)) {
				searchType = 3;
			} else {
				searchType = 6;
			}
		} else {
			searchType = searchTypeInt;
		}

		hideClassSelector = hideClassSelector2;
		// Loads the stored keyword settings so the getters below return the saved ids and labels.
		SearchKeywordStore.load2(hostContext);
		String keyword = typeCode;
		keyTypeOne = SearchKeywordStore.getBookId();

		keyTypeTwo= SearchKeywordStore.getComicId();
		keyTypeThree= SearchKeywordStore.getMagazineId();
		keyTypeFour= SearchKeywordStore.getLocalId();
		keyTypeFive = SearchKeywordStore.getListenBookId();
		labelOne = SearchKeywordStore.getBookKeyword();

		labelTwo =SearchKeywordStore.getComicKeyword();
		labelThree = SearchKeywordStore.getMagazineKeyword();
		labelDefault = SearchKeywordStore.getAllKeyword();
		labelFour = SearchKeywordStore.getLocalKeyword();
		labelFive = SearchKeywordStore.getListenBookKeyword();
		labelSix = SearchKeywordStore.getPhysicalBookKeyword();
		// 获得当前类型的默认标签
		if (keyword == null) {
			keyword = "";
		}

		// The first matching id wins, compared without case; if typeCode matches none, the
		// getAllKeyword label is used, so typeCode equal to the stored comic id selects labelTwo.
		if (keyword.equalsIgnoreCase(keyTypeOne)) {
			selectedLabel = labelOne;
		} else if (keyword.equalsIgnoreCase(keyTypeTwo)) {
			selectedLabel = labelTwo;
		} else if (keyword.equalsIgnoreCase(keyTypeThree)) {
			selectedLabel = labelThree;
		} else if (keyword.equalsIgnoreCase(keyTypeFour)) {
			selectedLabel = labelFour;
		} else if (keyword.equalsIgnoreCase(keyTypeFive)) {
			selectedLabel = labelFive;
		} else if (keyword.equalsIgnoreCase(keyTypeSix)) {
			selectedLabel = labelSix;
		} else {
			selectedLabel = labelDefault;
		}

		this.selectedLabel = selectedLabel;

			// Finds and skins every child view; all the field accesses below need it to have run
			// with a non-null container.
			updateUIResource();

			// Sets the clear button's first state, since the text watcher only reacts to later
			// edits.
			if(!"".equalsIgnoreCase(keyWordEdit.getText().toString())){
				clearButton.setVisibility(ImageView.VISIBLE);
			}else{
				clearButton.setVisibility(ImageView.GONE);
			}
			
			
			clearButton.setOnClickListener(new ClearTextClickListener(this));
			// 设置提示文字
			if (hint != null && !hint.equals("")) {
				keyWordEdit.setHint(hint);
			}

			// The field starts unfocusable; ShowKeyboardClickListener and
			// SelectAllLongClickListener make it focusable when it is tapped or long-pressed.
			keyWordEdit.setFocusable(false);
			keyWordEdit
					.setOnFocusChangeListener(new FocusChangeListener(this));
			keyWordEdit.setOnClickListener(new ShowKeyboardClickListener(this));
			keyWordEdit.setOnLongClickListener(new SelectAllLongClickListener(this));
			keyWordEdit.setOnKeyListener(new EnterKeyListener(this));
            keyWordEdit.addTextChangedListener(new ClearButtonTextWatcher(this));
			// This is the same view stored as searchIcon in updateUIResource, skinned again here
			// and made to start the search when clicked.
			ImageView searchButton = (ImageView) searchBlockLayout
					.findViewById(R.id.search);
			searchButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.search_block_selector));
			searchButton.setClickable(true);
			searchButton.setFocusable(false);
			searchButton.setOnClickListener(new SearchClickListener(this));

			
			
			// Each option's layout, image and text all take clicks and share one listener, so a
			// tap anywhere on an option selects it.
			allClassLayout.setClickable(true);
			allClassImage.setClickable(true);
			allClassText.setClickable(true);
			
			nameClassLayout.setClickable(true);
			nameClassImage.setClickable(true);
			nameClassText.setClickable(true);
			
			authorClassLayout.setClickable(true);
			authorClassImage.setClickable(true);
			authorClassText.setClickable(true);
			// Sets the radio images to match searchType, replacing updateUIResource's state, which
			// marks all three as checked.
			if (searchType == 1) {
				// 图片变为书名搜索
				allClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_not_checked));
				nameClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_checked));
				authorClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_not_checked));
			
			} else if (searchType == 2) {
				// 图片变为作者搜索
				allClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_not_checked));
				nameClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_not_checked));
				authorClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_checked));
				
			} else {
				// 图片变为综合搜索
				// 默认点亮综合搜索
				
				allClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_checked));
				nameClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_not_checked));
				authorClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_not_checked));
			
			}

			TabSelectClickListener tabSelectClickListener = new TabSelectClickListener(this);
			allClassLayout.setOnClickListener(tabSelectClickListener);
			allClassImage.setOnClickListener(tabSelectClickListener);
			allClassText.setOnClickListener(tabSelectClickListener);
			
			SelectNameListener selectNameListener = new SelectNameListener(this);
			nameClassLayout.setOnClickListener(selectNameListener);
			nameClassImage.setOnClickListener(selectNameListener);
			nameClassText.setOnClickListener(selectNameListener);
			
			SelectAuthorListener selectAuthorListener = new SelectAuthorListener(this);
			authorClassLayout.setOnClickListener(selectAuthorListener);
			authorClassImage.setOnClickListener(selectAuthorListener);
			authorClassText.setOnClickListener(selectAuthorListener);
			// The three-argument constructor passes false and the four-argument one true.
			if (hideClassSelector) {
				classSelectorLayout.setVisibility(View.GONE);
			} else {
				classSelectorLayout.setVisibility(View.VISIBLE);
			}
	
			LinearLayout superSearchLayout = (LinearLayout) searchBlockLayout.findViewById(R.id.super_search_layout);
			superSearchButton.setClickable(true);
			superSearchButton.setFocusable(false);
			superSearchButton.setOnClickListener(new OpenSearchClickListener(this));
			// The super-search row is shown only for type code 47.
			if("47".equals(typeCode))
        	{
				superSearchLayout.setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		superSearchLayout.setVisibility(View.GONE);
        	}

	}

	/**
	 * constructor function to initialize the search block view
	 * 
	 * @param context
	 *            the related context
	 * @param typeId
	 *            the search content type
	 * @param Source
	 *            the page showing this view
	 */
	public SearchBlockView(Context context, String typeId, String Source) {
		// Passes a search type of 0, so the default rule in the main constructor applies, and an
		// empty hint, which keeps the layout's hint.
		this(context, typeId, 0, Source,"",false);
		hostContext = context;
	}

	/**
	 * aTypeCode is passed on as the source argument, not as a type code, and the class selector is
	 * hidden.
	 */
	public SearchBlockView(Context context, String typeId,String aTypeCode,String hint) {
		this(context, typeId, 0, aTypeCode, hint,true);
		hostContext = context;
	}
	
	@Override
	protected final void initViews() {
		// Inflates the layout with no parent; updateUIResource then finds every child inside
		// container.
		container = (LinearLayout) inflater.inflate(R.layout.search_block_view, null);
	}

	/**
	 * @description perform the search function
	 * 
	 */
	protected final void searchWithText(EditText et) {
		// The trimmed text replaces selectedLabel, so the label chosen in the constructor is lost
		// once a search is tried.
		selectedLabel = et.getText().toString().trim();

		// An empty or whitespace-only entry shows a toast and starts nothing.
		if (selectedLabel.equalsIgnoreCase("")) {
			Toast.makeText(context, R.string.search_block_edit_box_blank, Toast.LENGTH_SHORT)
					.show();
		} else {
			
			// 跳转到搜索结果页面
			ReaderPreferences.init(hostContext);
			ReaderPreferences.setSearchType("entitybook");
			ReaderPreferences.commit();
			Intent intent = new Intent(searchBlockLayout.getContext(),
					PhySearchResult.class);

			intent.putExtra("KEYWORD", selectedLabel);
			intent.putExtra("SEARCHTYPE", searchType);

			context.startActivity(intent);
		}
	}

	@Override
	public final void onMoreClicked() {
		// do nothing
	}

	@Override
	public final void release() {
		// The base class is released first; the fields below are then set to null.
		super.release();

		// search block view layout
		searchBlockLayout = null;

		// search key word
		selectedLabel = null;

		// type
		typeCode = null;

		// source
		source = null;

		// most recent view
		if (instance == this) {
			instance = null;
		}

		// edit text
		keyWordEdit = null;

	}

	public final EditText getKeyWordEdit() {
		return keyWordEdit;
	}

	public final View getSearchBlockLayout() {
		return searchBlockLayout;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// Maps spinner positions to search types: 0 gives 6, 1 gives 1 and 3 gives 3; position 2
		// or any other keeps the current type.
		switch (position) {
		case 0:
			searchType = 6;
			break;
		case 1:
			searchType = 1;
			break;
		case 3:
			searchType = 3;
			break;
		default:
			break;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		// Do nothing.
	}

	/**
	 * 从资源文件中读取查询模块面板图片等资源
	 * 
	 */
	@Override
	public final void updateUIResource() {
		super.updateUIResource();
		// Returns before any lookup when no container was inflated.
		if (container == null)
			return;
		// Each child is found and skinned, and stored in a field that the constructor and
		// listeners use.
		searchBlockLayout = container
				.findViewById(R.id.search_block_view_layout);
		searchBlockLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
		superSearchButton = ((Button) searchBlockLayout
				.findViewById(R.id.super_search));
		
		superSearchButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
		superSearchButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
		superSearchButton.setPadding(0, 0, 0, 0);
		searchIcon = (ImageView) searchBlockLayout.findViewById(R.id.search);
		searchIcon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.search_block_selector));
		keyWordEdit = (EditText) searchBlockLayout.findViewById(R.id.key_word);
		keyWordEdit.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_search_input));
		keyWordEdit.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
		clearButton = (ImageButton) searchBlockLayout.findViewById(R.id.clean_alltext_button);
		clearButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.background_searchblock_alldelete));
		classSelectorLayout = (LinearLayout) searchBlockLayout.findViewById(R.id.search_class_view_layout);
		allClassLayout = (LinearLayout) classSelectorLayout.findViewById(R.id.all_class_view_layout);
		allClassImage = (ImageView) allClassLayout.findViewById(R.id.all_class_image_view);
		// All three radio images start checked here; the constructor and the selector listeners
		// then set the real state.
		allClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_checked));
		allClassText = (TextView) allClassLayout.findViewById(R.id.all_class_text_view);
		allClassText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
		nameClassLayout = (LinearLayout) classSelectorLayout.findViewById(R.id.name_class_view_layout);
		nameClassImage = (ImageView) nameClassLayout.findViewById(R.id.name_class_image_view);
		nameClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_checked));
		nameClassText = (TextView) nameClassLayout.findViewById(R.id.name_class_text_view);
		nameClassText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
		authorClassLayout = (LinearLayout) classSelectorLayout.findViewById(R.id.author_class_view_layout);
		authorClassImage = (ImageView) authorClassLayout.findViewById(R.id.author_class_image_view);
		authorClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_checked));
		authorClassText = (TextView) authorClassLayout.findViewById(R.id.author_class_text_view);
		authorClassText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
	}
}
