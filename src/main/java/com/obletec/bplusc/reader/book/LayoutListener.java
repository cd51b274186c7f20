/*
 * Sets up the reader when the view tree reports a layout. It copies the display size into the
 * reader and builds the view, after hiding any splash, if that has not happened yet. It then
 * updates the screen state, recomputes the page size, typesets the pages and applies the current
 * display mode.
 */
package com.obletec.bplusc.reader.book;

import android.view.ViewTreeObserver;

import com.obletec.bplusc.util.Logger;

final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BookReader reader;

    LayoutListener(BookReader reader) {
        this.reader = reader;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        // The screen size is copied first, so the later steps that read screenWidth or
        // screenHeight see the values just set.
        this.reader.screenWidth = this.reader.displayMetrics.widthPixels;
        this.reader.screenHeight = this.reader.displayMetrics.heightPixels;

        if (!this.reader.viewInitialized) {
            if (this.reader.splashView != null) {
                this.reader.splashView.hide();
            }
            this.reader.initView();
            Logger.info("BookReader", "BookReader.initView(), lumen starting");
        }

        BookReader.updateScreenState();
        
        this.reader.updatePageSize();
        this.reader.typesetPages();
       
      
        this.reader.applyDisplayMode(this.reader.displayMode);
        // runs only once: the listener removes itself after the first layout pass
        this.reader.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
