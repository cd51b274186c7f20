/*
 * A reusable bottom indicator bar for the reader that inflates a layout holding a seek bar, a page
 * label, a title, a floating tip and reset, previous-chapter and next-chapter buttons. Subclasses
 * fill in setupChildViews, which runs during construction. Button clicks are routed through a
 * single listener, which tells buttons apart by their ReaderAction tag. updateTipPosition places
 * the tip above the seek bar thumb, clamped inside the width given to setLayoutMetrics, so that
 * call must come first. Colors come from app resources inside PDFMainActivity and from SkinManager
 * elsewhere.
 */
package com.obletec.bplusc.reader.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obletec.bplusc.reader.pdf.PDFMainActivity;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ReaderAction;
import com.melderio.client.dsxs.R;

public abstract class AbsScrollableIndicatorBar extends RelativeLayout {

    public TextView tipText;
    protected Button nextChapterButton;
    protected Button prevChapterButton;
    public TextView titleText;
    public Button resetButton;
    public TextView currPageText;
    protected SeekBar seekBar;
    protected int maxProgress = 0;
    protected int containerWidth;
    public Context context;
    public float density;
    public IndicatorListener listener;
    protected int progress;

	public AbsScrollableIndicatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        
        initViews();
    }

    public AbsScrollableIndicatorBar(Context context) {
        super(context);
        this.context = context;
        // The third argument is the gravity of the frame layout params; this constructor sets its
        // own params, while the XML constructor keeps inflated ones.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, 1);
        setLayoutParams(param);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.scrollable_indicatorbar, this);

        currPageText = (TextView)findViewById(R.id.seek_control_panel_curr_page);
        seekBar = (SeekBar)findViewById(R.id.seek_control_panel_seekbar);
        titleText = (TextView)findViewById(R.id.title_text);
        tipText = (TextView)findViewById(R.id.seekbar_tips_text);
        // The maximum is read once from the inflated seek bar.
        maxProgress = seekBar.getMax();
        resetButton = (Button) findViewById(R.id.reset_button);
        // Runs while the superclass is still constructing, so subclass field initializers have not
        // run yet, and the chapter buttons below are still null here.
        setupChildViews();// 初始化子View

        // Android 2.1 (SDK 7) 下单独设置SeekBar内边距
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
            seekBar.setPadding((int) getResources().getDimension(R.dimen.seek_bar_padding_left), 0, (int) getResources().getDimension(R.dimen.seek_bar_padding_right), 0);
        }
        nextChapterButton = (Button) findViewById(R.id.nextchapter_button);
        prevChapterButton = (Button) findViewById(R.id.prechapter_button);

        // The tags let the shared click listener tell the three buttons apart.
        resetButton.setTag(ReaderAction.RESETBUTTON);
        prevChapterButton.setTag(ReaderAction.PREBUTTON);
        nextChapterButton.setTag(ReaderAction.NEXTBUTTON);
        
        // Chapter buttons stay hidden until showButton reveals them.
        prevChapterButton.setVisibility(View.GONE);
        nextChapterButton.setVisibility(View.GONE);

        // clickHandler is already set here, since field initializers run before constructor
        // bodies.
        nextChapterButton.setOnClickListener(clickHandler);
        prevChapterButton.setOnClickListener(clickHandler);
        resetButton.setOnClickListener(clickHandler);

        applyTheme();
    }

    /**
     * 初始化子Views
     */
    protected abstract void setupChildViews();

    /**
     * 设置进度
     * 
     * @param progress
     */
    public final void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * 设置容器宽度与屏幕密度
     * 
     * @param width
     * @param density
     */
    public final void setLayoutMetrics(int width, float density) {
        this.containerWidth = width;
        this.density = density;
    }

    /**
     * 设置回调函数
     * 
     * @param listener
     */
    public final void setListener(IndicatorListener listener) {
        this.listener = listener;
    }

    /**
     * 展示底部按钮
     * 
     * @param action 按钮类型
     */
    public final void showButton(ReaderAction action) {
        // Only the chapter buttons can be shown this way; RESETBUTTON falls through with no
        // effect.
        switch (action) {

        case NEXTBUTTON:
            nextChapterButton.setVisibility(View.VISIBLE);
            break;
        case PREBUTTON:
            prevChapterButton.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * 按钮响应动作
     */
    private View.OnClickListener clickHandler = new IndicatorButtonClickListener(this);

    /**
     * 设置指定按钮是否可用
     * 
     * @param action 按钮类型
     * @param b 是否可用
     */
    public void setButtonEnabled(ReaderAction action, boolean b) {
        // Enabled buttons take the skin's title color, and disabled ones get white at alpha 50 of
        // 255.
        switch (action) {
        case RESETBUTTON:
            resetButton.setEnabled(b);
            if (b) {
                resetButton.setTextColor(SkinManager.getColor(R.color.bookreader_title_color));
            } else {
                resetButton.setTextColor(Color.argb(50, 255, 255, 255));
            }
            break;
        case PREBUTTON:
            prevChapterButton.setEnabled(b);
            if (b) {
                prevChapterButton.setTextColor(SkinManager.getColor(R.color.bookreader_title_color));
            } else {
                prevChapterButton.setTextColor(Color.argb(50, 255, 255, 255));
            }
            break;
        case NEXTBUTTON:
            nextChapterButton.setEnabled(b);
            if (b) {
                nextChapterButton.setTextColor(SkinManager.getColor(R.color.bookreader_title_color));
            } else {
                nextChapterButton.setTextColor(Color.argb(50, 255, 255, 255));
            }
            break;
        }
    }

    /**
     * 设置章节标题
     * 
     * @param text
     */
    public final void setTitle(String text) {
        // Guards against the layout providing no title view.
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    /**
     * 设置恢复默认按钮是否可用
     * 
     * @param enabled
     */
    public final void setResetEnabled(boolean enabled) {
        setButtonEnabled(ReaderAction.RESETBUTTON, enabled);
    }

    /**
     * 开启控制面板
     */
    protected final void enableAll() {
        // Only flips the enabled flags; the dimmed text colors from setButtonEnabled stay as they
        // were.
        seekBar.setEnabled(true);
        resetButton.setEnabled(true);
        prevChapterButton.setEnabled(true);
        nextChapterButton.setEnabled(true);
    }

    /**
     * 更新Tip（文本框）位置
     * 
     * @param progress
     */
    public final void updateTipPosition(final int progress) {
        // Padding is already in pixels. Padding 15 gives an offset of 15, and a
        // bar 415 wide leaves a track of 385.
        final int offset = seekBar.getPaddingLeft();
        int seekBarWidth = seekBar.getWidth() - offset * 2;

        // At progress 50 of a max of 100 the thumb sits at 15 + 50 * 385 / 100 = 207; a max of 0
        // would throw on the integer division.
        int thumbPosition = (offset + progress * seekBarWidth / seekBar.getMax());
        int tipWidth = tipText.getWidth();
        int left = thumbPosition - tipWidth / 2 + 0 ;
        int backupWidth = containerWidth - tipWidth;
        // A tip 60 wide gives left 177, and with containerWidth 400 it is clamped to 0 through 340
        // so it stays fully inside the bar.
        if (left < 0) {
            left = 0;
        }
        if (left > backupWidth) {
            left = backupWidth;
        }
        // The cast requires the tip to sit directly in a RelativeLayout.
        RelativeLayout.LayoutParams params = (LayoutParams) tipText.getLayoutParams();
        params.setMargins(left, params.topMargin, params.rightMargin, params.bottomMargin);

        // The new margins are applied later, on the view's message queue.
        post(new TipLayoutRunnable(this, params));
    }

    /**
     * 根据背景主题变化调整各控件模式
     *
     */
    public final void applyTheme() {
        // An exact class match, so subclasses of PDFMainActivity take the skin branch.
        if (context.getClass().equals(PDFMainActivity.class)) {
            currPageText.setTextColor(context.getResources().getColor(R.color.bookreader_title_color));
            titleText.setTextColor(context.getResources().getColor(R.color.bookreader_title_color));
            tipText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tip));
            resetButton.setTextColor(context.getResources().getColor(R.color.bookreader_title_color));
            prevChapterButton.setTextColor(context.getResources().getColor(R.color.bookreader_title_color));
            nextChapterButton.setTextColor(context.getResources().getColor(R.color.bookreader_title_color));
        } else {
            currPageText.setTextColor(SkinManager.getColor(R.color.bookreader_title_color));
            titleText.setTextColor(SkinManager.getColor(R.color.bookreader_title_color));
            tipText.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.tip));
            resetButton.setTextColor(SkinManager.getColor(R.color.bookreader_title_color));
            prevChapterButton.setTextColor(SkinManager.getColor(R.color.bookreader_title_color));
            nextChapterButton.setTextColor(SkinManager.getColor(R.color.bookreader_title_color));
        }
    }
}
