package com.obletec.bplusc.util;

/**
 * Build Project type
 */
public enum BuildType {
    /**
     * ordinal() follows declaration order, so reordering these changes stored ordinals.
     */
    FORMAL, CO_DEBUG, TEST, SELF_BUILT;
}
