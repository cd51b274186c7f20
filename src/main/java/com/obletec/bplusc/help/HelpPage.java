/*
 * Shows one of ten help texts, chosen by the page int extra, under a title taken from the
 * page_name extra. buildPages assembles all ten texts from string resources into pages. bindPage
 * then skins the screen and puts the entry at pageIndex into the content view, so buildPages must
 * run first. Both run again on a configuration change to reload the strings. Back is consumed on
 * key-down and closes the page only on key-up, and menu key-down is swallowed.
 */
package com.obletec.bplusc.help;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public class HelpPage extends CMActivity {
    private TextView contentView;
    /**
     * Holds ten formatted texts, indexes 0 to 9, rebuilt from resources on every buildPages call.
     */
    private ArrayList pages;
    /**
     * Read from the page extra and defaulting to 0. Any value outside 0 to 9 makes bindPage throw
     * IndexOutOfBoundsException.
     */
    private int pageIndex;
    private String pageName;

    /**
     * Two full-width spaces, used as a paragraph indent two characters wide.
     */
    private String indent = "　　";

    private void buildPages() {
        Intent intent = getIntent();
        pageIndex = intent.getIntExtra("page", 0);
        pageName = intent.getStringExtra("page_name");

        // A new list on each call, so a rebuild after a configuration change replaces the pages
        // rather than appending to them.
        pages = new ArrayList();

        // One buffer serves every page. Each page's text is copied out with toString, then the
        // buffer is emptied with delete before the next page, so clearing it does not alter stored
        // pages.
        StringBuilder buffer = new StringBuilder(500);

        // Page 0: two indented paragraphs separated by blank lines, then a block of five indented
        // lines joined by single line breaks.
        buffer.append(indent).append(getString(R.string.helppage_text_1)).append("\n\n");
        buffer.append(indent).append(getString(R.string.helppage_text_1_1)).append("\n\n");
        buffer.append(indent).append(getString(R.string.helppage_text_1_2)).append("\n");
        buffer.append(indent).append(getString(R.string.helppage_text_1_2_1)).append("\n");
        buffer.append(indent).append(getString(R.string.helppage_text_1_2_2)).append("\n");
        buffer.append(indent).append(getString(R.string.helppage_text_1_2_3)).append("\n");
        buffer.append(indent).append(getString(R.string.helppage_text_1_2_4));
        pages.add(buffer.toString());

        buffer.delete(0, buffer.length());
        // Page 1: three indented paragraphs separated by blank lines, ending with one more indent
        // and four more line breaks.
        buffer.append(indent).append(getString(R.string.helppage_text_2)).append("\n\n");
        buffer.append(indent).append(getString(R.string.helppage_text_3)).append("\n\n");
        buffer.append(indent).append(getString(R.string.helppage_text_100)).append("\n\n");
        buffer.append(indent).append("\n\n");
        pages.add(buffer.toString());

        buffer.delete(0, buffer.length());
        // Page 2: nine heading and answer pairs. Each heading sits flush left with its answer
        // indented on the next line; pairs are separated by a blank line, with none after the
        // last.
        buffer.append(getString(R.string.helppage_text_4_3)).append("\n").append(indent).append(getString(R.string.helppage_text_4_3_1)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_4_4)).append("\n").append(indent).append(getString(R.string.helppage_text_4_4_1)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_4_5)).append("\n").append(indent).append(getString(R.string.helppage_text_4_5_1)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_4_6)).append("\n").append(indent).append(getString(R.string.helppage_text_4_6_1)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_4_7)).append("\n").append(indent).append(getString(R.string.helppage_text_4_7_1)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_4_8)).append("\n").append(indent).append(getString(R.string.helppage_text_4_8_1)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_4_9)).append("\n").append(indent).append(getString(R.string.helppage_text_4_9_1)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_4_10)).append("\n").append(indent).append(getString(R.string.helppage_text_4_10_1)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_4_11)).append("\n").append(indent).append(getString(R.string.helppage_text_4_11_1));
        pages.add(buffer.toString());

        buffer.delete(0, buffer.length());
        // Page 3: an indented paragraph and a blank line, then five indented lines on single
        // breaks.
        buffer.append(indent).append(getString(R.string.helppage_text_96)).append("\n\n");
        buffer.append(indent).append(getString(R.string.helppage_text_14)).append("\n");
        buffer.append(indent).append(getString(R.string.helppage_text_15)).append("\n");
        buffer.append(indent).append(getString(R.string.helppage_text_16)).append("\n");
        buffer.append(indent).append(getString(R.string.helppage_text_18)).append("\n");
        buffer.append(indent).append(getString(R.string.helppage_text_19_1));
        pages.add(buffer.toString());

        buffer.delete(0, buffer.length());
        // Page 4: two heading and answer pairs, laid out the same way as page 2.
        buffer.append(getString(R.string.helppage_text_20)).append("\n").append(indent).append(getString(R.string.helppage_text_21)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_22)).append("\n").append(indent).append(getString(R.string.helppage_text_23));
        pages.add(buffer.toString());

        buffer.delete(0, buffer.length());
        // Page 5: two headings separated by a blank line; the first has two indented lines beneath
        // it and the second has three.
        buffer.append(getString(R.string.helppage_text_108)).append("\n").append(indent).append(getString(R.string.helppage_text_109)).append("\n").append(indent).append(getString(R.string.helppage_text_110)).append("\n\n")
        .append(getString(R.string.helppage_text_111)).append("\n").append(indent).append(getString(R.string.helppage_text_112)).append("\n").append(indent).append(getString(R.string.helppage_text_113)).append("\n").append(indent).append(getString(R.string.helppage_text_114));
        pages.add(buffer.toString());


        buffer.delete(0, buffer.length());
        // Page 6: five headings, each with its indented lines beneath it (five, four, five, three
        // and one lines), with a blank line between sections.
        buffer.append(getString(R.string.helppage_text_24)).append("\n").append(indent).append(getString(R.string.helppage_text_25)).append("\n").append(indent).append(getString(R.string.helppage_text_26)).append("\n").append(indent).append(getString(R.string.helppage_text_27)).append("\n").append(indent).append(getString(R.string.helppage_text_28)).append("\n").append(indent).append(getString(R.string.helppage_text_29)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_30)).append("\n").append(indent).append(getString(R.string.helppage_text_31)).append("\n").append(indent).append(getString(R.string.helppage_text_32)).append("\n").append(indent).append(getString(R.string.helppage_text_33)).append("\n").append(indent).append(getString(R.string.helppage_text_34)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_35)).append("\n").append(indent).append(getString(R.string.helppage_text_36)).append("\n").append(indent).append(getString(R.string.helppage_text_37)).append("\n").append(indent).append(getString(R.string.helppage_text_38)).append("\n").append(indent).append(getString(R.string.helppage_text_39)).append("\n").append(indent).append(getString(R.string.helppage_text_40)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_41)).append("\n").append(indent).append(getString(R.string.helppage_text_42)).append("\n").append(indent).append(getString(R.string.helppage_text_43)).append("\n").append(indent).append(getString(R.string.helppage_text_44)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_45)).append("\n").append(indent).append(getString(R.string.helppage_text_46));
        pages.add(buffer.toString());

        buffer.delete(0, buffer.length());
        // Page 7: three indented paragraphs, then an indented two-line block after an extra empty
        // line, then two closing lines set far to the right.
        buffer.append(indent).append(getString(R.string.helppage_text_49)).append("\n\n");
        buffer.append(indent).append(getString(R.string.helppage_text_50)).append("\n\n");
        buffer.append(indent).append(getString(R.string.helppage_text_51)).append("\n\n");
        buffer.append("\n").append(indent).append(getString(R.string.helppage_text_52)).append("\n").append(indent).append(getString(R.string.helppage_text_53)).append("\n\n");
        // The two closing lines are offset by five indents, and by four indents plus three ASCII
        // spaces, so changing indent shifts them as well.
        buffer.append("\n").append(indent).append(indent).append(indent).append(indent).append(indent).append(getString(R.string.helppage_text_54)).append("\n").append(indent).append(indent).append(indent).append(indent).append("   ").append(getString(R.string.helppage_text_55));
        pages.add(buffer.toString());
        
        buffer.delete(0, buffer.length());
        // Page 8: an indented opening paragraph, then lines set flush left, except
        // helppage_text_89, which gets a double indent.
        buffer.append(indent).append(getString(R.string.helppage_text_85)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_86)).append("\n");
        buffer.append(getString(R.string.helppage_text_87)).append("\n");
        buffer.append(getString(R.string.helppage_text_88)).append("\n");
        buffer.append(indent).append(indent).append(getString(R.string.helppage_text_89)).append("\n");
        buffer.append(getString(R.string.helppage_text_90));
        pages.add(buffer.toString());

        buffer.delete(0, buffer.length());
        // Page 9: an indented paragraph, then a heading with one indented line, a heading with six
        // indented lines, and a heading with one indented line.
        buffer.append(indent).append(getString(R.string.helppage_text_56)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_57)).append("\n").append(indent).append(getString(R.string.helppage_text_58)).append("\n\n");
        buffer.append(getString(R.string.helppage_text_59)).append("\n").append(indent).append(getString(R.string.helppage_text_60)).append("\n").append(indent).append(getString(R.string.helppage_text_61)).append("\n").append(indent).append(getString(R.string.helppage_text_62)).append("\n").append(indent).append(getString(R.string.helppage_text_63)).append("\n").append(indent).append(getString(R.string.helppage_text_64)).append("\n").append(indent).append(getString(R.string.helppage_text_65)).append("\n\n");
        // After two empty lines, the page ends with the same right-offset pair of lines as page 7.
        buffer.append(getString(R.string.helppage_text_66)).append("\n").append(indent).append(getString(R.string.helppage_text_67)).append("\n\n\n").append(indent).append(indent).append(indent).append(indent).append(indent).append(getString(R.string.helppage_text_68)).append("\n").append(indent).append(indent).append(indent).append(indent).append("   ").append(getString(R.string.helppage_text_69));
        pages.add(buffer.toString());
    }

    private void bindPage() {
        // Hides the bookshelf button in the shared title bar on this screen.
        findViewById(R.id.secondary_title_bookshelf_button).setVisibility(View.INVISIBLE);

        mTitleTextView.setText(pageName);
        mTitleTextView.setTextColor(SkinManager.getColor(R.color.white));

        mTitleButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.back_button_background));

        ((LinearLayout) findViewById(R.id.help_page_body)).setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));

        contentView = (TextView)findViewById(R.id.help_content);
        contentView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        // pages is a raw list, so the entry is cast back to CharSequence. This get is where an
        // out-of-range pageIndex fails.
        contentView.setText((CharSequence) pages.get(pageIndex));
    }

    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.out_anim_left_to_right,R.anim.out_anim_left_to_right);
    }

    /**
     * Android calls this instead of recreating the activity only for changes the manifest marks as
     * handled. Rebuilding then reloads every string from the updated resources and rebinds the
     * page.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        buildPages();
        bindPage();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.help_page);
        // buildPages fills pages, pageIndex and pageName, all of which bindPage reads, so this
        // order must hold.
        buildPages();
        bindPage();
    }
    
    protected void onDestroy() {
		super.onDestroy();
	}
    
    /**
	 * 响应和拦截事件
	 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back key-down is consumed so that closing waits for key-up in onKeyUp; menu key-down is
    	// consumed so no menu opens.
    	if(((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
                 || (event.getKeyCode() == KeyEvent.KEYCODE_MENU))
    	{
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    
    /**
	 * 监听按键弹起事件、松开返回键时关闭页面
	 */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// Every back event reaching here is consumed, but the page finishes only on the release.
    	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
    	{
    		if(event.getAction() == KeyEvent.ACTION_UP)
    		{
    			finish();
    		}
    		return true;
    	}
    	return super.onKeyUp(keyCode, event);
    }
    

	public void onStart()
    {
        super.onStart();
        overridePendingTransition(R.anim.in_anim_left_to_right,R.anim.in_anim_left_to_right);
    }
	
	@Override
    protected void onResume() {
    	super.onResume();
    }
}
