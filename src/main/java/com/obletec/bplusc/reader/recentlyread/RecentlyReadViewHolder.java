/*
 * Groups the views of one recently-read row with the BookInfo it displays: the layout, icon
 * container, masked icon, label and data text, and the new and listen-book badges, held as plain
 * public fields with no behavior.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.MaskingImageView;
import com.obletec.bplusc.view.BookInfo;

final class RecentlyReadViewHolder
{
    public RelativeLayout layout;
    public BookInfo item;
    public View iconContainer;
    public TextView labelText;
    public TextView dataText;
    public MaskingImageView iconImage;
    public ImageView newIcon;
    public ImageView listenBookIcon;
}
