/*
 * Matches a gesture drawn on an overlay against the owner HotSearchBlockView's gesture library. It
 * acts only when the first prediction scores high enough and the owner's animating and firstLoad
 * flags are both set. It then switches the owner back to content type 0, rebuilding texts and
 * animation if the type changed, and notifies it.
 */
package com.obletec.bplusc.reader.ui.block;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;

import java.util.ArrayList;

final class GestureListener implements GestureOverlayView.OnGesturePerformedListener {
    private final HotSearchBlockView owner;
    
    private GestureListener(HotSearchBlockView owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only stores the owner.
     */
    GestureListener(HotSearchBlockView owner, byte marker) {
        this(owner);
    }

    @Override
    public final void onGesturePerformed(GestureOverlayView gestureOverlayView,
            Gesture gesture) {
        if (this.owner.gestureLoaded) {
            ArrayList<Prediction> predictions = this.owner.gestureLibrary.recognize(gesture);
            if (!predictions.isEmpty()) {
                // Only the first prediction in the returned list is examined.
                Prediction prediction = predictions.get(0);
                // The score must be strictly above 5.0; a score of exactly 5.0 is rejected.
                if (prediction.score > 5.0
                        && this.owner.animating
                        && this.owner.firstLoad) {
                    // Texts and animation are rebuilt only when the type actually changes, but
                    // onGestureRecognized runs in both cases.
                    if (this.owner.contentType != 0) {
                        this.owner.contentType = 0;
                        this.owner.populateTexts();
                        this.owner.refreshAnimation();
                    }
                    this.owner.onGestureRecognized();
                }
            }
        }
    }
}
