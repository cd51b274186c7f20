package com.obletec.bplusc.reader.pdf.toolbar;

import android.content.Context;

import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.widget.AbsScrollableIndicatorBar;
import com.melderio.client.dsxs.R;

/**
 * Progress panel of the PDF reader: a seek bar over the pages, the previous and next page buttons
 * and a reset button back to the page where the toolbar was opened.
 */
public final class PdfScrollableIndicatorBar extends AbsScrollableIndicatorBar {
    final int pageCount;

    public PdfScrollableIndicatorBar(Context context, int pageCount) {
        super(context);
        this.pageCount = Math.max(pageCount, 1);
        showButton(ReaderAction.PREBUTTON);
        showButton(ReaderAction.NEXTBUTTON);
        prevChapterButton.setText(R.string.pdf_prev_page);
        nextChapterButton.setText(R.string.pdf_next_page);
    }

    @Override
    protected final void setupChildViews() {
        seekBar.setOnSeekBarChangeListener(new PdfSeekListener(this));
    }

    public final void setScreenMetrics(int width, float density) {
        setLayoutMetrics(width, density);
    }

    final int progressToPage(int progress) {
        if (pageCount <= 1 || maxProgress <= 0) {
            return 1;
        }
        return 1 + Math.round(progress * (pageCount - 1) / (float) maxProgress);
    }

    final void showPage(int page) {
        currPageText.setText(page + "/" + pageCount);
        tipText.setText(String.valueOf(page));
    }

    /**
     * Moves the bar to page (one-based) of total.
     */
    public final void setPage(int page, int total) {
        int progress = total <= 1 ? 0 : Math.round((page - 1) * maxProgress / (float) (total - 1));
        setProgress(progress);
        seekBar.setProgress(progress);
        showPage(page);
    }
}
