/*
 * Gesture listener for the playback screen that turns drags in the middle band of the screen into
 * volume or seek changes on the activity.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.GestureDetector;
import android.view.MotionEvent;

//播放界面手势监听器
final class PlaybackGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ListeningBookActivity	activity;

    private PlaybackGestureListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

    /** @see android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view.MotionEvent,
     *      android.view.MotionEvent, float, float) */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float startX = e1.getX();
        float startY = e1.getY();
        int endX   = (int) e2.getX();
        int endY   = (int) e2.getY();
        
        int width  = this.activity.getScreenWidth();
        int height = this.activity.getScreenHeight();
        // Only drags that start between 25% and 85% of the screen height count. For example, on a
        // 1000-pixel-high screen startY must fall in [250, 850).
        if (startY >= 1.0D * (height * 2.5D / 10) && startY < 1.0D * (height * 8.5D / 10)) {
            // Mostly vertical drags go to adjustVolume, others to seekBy, as a fraction of
            // height or width; upward or leftward drags are positive.
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                this.activity.adjustVolume((startY - endY) / height);
            } else {
                this.activity.seekBy((startX - endX) / width);
            }
        }
        // The base SimpleOnGestureListener result is returned, so the scroll is not reported as
        // consumed.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor over the
     * private one.
     */
    PlaybackGestureListener(ListeningBookActivity listeningBookActivity, byte overloadMarker) {
	    this(listeningBookActivity);
    }
}
