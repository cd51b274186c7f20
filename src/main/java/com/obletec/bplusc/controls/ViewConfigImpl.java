package com.obletec.bplusc.controls;

import android.view.ViewConfiguration;

/**
 * A version-specific strategy, picked once in ViewConfigurationCompat's static block.
 */
interface ViewConfigImpl {

    int getConfigValue(ViewConfiguration config);
}
