package com.obletec.bplusc.reader.ui.mainscreen;

/**
 * Supplies the title text of a page.
 */
public interface TitleProvider {
    String getTitle();
}
