/*
 * Chooses a ViewConfiguration accessor once at class load by SDK level, Honeycomb and later versus
 * older, and forwards getConfigValue to it.
 */
package com.obletec.bplusc.controls;

import android.os.Build;
import android.view.ViewConfiguration;

public final class ViewConfigurationCompat {

    static ViewConfigImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new HoneycombViewConfigImpl();
        } else {
            impl = new LegacyViewConfigImpl();
        }
    }
    
    public static int getConfigValue(ViewConfiguration config) {
        return impl.getConfigValue(config);
    }
    
}
