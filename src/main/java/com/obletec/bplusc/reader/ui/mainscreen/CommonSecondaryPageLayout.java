/*
 * Lays out a secondary page as a vertical column whose first row is a title bar with a back
 * button, a title and a back-to-bookshelf button, above the page content. initTitleBar sets the
 * bar up once. A view built in code runs it from the one-argument constructor, while an inflated
 * view waits for onFinishInflate so that the XML children exist. It either adopts an inflated row
 * that carries the known ids or builds one at index 0. It then wires the bookshelf button and
 * applies the skin through updateUIResource, which can be called again on later skin changes.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 二级页面的通用布局：顶部是标题栏（返回按钮、标题文字、回书架按钮），其下是页面内容。<br>
 * 布局文件中已带标题栏时沿用它，否则由本控件创建。
 */
public class CommonSecondaryPageLayout extends LinearLayout implements UiResourceUpdatable
{
    /** 上下文 */
    final Context context;

    /** 标题栏 */
    private LinearLayout titleLayout;

    /** 标题文字 */
    private TextView titleText;

    /** 返回按钮 */
    private Button backButton;

    /** 回书架按钮 */
    private Button bookshelfButton;

    public CommonSecondaryPageLayout(Context context)
    {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        // A view built in code is never inflated, so onFinishInflate will not run and the title
        // bar has to be made here.
        initTitleBar();
    }

    public CommonSecondaryPageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // The title bar is not set up here because the XML children are added after this
        // constructor; onFinishInflate handles it.
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initTitleBar();
    }

    /**
     * 找到或创建标题栏，并为回书架按钮设置监听
     */
    private void initTitleBar()
    {
        // Makes the setup run at most once, whichever path reaches it first.
        if (titleLayout != null) {
            return;
        }
        // A horizontal row, as CMActivity binds it: back, the title, back to the bookshelf.
        if (findViewById(R.id.secondary_title_layout) instanceof LinearLayout) {
            // A child lookup returns null when the inflated row lacks that id; the later null
            // checks cover the title text and the bookshelf button.
            titleLayout = (LinearLayout) findViewById(R.id.secondary_title_layout);
            titleText = (TextView) titleLayout.findViewById(R.id.secondary_title_text);
            backButton = (Button) titleLayout.findViewById(R.id.secondary_title_back_button);
            bookshelfButton = (Button) titleLayout.findViewById(R.id.secondary_title_bookshelf_button);
        } else {
            titleLayout = new LinearLayout(context);
            titleLayout.setId(R.id.secondary_title_layout);
            titleLayout.setGravity(Gravity.CENTER_VERTICAL);

            backButton = new Button(context);
            backButton.setId(R.id.secondary_title_back_button);
            backButton.setText(R.string.title_back);
            titleLayout.addView(backButton);

            titleText = new TextView(context);
            titleText.setId(R.id.secondary_title_text);
            titleText.setGravity(Gravity.CENTER);
            titleText.setSingleLine(true);
            // Width 0 with weight 1 gives the title all the space left between the two buttons,
            // which keeps them at the ends of the row.
            titleLayout.addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            bookshelfButton = new Button(context);
            bookshelfButton.setId(R.id.secondary_title_bookshelf_button);
            bookshelfButton.setText(R.string.title_bookshelf);
            titleLayout.addView(bookshelfButton);

            // Index 0 puts the bar above any content already added; its height comes from the
            // top_title_height dimension.
            addView(titleLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.top_title_height)));
        }
        if (bookshelfButton != null) {
            bookshelfButton.setOnClickListener(new BackToBookshelfClickListener(this));
        }
        updateUIResource();
    }

    @Override
    public void updateUIResource()
    {
        // A skin update can arrive before the title bar exists, for example before inflation
        // finishes, and there is nothing to colour then.
        if (titleLayout == null) {
            return;
        }
        titleLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.title_bar_bg));
        if (titleText != null) {
            titleText.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
        }
        if (bookshelfButton != null) {
            bookshelfButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.top_title_bookshelf_background));
        }
    }
}
