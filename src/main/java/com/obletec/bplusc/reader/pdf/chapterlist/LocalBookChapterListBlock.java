/*
 * Wraps a ListView that shows whatever list setChapters receives, sharing that list with
 * ChapterListAdapter for drawing and with BlockItemClickListener for taps. After each update it
 * stretches the ListView to the summed height of all rows, so the list never scrolls by itself.
 */
package com.obletec.bplusc.reader.pdf.chapterlist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melderio.client.dsxs.R;

import java.util.List;

//Block showing chapters or bookmarks in a list view

public class LocalBookChapterListBlock extends RelativeLayout {
	Context context;
	private LayoutInflater inflater;

	private ChapterListAdapter chapterAdapter;
	private ListView listView;
	// the bookmarks or chapter list
	List chapters;
	/**
	 * Initialized before the constructor body runs, so it is ready when the constructor attaches
	 * it to the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new BlockItemClickListener(
			this);
	ChapterClickListener clickListener;

	public LocalBookChapterListBlock(Context context) {
		this(context, null);
	}

	public LocalBookChapterListBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.readlocal_chapterlist_block, this);
		listView = (ListView) findViewById(R.id.localbook_chapterlist_block_list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setVerticalScrollBarEnabled(false);
	}

	public final void setItemClickListener(ChapterClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public final void setChapters(List chapters) {
		this.chapters = chapters;
		// The adapter is made once and reads chapters on every call, so later lists only need a
		// change notification.
		if (chapterAdapter == null) {
			chapterAdapter = new ChapterListAdapter(this);
			listView.setAdapter(chapterAdapter);
		}
		if (chapters != null) {
			chapterAdapter.notifyDataSetChanged();
			// size the list to the full height of its items
           	 ListView list = listView;
       	     ListAdapter listAdapter = list.getAdapter(); 
       	     if (listAdapter == null) {
       	            return;
       	        }
       	        int totalHeight = 0;
       	        for (int i = 0; i < listAdapter.getCount(); i++) {
       	            View listItem = listAdapter.getView(i, null, list);
       	            // measure(0, 0) passes size 0 with UNSPECIFIED mode, so each row reports its
       	            // natural height.
       	            listItem.measure(0, 0); 
       	            totalHeight += listItem.getMeasuredHeight(); 
       	        }
       	        ViewGroup.LayoutParams params = list.getLayoutParams();
       	        // The height is the rows plus the gaps between them: three 48-pixel rows with a
       	        // 1-pixel divider give 144 + 2 = 146. PageMessageHandler never passes an empty
       	        // list, so on that path the count is at least one.
       	        params.height = totalHeight
       	                + (list.getDividerHeight() * (listAdapter.getCount() - 1));
       	        list.setLayoutParams(params);
		}
	}
	

	public final void setNightMode(boolean nightMode) {
		if (nightMode) {
			listView.setDivider(new ColorDrawable(0xff494444));
		} else {
			listView.setDivider(new ColorDrawable(0xffdadada));
		}
		// setDivider resets the divider height from the drawable, and a ColorDrawable has no
		// intrinsic height, so the height is set again afterwards.
		listView.setDividerHeight(1);
	}
}
