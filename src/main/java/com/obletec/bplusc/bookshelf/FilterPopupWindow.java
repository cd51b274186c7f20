/*
 * Shows a full-screen popup with three filter options (all, online, local) and highlights the one
 * stored in ReaderPreferences. A click on any option goes to FilterOptionClickListener, which
 * saves the choice, calls the callback's onOptionOne and then dismisses the popup. Tapping the
 * dimmed shadow also dismisses it. Every dismiss clears the view fields and calls onOptionTwo, so
 * a choice always produces onOptionOne followed by onOptionTwo.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 筛选选项PopupWindow
 */

public final class FilterPopupWindow extends PopupWindow {        
    private TextView allButton;    
    private TextView onlineButton;    
    private TextView localButton;    
    private ImageView triangleIcon;    
    /**
     * One listener serves all three options and tells them apart by view id.
     */
    private View.OnClickListener filterClickListener = new FilterOptionClickListener(this);
    
    /**
     * Assigned at the end of the constructor. dismiss calls it without a null check, so it must be
     * set before the popup can be dismissed.
     */
    BookShelfMenuCallback callback;

    @Override
    public final void dismiss() {
        // The view fields are cleared first, then onOptionTwo runs before the window actually
        // closes.
        allButton = null;
        onlineButton = null;
        localButton = null;
        triangleIcon = null;
        
        callback.onOptionTwo();
        
        super.dismiss();
    }
    
    public FilterPopupWindow(Context context, BookShelfMenuCallback callback) {
        super(context);
        
        setWindowLayoutMode(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        // A background is set so the popup can react to outside touches and the back key, which
        // older platform versions do not do for a PopupWindow without one.
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        
        View contentView = LayoutInflater.from(context).
            inflate(R.layout.localbookshelf_popwindow_filter, null);
        
        TextView line = (TextView) contentView.findViewById(R.id.line);
        line.setBackgroundColor(SkinManager.getColor(R.color.local_popwindow_line_color));
        
        allButton = (TextView) contentView.findViewById(R.id.all);
        onlineButton = (TextView) contentView.findViewById(R.id.online);
        localButton = (TextView) contentView.findViewById(R.id.local);
        
        TextView shadow = (TextView) contentView.findViewById(R.id.shadow);
        // Drawable alpha runs from 0 to 255, so 200 leaves the shadow about 78% opaque.
        shadow.getBackground().setAlpha(200);
        
        triangleIcon = (ImageView) contentView.findViewById(R.id.triangle_icon);
        triangleIcon.setBackgroundDrawable(SkinManager
            .getDrawable(R.drawable.local_triangle_normal));
        
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) triangleIcon.getLayoutParams();
        // Integer division: on a screen 1080 pixels wide, 1080 / 5 = 216, then / 2 = 108, minus 12
        // gives a left margin of 96.
        params.leftMargin = context.getResources().getDisplayMetrics().widthPixels / 5 / 2 - 12;
        triangleIcon.setLayoutParams(params);
        
        // Preferences are initialised before the stored filter type is read.
        ReaderPreferences.init(context);
        // The values 1, 2 and 3 highlight all, online and local, the same values
        // FilterOptionClickListener stores. Only 1 also switches the triangle to its selected
        // drawable, and any other value highlights nothing.
        switch (ReaderPreferences.getLocalBookFilterType()) {
        case 1:
            triangleIcon.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.local_triangle_selected));
            allButton.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.local_popwindow_text_selected_bg));
            onlineButton.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.local_popwindow_text_bg));
            localButton.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.local_popwindow_text_bg));
            break;
        case 2:
            triangleIcon.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.local_triangle_normal));
            allButton.setBackgroundDrawable(
                    SkinManager.getDrawable(R.drawable.local_popwindow_text_bg));
            onlineButton.setBackgroundDrawable(
                    SkinManager.getDrawable(R.drawable.local_popwindow_text_selected_bg));
            localButton.setBackgroundDrawable(
                    SkinManager.getDrawable(R.drawable.local_popwindow_text_bg));
            break;
        case 3:
            triangleIcon.setBackgroundDrawable(
                    SkinManager.getDrawable(R.drawable.local_triangle_normal));
            allButton.setBackgroundDrawable(
                    SkinManager.getDrawable(R.drawable.local_popwindow_text_bg));
            onlineButton.setBackgroundDrawable(
                    SkinManager.getDrawable(R.drawable.local_popwindow_text_bg));
            localButton.setBackgroundDrawable(
                    SkinManager.getDrawable(R.drawable.local_popwindow_text_selected_bg));
            break;
        default:
            break;
        }
        
        allButton.setOnClickListener(filterClickListener);
        onlineButton.setOnClickListener(filterClickListener);
        localButton.setOnClickListener(filterClickListener);
        
        // Tapping outside the options dismisses the popup, so onOptionTwo still runs.
        shadow.setOnClickListener(dismissClickListener);
        
        setContentView(contentView);
        setFocusable(true);
        
        this.callback = callback;
    }
    
    /**
     * Initialised with the other field initializers before the constructor body runs, so it is
     * ready when the constructor attaches it to the shadow.
     */
    private View.OnClickListener dismissClickListener = new PopupDismissClickListener(this);
}
