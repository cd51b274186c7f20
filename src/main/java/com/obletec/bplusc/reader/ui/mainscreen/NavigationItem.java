package com.obletec.bplusc.reader.ui.mainscreen;

/**
 * The model of a navigation item.
 */
final class NavigationItem {
    
    final TopNavigationView owner;

    int index;
    String tag;
    String title;
    
    NavigationItem(TopNavigationView owner) {
        this.owner = owner;
        // Starts at index 0. The tag and title stay null until assigned.
        index = 0;
    }
}
