/*
 * Builds a vertical popup menu from parallel arrays of drawable ids, string ids and tag values,
 * one text row with a left icon per entry, for a host to attach through a window manager. Closing
 * goes through dismiss, which removes the view from that window manager. It is reached from any
 * touch on the menu or its container, and from a menu or back key release whose press this view
 * also received. consumeTouch only hides the view. setWindowManager must be called before dismiss
 * can run while attached, and release drops the rows and arrays, so item methods must not follow
 * it.
 */
package com.obletec.bplusc.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public final class CenterMenuView extends LinearLayout {

    protected LayoutInflater inflater;
    private LinearLayout container;
    /** 记录操作键的按下状态，true：已按下；false：未按下。*/
    private boolean keyPressed = false;
    
    /**
     * Parallel arrays: row i uses iconIds[i], titleIds[i] and tagValues[i]. iconIds sets the row
     * count, so the other two must be at least as long.
     */
    private Integer[] iconIds, titleIds, tagValues;
    private WindowManager windowManager;
    private DismissListener dismissListener;
    /**
     * Row TextViews in display order, so an index given to disableItem or enableItem is the same
     * index used in the constructor arrays.
     */
    private ArrayList itemViews;
    /**
     * Cleared by dismiss and by consumeTouch on a release outside the view; consumeTouch does
     * nothing while it is false.
     */
    private boolean shown;
    private Context context;
    private static CenterMenuView instance;
    /**
     * 中间的menu是否禁止自动关闭。<br>
     */
    private boolean suppressDismiss = false;

    /**
     * The arrays are kept as passed and the rows are built at once, so the arrays must be filled
     * before construction.
     */
    public CenterMenuView(Context context, Integer[] iconIds,
            Integer[] titleIds, Integer[] tagValues) {
        super(context);
        // The static field points at the most recently constructed menu until it is released.
        instance = this;
        this.context = context;
        this.iconIds = iconIds;
        this.titleIds = titleIds;
        this.tagValues = tagValues;
        initViews(this.context);
    }

    /**
     * Returns the display width in portrait and its height in landscape, in pixels from the
     * application context's metrics; any other orientation value gives 0.
     */
    public static int getOrientedSize(Context context) {

        int orientedSize = 0;

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics dmInstance = new DisplayMetrics();
            orientedSize = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;

        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics dmInstance = new DisplayMetrics();
            orientedSize = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        }
        return orientedSize;
    }

    private void initViews(Context context) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root and attachToRoot true adds the layout's children to this
        // view directly, which is why findViewById on this finds the container.
        inflater.inflate(R.layout.book_reader_center_menu, this,
                true);
        container =(LinearLayout)findViewById(R.id.centermenu_linearlayout); 
        container.setVisibility(VISIBLE);
        itemViews = new ArrayList();

        for (int i = 0; i < iconIds.length; i++) {
            final TextView cView = (TextView) inflater.inflate(
                    R.layout.popup_menu_item2, null);
            // The tag is the only per-row value a shared click listener can read to tell rows
            // apart.
            cView.setTag(tagValues[i]);
            cView.setText(titleIds[i]);
            cView.setTextColor(SkinManager.getColor(R.color.menu_text_color));
            Drawable d = SkinManager.getDrawable(iconIds[i]);
            
            DisplayMetrics dm = new DisplayMetrics();
            Object wm = context.getSystemService(Context.WINDOW_SERVICE);
            // Sizes are raw pixels: on a display 240 px wide, a 48 x 48 icon gets 24 x 24 bounds;
            // at 245 px or more, or with no window manager, it keeps its intrinsic size.
            if(wm instanceof WindowManager) // 小屏幕上图标缩小一半
            {
                ((WindowManager) wm).getDefaultDisplay().getMetrics(dm);
                if (dm.widthPixels < 245) {
                    d.setBounds(0, 0,
                            d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
                } else {
                    d.setBounds(0, 0,
                            d.getIntrinsicWidth(), d.getIntrinsicHeight());
                }
            }else
            {
                d.setBounds(0, 0,
                        d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            // setCompoundDrawables draws a drawable only inside bounds that are already set, which
            // is why every branch above calls setBounds.
            cView.setCompoundDrawables(d, null, null, null);
            
            // Rows start neither focusable nor clickable; setOnClickListener in
            // setItemClickListener makes them clickable again.
            cView.setFocusable(false);
            cView.setClickable(false);
            // Every row but the last gets the background with a separator line; the last gets the
            // one without, so no line hangs below the menu.
            if (i < iconIds.length - 1) {
                cView.setBackgroundDrawable(SkinManager
                        .getDrawable(R.drawable.popup_menu_list_item_selector_background));
            } else {
                cView.setBackgroundDrawable(SkinManager
                        .getDrawable(R.drawable.popup_menu_list_item_selector_without_line_background));
            }
            container.addView(cView);
            itemViews.add(cView);
        }
        // Touches on the container dismiss the menu, and returning false leaves the event free for
        // further handling.
        container.setOnTouchListener(touchListener);
    }

    /**
     * Clears the static instance only if it still points here, so releasing an older menu does not
     * unhook a newer one.
     */
    public final void release() {
        if (instance == this) {
            instance = null;
        }
        this.removeAllViews();
        this.container = null;
        this.inflater = null;
        this.iconIds = null;
        this.titleIds = null;
        this.tagValues = null;
        this.windowManager = null;
        if(itemViews != null && !itemViews.isEmpty()){
            itemViews.clear();
            itemViews = null;
        }
    }

    public final void disableItem(int index){
        // Alpha 125 of 255 gives a roughly half-strength dark gray tint, and SRC_ATOP applies it
        // only where the icon has pixels.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.argb(125, 50, 50, 50), PorterDuff.Mode.SRC_ATOP);
        SkinManager.getDrawable(iconIds[index]).setColorFilter(filter);
        ((TextView)itemViews.get(index)).setTextColor(SkinManager.getColor(R.color.gray));
        ((TextView)itemViews.get(index)).setEnabled(false);
        refreshDrawableState();
    }
    
    public final void enableItem(int index){
        SkinManager.getDrawable(iconIds[index]).clearColorFilter();
        ((TextView)itemViews.get(index)).setEnabled(true);
        refreshDrawableState();
    }
    
    /**
     * One listener serves every row; it must be set after construction and before release, because
     * it loops over itemViews.
     */
    public final void setItemClickListener(OnClickListener onClickListener) {
        for (int i = 0; i != itemViews.size(); i++) {
            ((TextView) itemViews.get(i))
                    .setOnClickListener(onClickListener);
        }
    }

    /**
     * dismiss removes the view through this manager, so it has to be set before the menu can be
     * dismissed while attached.
     */
    public final void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;

    }

    /**
     * Returns true only for an ACTION_UP outside the view while shown, after hiding it; a press
     * inside keeps it visible and returns false.
     */
    public final boolean consumeTouch(MotionEvent event) {
        if (shown) {
            // Event coordinates are compared with the view's position in its parent, using strict
            // bounds: with left 100 and right 300, an up at x 350 hides the menu, while one at
            // exactly 300 matches neither branch.
            if (event.getX() > getLeft() && event.getX() < getRight()
                    && event.getY() > getTop()
                    && event.getY() < getBottom()
                    && event.getAction() == MotionEvent.ACTION_DOWN) {
                super.setVisibility(View.VISIBLE);
                shown = true;
            } else if ((event.getY() < getTop()
                    || event.getY() > getBottom()
                    || event.getX() < getLeft()
                    || event.getX() > getRight())
                    && event.getAction() == MotionEvent.ACTION_UP) {
                super.setVisibility(View.GONE);
                shown = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Only acts while attached; a second call after removal finds no parent and does nothing.
     */
    public final void dismiss() {
        if (getParent() != null) {
            shown = false;
           
                // removeView is given this view, so the stored manager must be the one it was
                // added through.
                windowManager.removeView(this);            
            if (dismissListener != null) {
                DismissListener listener = dismissListener;
            }
        }
    }

    /**
     * 禁止自动关闭。<br>
     * 下一次菜单键或返回键抬起时只清除此标记，不关闭菜单。<br>
     */
    public final void suppressDismiss() {
        suppressDismiss = true;
    }
     
    /**
     * 派发按键事件。<br>
     * 
     * @param event KeyEvent 产生的按键事件
     * @return 如果不再需要传递事件返回true，否则返回false
     * @see KeyEvent
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {

        boolean dispatchDone = false;
        
        switch (event.getKeyCode()) {
        // The center key is consumed here and never reaches child views.
        case KeyEvent.KEYCODE_DPAD_CENTER:
            dispatchDone = true;
            break;
        case KeyEvent.KEYCODE_MENU:
        case KeyEvent.KEYCODE_BACK:
            // A release dismisses only after a press seen here, so the release of a key pressed
            // before this view got the events leaves the menu open.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!suppressDismiss) {
                    keyPressed = true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // While the flag is set, presses are not recorded and the next release only clears
                // it, so that press and release leave the menu open.
                if (suppressDismiss) {		
                    suppressDismiss = false;
                } else if (getParent() != null && keyPressed == true) {
                    keyPressed = false;
                    dismiss();
                    if (dismissListener != null) {
                        DismissListener listener = dismissListener;
                    }
                }
            }
            /* 菜单键和返回键的事件全部在此消费 */
            dispatchDone = true;
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            // Volume keys adjust the suggested stream with the system volume UI and vibration, and
            // dispatchDone stays false so super also receives them.
            AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if(audiomanager != null)
            {
                final int flags = AudioManager.FLAG_SHOW_UI
                        | AudioManager.FLAG_VIBRATE;
                int keyCode = event.getKeyCode();
                int direction = (keyCode == KeyEvent.KEYCODE_VOLUME_UP) ? AudioManager.ADJUST_RAISE
                        : AudioManager.ADJUST_LOWER;      
                audiomanager.adjustSuggestedStreamVolume(direction,
                        AudioManager.USE_DEFAULT_STREAM_TYPE, flags);
            }
            break;
        default:
            break;
        }

        // Keys not consumed above go through the normal LinearLayout dispatch to focused children.
        if (!dispatchDone) {
            dispatchDone = super.dispatchKeyEvent(event);
        }

        return dispatchDone;
    }
    
    /**
     * Any touch that reaches this layout itself, on any action, dismisses it before normal
     * handling.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) { 
       this.dismiss();
       return super.onTouchEvent(motionEvent);
    }
    
    private OnTouchListener touchListener = new OnTouchListener(){

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            dismiss();
            return false;
        }
        
    };
    
    /**
     * Only delegates; consumeTouch calls super.setVisibility directly.
     */
    @Override
    public final void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
    }
}
