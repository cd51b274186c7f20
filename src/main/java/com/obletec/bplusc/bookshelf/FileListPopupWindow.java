/*
 * Builds a popup list of storage roots: each root's path becomes a row label, and tapping a row
 * dismisses the popup and sets that root's file as the host activity's current directory.
 */
package com.obletec.bplusc.bookshelf;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * Drop-down list of the storage roots that can be browsed; picking one opens it in the
 * local-file screen.
 */
final class FileListPopupWindow extends PopupWindow {

    FileListPopupWindow(Context context, final LocalFileActivity hostActivity, final List roots) {
        super(context);
        // Labels are added in the same order as roots, so a clicked position indexes straight back
        // into roots. Every element of roots must be a LocalFileItem, or these casts throw
        // ClassCastException.
        List names = new ArrayList();
        for (int i = 0; i < roots.size(); i++) {
            names.add(((LocalFileItem) roots.get(i)).getPath());
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        listView.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                dismiss();
                hostActivity.setCurrentDir(((LocalFileItem) roots.get(position)).file);
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup list takes focus and key input while it is shown.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
