/*
 * Shows a clickable "see more" block below a chapter list. A tap goes to MoreChapterClickListener,
 * which asks the given ChapterListView to load more chapters. initViews supplies the container
 * that the constructor gives a skin background and makes clickable. The context is also kept as
 * hostContext for the listener's network error toast.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.widget.LinearLayout;

import com.obletec.bplusc.reader.ChapterListView;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

public final class MoreChapterBlock extends BaseBlockView implements UiResourceUpdatable {

    public MoreChapterBlock(Context context, ChapterListView chapterListView) {
        super(context);
        this.hostContext = context;
        chapterList = chapterListView;

        // 设置block的背景
        container.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.boolist_list_item_bg));

        // 点击"看更多"的块，加载更多章节
        container.setClickable(true);
        container.setOnClickListener(new MoreChapterClickListener(this));
    }
    /**
     * Has no action here; loading more chapters is done by the container's click listener.
     */
    @Override
    public final void onMoreClicked() {
    }
    @Override
    protected final void initViews() {
        container = (LinearLayout) inflater.inflate(R.layout.chapterlistview_more_chapter_block, null);
    }
    
    Context hostContext;//上下文
    ChapterListView chapterList;
}
