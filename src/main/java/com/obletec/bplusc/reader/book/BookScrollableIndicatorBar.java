package com.obletec.bplusc.reader.book;

import android.content.Context;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.chapter.ChapterInfo2Rsp;
import com.obletec.bplusc.reader.widget.AbsScrollableIndicatorBar;

/**
 * @ClassName: BookScrollableIndicatorBar
 * @Description: 图书阅读进度条: the seek bar shows how far into the chapter the page is, in percent.
 */
public final class BookScrollableIndicatorBar extends AbsScrollableIndicatorBar {

    public BookScrollableIndicatorBar(Context context) {
        super(context);
        // A book has chapters to jump between.
        showButton(com.obletec.bplusc.reader.ReaderAction.PREBUTTON);
        showButton(com.obletec.bplusc.reader.ReaderAction.NEXTBUTTON);
    }

    @Override
    protected void setupChildViews() {
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    /**
     * Shows the chapter name as title and percent as the position.
     */
    final void setProgress(ChapterInfo2Rsp chapter, int percent) {
        if (chapter != null && chapter.getChapterName() != null) {
            setTitle(chapter.getChapterName());
        }
        setProgress(percent);
        seekBar.setProgress(percent * maxProgress / 100);
        currPageText.setText(percent + "%");
    }

    /**
     * Logs a tracking event through the hosting screen.
     */
    final void startTrackEvent(String eventType, String eventValue) {
        if (context instanceof CMActivity) {
            ((CMActivity) context).startTrackOKEvent(eventType, eventValue, null);
        }
    }
}
