package com.obletec.bplusc.reader.ui.mainscreen;

/**
 * Page items are cast to this type before being added, so each must implement it.
 */
public interface UiResourceUpdatable {
    void updateUIResource();
}
