/*
 * Keeps at most one bookshelf popup open. Each show method first dismisses the current popup, then
 * builds a filter, sort or search window with the shared callback and drops it below the anchor
 * view. The search popup also gets a touch interceptor that closes it on touches outside it.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.melderio.client.dsxs.R;

public final class BookShelfPopupManager {
    /**
     * Package-private so that BookShelfPopupTouchListener can read and dismiss the current window.
     */
    PopupWindow popupWindow;
    private BookShelfMenuCallback listener;

    public BookShelfPopupManager(BookShelfMenuCallback callback) {
        super();
        this.listener = callback;
    }

    public final void dismissPopup() {
        if(this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    public final void showFilterMenu(Context context, View anchorView) {
        this.dismissPopup();
        this.popupWindow = new FilterPopupWindow(context, this.listener);
        // Lifts the popup by a fifth of the title bar height: with a 50 px bar it sits 10 px
        // higher and overlaps the bar.
        int yOffset = (int)(context.getResources().getDimension(R.dimen.local_main_title_bar_height)
                / 5f);
        this.popupWindow.showAsDropDown(anchorView, 0, -yOffset);
    }

    public final void showSortMenu(Context context, View anchorView) {
        this.dismissPopup();
        this.popupWindow = new SortPopupWindow(context, this.listener);

        int yOffset = (int)(context.getResources().getDimension(R.dimen.
                local_main_title_bar_height) / 5f);
        this.popupWindow.showAsDropDown(anchorView, 0, -yOffset);
    }

    public final void showSearchMenu(Context context, View anchorView) {
        this.dismissPopup();
        this.popupWindow = new SearchPopupWindow(context, this.listener);
        // The search popup instead drops by the top title height less one pixel.
        int yOffset = (int)context.getResources().getDimension(R.dimen.top_title_height);
        this.popupWindow.showAsDropDown(anchorView, 0, yOffset - 1);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setTouchInterceptor(new BookShelfPopupTouchListener(this));
    }
}
