/*
 * Switches the top navigation to the tab named by the clicked view's tag. A click on the current
 * tab does nothing; otherwise the tag is stored, the tab is selected and any listener is told.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

/**
 * The listener used to handle the event of tab click in navigation view.
 */
final class NavigationClickListener implements View.OnClickListener {

    final TopNavigationView navigation;
    
    NavigationClickListener(TopNavigationView navigation) {
        this.navigation = navigation;
    }
    
    @Override
    public final void onClick(View v) {
        // The clicked view must carry a non-null tag.
        String tag = v.getTag().toString();
        if (!navigation.currentTag.equals(tag)) {
            navigation.currentTag = tag;
            navigation.selectTab(tag);
            if (navigation.tabChangeListener != null) {
                navigation.tabChangeListener.onTabSelected(tag);
            }
        }
    }

}
