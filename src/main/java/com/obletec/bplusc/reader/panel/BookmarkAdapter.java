/*
 * List adapter that shows bookmark entries as rows. Each entry is a Map holding chapterName,
 * location and other keys, and each row shows a chapter title plus a second line whose form
 * depends on pageType. Rows reuse their views through BookmarkViewHolder. Each row also gets a
 * BookmarkItemClickListener bound to its position, which reads the same Map when the row is
 * tapped.
 */
package com.obletec.bplusc.reader.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.listeningbook.TimeFormatter;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.Map;

public final class BookmarkAdapter extends BaseAdapter {
    Context context;
    ArrayList items;
    private LayoutInflater inflater;
    private String pageType;
    private int position;

    public BookmarkAdapter(Context context, ArrayList items, String pageType) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.pageType = pageType;
    }

    /**
     * Empties the list in place, so a list shared with the caller through the constructor or
     * setItems is cleared as well; a null list is left alone.
     */
    public final void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
    }

    /**
     * Only swaps the reference; the list view sees the change after notifyDataSetChanged is
     * called.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        // Requires items to be non-null.
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup viewGroup) {
        BookmarkViewHolder holder;
        this.position = pos;
        if (view == null) {
            holder = new BookmarkViewHolder(this);
            view = this.inflater.inflate(R.layout.bookmark_list_one_item, null);
            holder.layout = (RelativeLayout) view.findViewById(R.id.list_one_icon_text_layout);
            holder.titleText = (TextView) view.findViewById(R.id.text);
            holder.timeText = (TextView) view.findViewById(R.id.addtime);
            view.setTag(holder);
        } else {
            holder = (BookmarkViewHolder) view.getTag();
        }
        // Background and title color are set on every bind, whether the view is new or reused, so
        // rows follow the current skin.
        holder.layout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.boolist_list_item_bg));
        holder.titleText.setText((CharSequence) ((Map) this.items.get(pos)).get("chapterName"));
        holder.titleText.setTextColor(SkinManager.getColor(R.color.booklist_title_unclick_color));
        // The shown number is the stored location plus 1; for example, location 4 is shown as page
        // 5.
        int location = Integer.parseInt(((Map) this.items.get(pos)).get("location").toString()) + 1;
        CharSequence addtimeText = new StringBuilder(String.valueOf(this.context
                .getString(R.string.book_mark_page_name_1))).append(
                Integer.toString(location)).append(this.context.getString(R.string.book_mark_page_name_2))
                .toString();
        // pageType "1" shows no second line. Type "5" treats location plus 1 as milliseconds and
        // formats whole seconds, so stored 59999 gives 60000 / 1000 = 60. Type "3" shows the
        // stored location without the added 1.
        if (this.pageType.equalsIgnoreCase("1")) {
            addtimeText = "";
        }
        if (this.pageType.equalsIgnoreCase("5")) {
            addtimeText = "   " + TimeFormatter.formatSeconds(location / 1000);
        }
        if (this.pageType.equalsIgnoreCase("3")) {
            location--;
            addtimeText = new StringBuilder(String.valueOf(this.context
                    .getString(R.string.book_mark_page_name_1))).append(
                    Integer.toString(location)).append(
                    this.context.getString(R.string.book_mark_page_name_2)).toString();
        }
        holder.timeText.setText(addtimeText);
        // A new listener on each bind ties the click to this row's current position, not to the
        // position the view was first created for.
        view.setOnClickListener(new BookmarkItemClickListener(this, pos));
        return view;
    }
}
