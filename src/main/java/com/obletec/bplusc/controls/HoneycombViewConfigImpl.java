package com.obletec.bplusc.controls;

import android.view.ViewConfiguration;

/**
 * Returns the touch slop used for paging gestures.
 */
final class HoneycombViewConfigImpl implements ViewConfigImpl {

    @Override
    public int getConfigValue(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }

}
