/*
 * Holds the text, icon and download button of one IconTextAdapter row; it is stored in the row
 * view's tag so reused rows skip the view lookups.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class IconTextViewHolder {
    /**
	 * view holder
	 */
    IconTextViewHolder(IconTextAdapter iconTextAdapter) {
        this.adapter = iconTextAdapter;
    }

    final IconTextAdapter adapter;
	TextView text;//文本
	ImageView icon;//图标
	Button  downloadButton;//下载按钮
}
