/*
 * Touch listener on the detail address EditText of RecipientInfo that scrolls the text by hand. It
 * keeps the touch positions and the scroll offset in RecipientInfo fields between events.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings({"AccessStaticViaInstance", "UnusedDeclaration"})
final class ScrollTouchListener implements View.OnTouchListener {
    final RecipientInfo recipientInfo;

    ScrollTouchListener(RecipientInfo owner) {
        this.recipientInfo = owner;
    }

    // Scrolls the detail address field by the touch distance, clamped to its text height
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int lineHeight = this.recipientInfo.detailAddEdit.getLineHeight();
        // The text height is estimated as line count times line height, so 10 lines of 40 px give
        // 400.
        int allh = (this.recipientInfo.detailAddEdit.getLineCount()) * lineHeight;
        int h = this.recipientInfo.detailAddEdit.getHeight();
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // dummyX stores the Y coordinate of the press as the drag's start point.
            this.recipientInfo.dummyX = motionEvent.getY();
            break;
        case MotionEvent.ACTION_CANCEL:
            this.recipientInfo.dummyY = motionEvent.getY();
            this.recipientInfo.provinceIndex = this.recipientInfo.detailAddEdit.getScrollY();
            // The value is positive when the finger moved up: a press at y=300 and a later y=200
            // give scrollY 100.
            int scrollY = (int) (this.recipientInfo.dummyX - this.recipientInfo.dummyY);
            // Scrolling happens only when the text is taller than the view minus one line; with h
            // 200 and lineHeight 40, allh must exceed 160.
            if (allh > (h - lineHeight)) {
                // The view snaps to the top when the offset is negative or when a downward drag is
                // larger than the current offset.
                if ((this.recipientInfo.detailAddEdit.getScrollY() < 0) || ((this.recipientInfo.dummyY > this.recipientInfo.dummyX) && (this.recipientInfo.detailAddEdit.getScrollY() < this.recipientInfo.dummyY - this.recipientInfo.dummyX))) {
                    this.recipientInfo.detailAddEdit.scrollTo(0, 0);
                } else if (this.recipientInfo.provinceIndex + h > allh + lineHeight) {
                    this.recipientInfo.detailAddEdit.scrollTo(0, allh - h + lineHeight);
                } else if (this.recipientInfo.dummyX > this.recipientInfo.dummyY && this.recipientInfo.detailAddEdit.getScrollY() + h + scrollY > allh) {
                    this.recipientInfo.detailAddEdit.scrollTo(0, allh - h + lineHeight);
                } else {
                    this.recipientInfo.detailAddEdit.scrollBy(0, scrollY);
                }
            }
            break;
        }
        // Returning false lets the event continue to the EditText's own handling.
        return false;
    }
}
