package com.obletec.bplusc.controls;

import android.view.ViewConfiguration;

/**
 * Before HONEYCOMB there is no paging slop, so the plain touch slop is returned.
 */
final class LegacyViewConfigImpl implements ViewConfigImpl {

    @Override
    public int getConfigValue(ViewConfiguration config) {
        return config.getScaledTouchSlop();
    }

}
