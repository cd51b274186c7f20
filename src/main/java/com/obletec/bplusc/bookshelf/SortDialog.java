/*
 * Lets the user choose time or name sorting for the local bookshelf. onCreate builds the skinned
 * views and marks the stored choice. A tap on either row restyles both rows, stores the sort type
 * in ReaderPreferences, sends message 1 to the handler and closes the dialog. setHandler must be
 * called before a row can be tapped, since onClick uses the handler without a null check.
 */
package com.obletec.bplusc.bookshelf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 书架排序对话框
 */
public final class SortDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Marker drawn to the right of the selected row. Its bounds are set once in the constructor
     * because setCompoundDrawables uses the drawable's own bounds, which start at zero size.
     */
    private Drawable selectedIcon;
    private Context context;
    private Handler handler;
    private LinearLayout sortLayout;
    private TextView timeView;
    private TextView nameView;
    private LinearLayout lineLayout;

    /**
     * 构造方法
     * 
     * @param context context
     */
    public SortDialog(Context context) {
        super(context);
        this.context = context;
        ReaderPreferences.init(this.context);
        selectedIcon = SkinManager.getDrawable(R.drawable.local_bookshelf_sort_selected);
        // Falls back to a built-in arrow drawable when the current skin supplies none.
        if (selectedIcon == null) {
            selectedIcon = this.context.getResources().getDrawable(
                    R.drawable.setting_item_arrow_default);
        }
        selectedIcon.setBounds(0, 0, selectedIcon.getIntrinsicWidth(), selectedIcon
                .getIntrinsicHeight());
    }
    
    /**
     * 设置Handler对象
     * 
     * @param handler Handler
     */
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        // Starting from the stored value means a click on any other view saves the current type
        // again unchanged.
        int sortType = ReaderPreferences.getLocalBookSortType();
        switch (view.getId()) {
        case R.id.sort_by_time:
            nameView.setTextColor(SkinManager.getColor(R.color.white));
            nameView.setCompoundDrawables(null, null, null, null);
            timeView.setTextColor(SkinManager.getColor(R.color.bookshelf_sort_txt_selected));
            timeView.setCompoundDrawables(null, null, selectedIcon, null);
            // Time is stored as 1 and name as 3; the value 2 belongs to the type row of
            // SortPopupWindow.
            sortType = 1;
            break;
        case R.id.sort_by_name:
            nameView.setTextColor(SkinManager.getColor(R.color.bookshelf_sort_txt_selected));
            nameView.setCompoundDrawables(null, null, selectedIcon, null);
            timeView.setTextColor(SkinManager.getColor(R.color.white));
            timeView.setCompoundDrawables(null, null, null, null);
            sortType = 3;
            break;
        default:
            break;
        }
        ReaderPreferences.setLocalBookSortType(sortType);
        ReaderPreferences.commit();
        handler.sendEmptyMessage(1);
        dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookshelf_sort_dialog);
        sortLayout = (LinearLayout) findViewById(R.id.bookshelf_sort_dialog_layout);
        sortLayout.setBackgroundDrawable(SkinManager
                .getDrawable(R.drawable.cmcc_reader_hint_dialog_background));
        
        timeView = (TextView) findViewById(R.id.sort_by_time);
        timeView.setTextColor(SkinManager.getColor(R.color.white));
        timeView.setOnClickListener(this);
        
        nameView = (TextView) findViewById(R.id.sort_by_name);
        nameView.setTextColor(SkinManager.getColor(R.color.white));
        nameView.setOnClickListener(this);
        
        lineLayout = (LinearLayout) findViewById(R.id.bookshelf_sort_line);
        lineLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.show_quit_alert_line));
        
        int sortType = ReaderPreferences.getLocalBookSortType();
        // A stored 2, set from the popup's type row, marks neither row here.
        if (sortType == 1) {
            timeView.setTextColor(SkinManager.getColor(R.color.bookshelf_sort_txt_selected));
            timeView.setCompoundDrawables(null, null, selectedIcon, null);
        } else if (sortType == 3) {
            nameView.setTextColor(SkinManager.getColor(R.color.bookshelf_sort_txt_selected));
            nameView.setCompoundDrawables(null, null, selectedIcon, null);
        }
    }
}
