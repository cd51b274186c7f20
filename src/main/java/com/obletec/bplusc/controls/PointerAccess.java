package com.obletec.bplusc.controls;

import android.view.MotionEvent;

/**
 * Per-pointer access to a MotionEvent, picked once in MotionEventCompat's static block.
 */
interface PointerAccess {

    int findPointerIndex(MotionEvent event, int pointerId);

    int getPointerId(MotionEvent event, int pointerIndex);

    float getX(MotionEvent event, int pointerIndex);

    float getY(MotionEvent event, int pointerIndex);
}
