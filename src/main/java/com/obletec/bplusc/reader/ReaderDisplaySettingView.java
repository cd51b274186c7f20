/*
 * Builds the reader's display settings panel by inflating a layout into this RelativeLayout,
 * looking up its buttons, radio groups and labels, tagging each control with a ReaderAction, and
 * attaching helper listeners that are each handed this view. Callers push the current state in
 * through applySettings, updateFontState and setActionEnabled, and register a
 * DisplaySettingCallback with setListener. applyTextColors re-reads colours and icons from
 * SkinManager and uses the button tags to restore each button's enabled look, so it needs the tags
 * set first. release drops most view and listener references, so the methods that use those fields
 * must not run after it.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.Map;

public class ReaderDisplaySettingView extends RelativeLayout {

	RadioButton formatStandard;
	RadioButton formatCompact;
	RadioButton formatLoose;

	RadioButton pageModeSmooth;

	RadioButton pageModeSimulate;

	RadioButton pageModeTranslate;
	
	RadioButton pageModeNone;

	private RadioButton themeWhite;

	private RadioButton themeGreen;

	private RadioButton themeSheepskin;

	private RadioButton themePink;

	private RadioButton themeDark;

	private ImageButton decreaseFontButton;

	private ImageButton increaseFontButton;

	/**
	 * The helper listeners are built in field initializers, which run before the constructor body,
	 * so they already exist when initViews attaches them. The theme listener declared further down
	 * is ready in the same way.
	 */
	private OnClickListener moreClickListener = new DisplaySettingToggleListener(
			this);

	private OnClickListener fontClickListener = new DisplaySettingItemListener(
			this);

	private OnClickListener lightClickListener = new DisplaySettingItemActionListener(
			this);

	private RadioGroup.OnCheckedChangeListener formatChangeListener = new DisplayFormatListener(
			this);

	private RadioGroup.OnCheckedChangeListener fontChangeListener = new DisplayFontListener(
			this);

	private RadioGroup.OnCheckedChangeListener pageModeChangeListener = new DisplayPageModeListener(
			this);

	private Context context;
	/**
	 * Callback registered through setListener; it stays null until a caller sets it.
	 */
	DisplaySettingCallback listener;

	public ReaderDisplaySettingView(Context context) {
		super(context);
		// The context must be stored before initViews runs, because initViews gets the
		// LayoutInflater from it.
		this.context = context;
		initViews();
	}

	public ReaderDisplaySettingView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initViews();
	}

	private ImageButton downLightButton;

	private ImageButton upLightButton;

	private RadioGroup formatGroup;

	private RadioGroup pageModeGroup;

	ImageView moreImage;

	private RadioGroup fontGroup;

	LinearLayout formatLayout;
	LinearLayout pageModeLayout;
	LinearLayout themeLayout;
	LinearLayout fontLayout;
	LinearLayout bgLayout;
	LinearLayout lineLayout;

	RadioButton fontSystem;

	RadioButton fontSongDynasty;

	RadioButton fontPrinted;

	RadioButton fontGroups;

	private TextView fontNoInstallSongText;

	private TextView fontNoInstallPrintedText;

	private TextView fontNoInstallGroupsText;

	private TextView formatText;

	private TextView pageModeText;

	private TextView themeText;

	private TextView fontText;
	
	private OnClickListener themeClickListener 
		= new DisplaySettingClickListener(this);

	private void initViews() {
		
		LayoutInflater inflater =(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views to this view, so the
		// findViewById calls below search the inflated tree.
		inflater.inflate(R.layout.reader_display_settiing_layout, this);

		moreImage = (ImageView) findViewById(R.id.reader_display_setting_more);
		formatLayout = (LinearLayout) findViewById(R.id.reader_display_setting_format_layout);
		pageModeLayout = (LinearLayout) findViewById(R.id.reader_display_setting_pagemode_layout);
		themeLayout = (LinearLayout) findViewById(R.id.reader_display_setting_theme_layout);
		fontLayout = (LinearLayout) findViewById(R.id.reader_display_setting_font_layout);

		decreaseFontButton = (ImageButton) findViewById(R.id.reader_display_setting_decrease_font);
		increaseFontButton = (ImageButton) findViewById(R.id.reader_display_setting_increase_font);

		downLightButton = (ImageButton) findViewById(R.id.reader_display_setting_down_light);

		upLightButton = (ImageButton) findViewById(R.id.reader_display_setting_up_light);

		formatGroup = (RadioGroup) findViewById(R.id.reader_display_setting_format_group);
		formatStandard = (RadioButton) findViewById(R.id.reader_display_setting_format_standard);
		formatCompact = (RadioButton) findViewById(R.id.reader_display_setting_format_compact);
		formatLoose = (RadioButton) findViewById(R.id.reader_display_setting_format_loose);

		pageModeGroup = (RadioGroup) findViewById(R.id.reader_display_setting_pagemode_group);
		pageModeSmooth = (RadioButton) findViewById(R.id.reader_display_setting_pagemode_smooth);
		pageModeSimulate = (RadioButton) findViewById(R.id.reader_display_setting_pagemode_simulate);
		pageModeTranslate = (RadioButton) findViewById(R.id.reader_display_setting_pagemode_translate);
		pageModeNone = (RadioButton) findViewById(R.id.reader_display_setting_pagemode_none);
		
		themeWhite = (RadioButton) findViewById(R.id.reader_display_setting_theme_white);
		themeGreen = (RadioButton) findViewById(R.id.reader_display_setting_theme_green);
		themeSheepskin = (RadioButton) findViewById(R.id.reader_display_setting_theme_sheepskin);
		themePink = (RadioButton) findViewById(R.id.reader_display_setting_theme_pink);
		themeDark = (RadioButton) findViewById(R.id.reader_display_setting_theme_dark);

		fontGroup = (RadioGroup) findViewById(R.id.reader_display_setting_font_group);
		fontSystem = (RadioButton) findViewById(R.id.reader_display_setting_font_system);
		fontSongDynasty = (RadioButton) findViewById(R.id.reader_display_setting_font_song_dynasty_style);
		fontPrinted = (RadioButton) findViewById(R.id.reader_display_setting_font_printed);
		fontGroups = (RadioButton) findViewById(R.id.reader_display_setting_font_groups);
		
		bgLayout = (LinearLayout) findViewById(R.id.reader_display_setting_bg_layout);
		lineLayout = (LinearLayout) findViewById(R.id.reader_display_setting_line_layout);

		fontNoInstallSongText = (TextView) findViewById(R.id.setting_font_song_dynasty_style_no_install_text);
		fontNoInstallPrintedText = (TextView) findViewById(R.id.setting_font_printed_no_install_text);
		fontNoInstallGroupsText = (TextView) findViewById(R.id.setting_font_groups_no_install_text);

		// Tags link each control to its ReaderAction. applyTextColors later reads the four button
		// tags back and passes them to setActionEnabled, so they must be set before it runs.
		decreaseFontButton.setTag(ReaderAction.FONTDECREASE);
		increaseFontButton.setTag(ReaderAction.FONTINCREASE);
		downLightButton.setTag(ReaderAction.LIGHTDOWN);
		upLightButton.setTag(ReaderAction.LIGHTUP);

		formatStandard.setTag(ReaderAction.FORMATSTANDARD);
		formatCompact.setTag(ReaderAction.FORMATCOMPACT);
		formatLoose.setTag(ReaderAction.FORMATLOOSE);

		pageModeSimulate.setTag(ReaderAction.FLIPSIMULATE);
		pageModeSmooth.setTag(ReaderAction.FLIPSMOOTH);
		pageModeTranslate.setTag(ReaderAction.FLIPTRANSLATE);
		pageModeNone.setTag(ReaderAction.FLIPNONE);

		themeWhite.setTag(ReaderAction.THEMEWHITE);
		themeGreen.setTag(ReaderAction.THEMEGREEN);
		themeSheepskin.setTag(ReaderAction.THEMESHEEPSKIN);
		themePink.setTag(ReaderAction.THEMEPINK);
		themeDark.setTag(ReaderAction.THEMEDARK);

		fontSystem.setTag(ReaderAction.FONTSYSTEM);
		fontSongDynasty.setTag(ReaderAction.FONTSONGDYNASTY);
		fontPrinted.setTag(ReaderAction.FONTPRINTED);
		fontGroups.setTag(ReaderAction.FONTGROUP);

		moreImage.setOnClickListener(moreClickListener);

		decreaseFontButton.setOnClickListener(fontClickListener);
		increaseFontButton.setOnClickListener(fontClickListener);

		downLightButton.setOnClickListener(lightClickListener);
		upLightButton.setOnClickListener(lightClickListener);

		// Format, page mode and font are watched through their groups' checked-change listeners,
		// while each theme button gets its own click listener below.
		formatGroup.setOnCheckedChangeListener(formatChangeListener);

		pageModeGroup.setOnCheckedChangeListener(pageModeChangeListener);

		fontGroup.setOnCheckedChangeListener(fontChangeListener);

		themeWhite.setOnClickListener(themeClickListener);
		themeGreen.setOnClickListener(themeClickListener);
		themeSheepskin.setOnClickListener(themeClickListener);
		themePink.setOnClickListener(themeClickListener);
		themeDark.setOnClickListener(themeClickListener);

		formatText = (TextView) findViewById(R.id.reader_display_setting_format_text);
		pageModeText = (TextView) findViewById(R.id.reader_display_setting_pagemode_text);
		themeText = (TextView) findViewById(R.id.reader_display_setting_theme_text);
		fontText = (TextView) findViewById(R.id.reader_display_setting_font_text);
		// Starts with the system font checked; updateFontState may later move the check to an
		// installed default font.
		checkDefaultFont();
		applyTextColors();
	}

	/**
	 * Returns the panel to its top level by showing the more image and the background and line
	 * rows, and collapsing the format, page mode, theme and font sub-panels with GONE so they take
	 * no space.
	 */
	public final void hideSubPanels() {
		moreImage.setVisibility(View.VISIBLE);
		bgLayout.setVisibility(View.VISIBLE);
		lineLayout.setVisibility(View.VISIBLE);
		formatLayout.setVisibility(View.GONE);
		pageModeLayout.setVisibility(View.GONE);
		themeLayout.setVisibility(View.GONE);
		fontLayout.setVisibility(View.GONE);
	}

	/**
	 * Mirrors stored settings onto the controls. Line spacing is compared exactly: 1.25 checks
	 * standard, 1.0 compact and 1.5 loose, while any other value such as 1.3 leaves the format
	 * buttons as they were.
	 */
	public final void applySettings(float lineSpace, int pageMode, int theme) {
		if (lineSpace == 1.25f) {
			formatStandard.setChecked(true);
		}

		else if (lineSpace == 1.0f) {
			formatCompact.setChecked(true);
		} else if (lineSpace == 1.5f) {
			formatLoose.setChecked(true);
		}

		// Page mode codes 0 to 3 map to none, simulate, smooth and translate, so 2 checks the
		// smooth button. Any other code changes nothing.
		switch (pageMode) {
		case 0:
			pageModeNone.setChecked(true);
			break;
		case 1:
			pageModeSimulate.setChecked(true);
			break;
		case 2:
			pageModeSmooth.setChecked(true);
			break;
		case 3:
			pageModeTranslate.setChecked(true);
			break;
		}

		// Theme codes 0 to 4 go through applyTheme so that only one theme button stays checked. A
		// code of 5 or more leaves the theme buttons untouched.
		switch (theme) {
		case 0:
			applyTheme(ReaderAction.THEMEWHITE);
			break;
		case 1:
			applyTheme(ReaderAction.THEMEGREEN);
			break;
		case 2:
			applyTheme(ReaderAction.THEMESHEEPSKIN);
			break;
		case 3:
			applyTheme(ReaderAction.THEMEPINK);
			break;
		case 4:
			applyTheme(ReaderAction.THEMEDARK);
			break;
		}
	}

	/**
	 * Stores the callback for later use; passing null clears it.
	 */
	public final void setListener(DisplaySettingCallback listener) {
		this.listener = listener;
	}

	/**
	 * Only the four font-size and brightness buttons are handled, and any other action falls
	 * through with no effect. A disabled icon is drawn at alpha 62 out of 255, about a quarter of
	 * full opacity, and an enabled one at 255. The alpha is set on the button's current drawable,
	 * so it has to be applied again whenever that drawable is replaced.
	 */
	public final void setActionEnabled(ReaderAction action, boolean enabled) {
		switch (action) {
		case FONTDECREASE:
			decreaseFontButton.setEnabled(enabled);
			if (enabled) {
				decreaseFontButton.getDrawable().setAlpha(255);
			} else {
				decreaseFontButton.getDrawable().setAlpha(62);
			}
			break;
		case FONTINCREASE:
			increaseFontButton.setEnabled(enabled);
			if (enabled) {
				increaseFontButton.getDrawable().setAlpha(255);
			} else {
				increaseFontButton.getDrawable().setAlpha(62);
			}
			break;
		case LIGHTDOWN:
			downLightButton.setEnabled(enabled);
			if (enabled) {
				downLightButton.getDrawable().setAlpha(255);
			} else {
				downLightButton.getDrawable().setAlpha(62);
			}
			break;
		case LIGHTUP:
			upLightButton.setEnabled(enabled);
			if (enabled) {
				upLightButton.getDrawable().setAlpha(255);
			} else {
				upLightButton.getDrawable().setAlpha(62);
			}
			break;
		}
	}

	/**
	 * The map is used only for its keys, which are checked against three fixed font names. A null
	 * map leaves both the notes and the font selection unchanged.
	 */
	public final void updateFontState(Map map) {
		if (map != null) {
			// INVISIBLE rather than GONE keeps the note's space, so hiding it does not shift the
			// layout.
			if (map.containsKey("\u6c49\u4eea\u4e66\u5b8b\u4e8cK Regular")) {
				fontNoInstallSongText.setVisibility(RelativeLayout.INVISIBLE);
			} else {
				fontNoInstallSongText.setVisibility(RelativeLayout.VISIBLE);
			}
			if (map.containsKey("\u6c49\u4eea\u6977\u4f53K Regular")) {
				fontNoInstallPrintedText.setVisibility(RelativeLayout.INVISIBLE);
			} else {
				fontNoInstallPrintedText.setVisibility(RelativeLayout.VISIBLE);
			}
			if (map.containsKey("\u7fbf\u521b\u4f18\u5706K Regular")) {
				fontNoInstallGroupsText.setVisibility(RelativeLayout.INVISIBLE);
			} else {
				fontNoInstallGroupsText.setVisibility(RelativeLayout.VISIBLE);
			}
			// Checks the radio button that matches the preferred font, even if that font was just
			// found missing. If the preference matches none of the three names, the current font
			// selection is kept.
			String fontName = ReaderPreferences.getDefaultFont();
			if ("\u6c49\u4eea\u4e66\u5b8b\u4e8cK Regular".equals(fontName)) {
				fontSongDynasty.setChecked(true);
			} else if ("\u6c49\u4eea\u6977\u4f53K Regular".equals(fontName)) {
				fontPrinted.setChecked(true);
			} else if ("\u7fbf\u521b\u4f18\u5706K Regular".equals(fontName)) {
				fontGroups.setChecked(true);
			}
		}
	}

	/**
	 * Checks the system font button; initViews calls it, and callers can call it again to reset
	 * the font choice.
	 */
	public final void checkDefaultFont() {
		fontSystem.setChecked(true);
	}

	/**
	 * Checks the theme button that matches the action and explicitly unchecks the other four, so
	 * exactly one ends up checked. Actions that are not themes leave all five as they are.
	 */
	final void applyTheme(ReaderAction action) {
		switch (action) {
		case THEMEWHITE:
			themeWhite.setChecked(true);
			themeGreen.setChecked(false);
			themeSheepskin.setChecked(false);
			themePink.setChecked(false);
			themeDark.setChecked(false);
			break;
		case THEMEGREEN:
			themeWhite.setChecked(false);
			themeGreen.setChecked(true);
			themeSheepskin.setChecked(false);
			themePink.setChecked(false);
			themeDark.setChecked(false);
			break;
		case THEMESHEEPSKIN:
			themeWhite.setChecked(false);
			themeGreen.setChecked(false);
			themeSheepskin.setChecked(true);
			themePink.setChecked(false);
			themeDark.setChecked(false);
			break;
		case THEMEPINK:
			themeWhite.setChecked(false);
			themeGreen.setChecked(false);
			themeSheepskin.setChecked(false);
			themePink.setChecked(true);
			themeDark.setChecked(false);
			break;
		case THEMEDARK:
			themeWhite.setChecked(false);
			themeGreen.setChecked(false);
			themeSheepskin.setChecked(false);
			themePink.setChecked(false);
			themeDark.setChecked(true);
			break;
		}
	}

	/**
	 * Re-reads colours and icons from SkinManager so the panel follows the active skin. The radio
	 * buttons use the title colour and the four section labels use the setting text colour.
	 */
	public final void applyTextColors() {
		formatStandard.setTextColor(SkinManager
				.getColor(R.color.bookreader_title_color));
		formatLoose.setTextColor(SkinManager
				.getColor(R.color.bookreader_title_color));
		formatCompact.setTextColor(SkinManager
				.getColor(R.color.bookreader_title_color));
		pageModeSimulate.setTextColor(SkinManager
				.getColor(R.color.bookreader_title_color));
		pageModeTranslate.setTextColor(SkinManager
				.getColor(R.color.bookreader_title_color));
		pageModeNone.setTextColor(SkinManager
				.getColor(R.color.bookreader_title_color));
		pageModeSmooth.setTextColor(SkinManager
				.getColor(R.color.bookreader_title_color));
		fontSystem.setTextColor(SkinManager
				.getColor(R.color.bookreader_title_color));
        fontSongDynasty.setTextColor(SkinManager
				.getColor(R.color.bookreader_title_color));
        fontPrinted.setTextColor(SkinManager
				.getColor(R.color.bookreader_title_color));
        fontGroups.setTextColor(SkinManager
				.getColor(R.color.bookreader_title_color));
        // The label colour is looked up once and shared by the four section labels.
        int color = SkinManager.getColor(R.color.reader_display_setting_text_color);
        formatText.setTextColor(color);
        pageModeText.setTextColor(color);
        themeText.setTextColor(color);
        fontText.setTextColor(color);
        
        // Installing new drawables drops the alpha that setActionEnabled put on the old ones. The
        // calls below re-apply each button's current enabled state by reading its action from its
        // tag.
        decreaseFontButton.setImageDrawable(SkinManager.getDrawable(R.drawable.text1));
        increaseFontButton.setImageDrawable(SkinManager.getDrawable(R.drawable.text2));
        downLightButton.setImageDrawable(SkinManager.getDrawable(R.drawable.light1));
        upLightButton.setImageDrawable(SkinManager.getDrawable(R.drawable.light2));
        
        setActionEnabled((ReaderAction)decreaseFontButton.getTag(), decreaseFontButton.isEnabled());
        setActionEnabled((ReaderAction)increaseFontButton.getTag(), increaseFontButton.isEnabled());
        setActionEnabled((ReaderAction)downLightButton.getTag(), downLightButton.isEnabled());
        setActionEnabled((ReaderAction)upLightButton.getTag(), upLightButton.isEnabled());
        
	}

	/**
	 * Only delegates to RelativeLayout, so measuring is unchanged.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Nulls the button, group and radio references along with most listener fields. After this,
	 * applySettings, applyTheme, setActionEnabled and applyTextColors would hit null fields, so
	 * release should be the last call on this view.
	 */
	public final void release() {
		decreaseFontButton = null;
		increaseFontButton = null;
		downLightButton = null;
		upLightButton = null;
		formatGroup = null;
		formatStandard = null;
		formatCompact = null;
		formatLoose = null;
		pageModeGroup = null;
		pageModeSimulate = null;
		pageModeSmooth = null;
		pageModeTranslate = null;
		pageModeNone = null;
		themeWhite = null;
		themeGreen = null;
		themeSheepskin = null;
		themePink = null;
		themeDark = null;
		fontClickListener = null;
		lightClickListener = null;
		formatChangeListener = null;
		pageModeChangeListener = null;
		themeClickListener = null;
	}
}
