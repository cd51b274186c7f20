package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.reader.ui.SkinManager;

/**
 * Builds the plain rows of the order screens (order detail, logistics, publisher info).
 */
final class OrderViews {

    private OrderViews() {
    }

    /**
     * Adds a "label value" row; a null value leaves the row out.
     */
    static TextView addRow(Context context, LinearLayout parent, String label, String value) {
        if (value == null) {
            return null;
        }
        TextView row = new TextView(context);
        row.setText((label == null ? "" : label) + value);
        row.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        row.setPadding(12, 6, 12, 6);
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    static LinearLayout newColumn(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        return column;
    }
}
