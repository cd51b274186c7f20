/*
 * Full-screen sort menu for the local bookshelf with date, type and name rows. The constructor
 * inflates the layout, highlights the row for the stored sort type, and wires the rows to
 * SortPopupClickListener and the shadow view to PopupDismissListener. Each dismiss clears the view
 * fields and calls the callback's onOptionTwo, so a sort choice produces onOptionOne then
 * onOptionTwo, and a shadow tap produces only onOptionTwo.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 排序弹出菜单
 */
public final class SortPopupWindow extends PopupWindow {

    /**
     * 排序动作回调
     */
    BookShelfMenuCallback callback;
    
    /**
     * 构造函数
     */
    public SortPopupWindow(Context context, BookShelfMenuCallback callback) {
        super(context);
        
        // MATCH_PARENT both ways makes the window fill the screen, so the shadow view can catch
        // taps outside the rows.
        setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // An empty BitmapDrawable gives the window a non-null background, which older PopupWindow
        // versions need before they close on outside touches or the back key.
        setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.localbookshelf_popwindow_sort, null);
        TextView line = (TextView) contentView.findViewById(R.id.line);
        line.setBackgroundColor(SkinManager.getColor(R.color.local_popwindow_line_color));
        dateView = (TextView) contentView.findViewById(R.id.date);
        typeView = (TextView) contentView.findViewById(R.id.type);
        nameView = (TextView) contentView.findViewById(R.id.name);
        TextView shadowLayout = (TextView) contentView.findViewById(R.id.shadow);
        // Alpha 200 of 255 leaves the shadow about 78 percent opaque.
        shadowLayout.getBackground().setAlpha(200);
        triangleView = (ImageView) contentView.findViewById(R.id.triangle_icon);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) triangleView.getLayoutParams();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Places the triangle 12 pixels left of the horizontal centre, so a 1080-pixel-wide screen
        // gives 540 - 12 = 528.
        params.leftMargin = displayMetrics.widthPixels / 2 - 12;
        triangleView.setLayoutParams(params);
        ReaderPreferences.init(context);
        int sortType = ReaderPreferences.getLocalBookSortType();
        // Type 1 highlights the date row and uses the selected triangle, 2 highlights the type row
        // and 3 the name row; any other value keeps the layout's backgrounds.
        switch (sortType) {
        case 1:
            triangleView.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.local_triangle_selected));
            dateView.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.local_popwindow_text_selected_bg));
            typeView.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.local_popwindow_text_bg));
            nameView.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.local_popwindow_text_bg));
            break;
        case 2:
            triangleView.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.local_triangle_normal));
            dateView.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.local_popwindow_text_bg));
            typeView.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.local_popwindow_text_selected_bg));
            nameView.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.local_popwindow_text_bg));
            break;
        case 3:
            triangleView.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.local_triangle_normal));
            dateView.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.local_popwindow_text_bg));
            typeView.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.local_popwindow_text_bg));
            nameView.setBackgroundDrawable(SkinManager
                    .getDrawable(R.drawable.local_popwindow_text_selected_bg));
            break;
        default:
            break;
        }

        // These listener fields are already set here, because instance initializers run right
        // after super() and before the rest of this body.
        dateView.setOnClickListener(sortClickListener);
        typeView.setOnClickListener(sortClickListener);
        nameView.setOnClickListener(sortClickListener);
        shadowLayout.setOnClickListener(dismissClickListener);
        setContentView(contentView);
        // Focusable so the popup receives the back key.
        setFocusable(true);
        
        this.callback = callback;
    }
    
    private View.OnClickListener sortClickListener = new SortPopupClickListener(this);
    private View.OnClickListener dismissClickListener = new PopupDismissListener(this);
    private TextView dateView;
    private TextView typeView;
    private TextView nameView;
    private ImageView triangleView;
    
    @Override
    public final void dismiss() {
        // Drops the view references, notifies the callback, and only then lets PopupWindow close
        // the window.
        dateView = null;
        typeView = null;
        nameView = null;
        triangleView = null;
        callback.onOptionTwo();
        super.dismiss();
    }
}
