/*
 * Pointer-access helpers for MotionEvent. When the class loads, the SDK level decides whether a
 * multi-pointer or a single-pointer implementation is stored in the shared static impl. The
 * per-pointer methods forward to that impl. getActionIndex instead decodes the action bits itself
 * on every level, so its result does not depend on which impl was chosen.
 */
package com.obletec.bplusc.controls;

import android.os.Build;
import android.view.MotionEvent;

public final class MotionEventCompat {
    static PointerAccess impl;

    static {
        // The first level with per-pointer MotionEvent methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            impl = new MultiPointerAccess();
        } else {
            impl = new SinglePointerAccess();
        }
    }

    /**
     * Masks the pointer bits out of the action and shifts them down to give the pointer index; for
     * example, action 0x0105 gives (0x0105 & 0xff00) >> 8 = 1.
     */
    public static int getActionIndex(MotionEvent event) {
        return (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK)
                >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    }
    
    /**
     * Before Eclair the single-pointer impl answers -1 here and in getPointerId, and its getX and
     * getY ignore the index.
     */
    public static int findPointerIndex(MotionEvent event, int pointerId) {
        return impl.findPointerIndex(event, pointerId);
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return impl.getPointerId(event, pointerIndex);
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return impl.getX(event, pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return impl.getY(event, pointerIndex);
    }
}
