/*
 * Handles taps on bottom navigation tabs, keyed by each view's tag: every tap is reported through
 * onTagClicked, but the selection and the tab listener change only when the tag differs from the
 * current one.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

final class BottomNavigationClickListener implements View.OnClickListener {
    final BottomNavigationView navigation;

    BottomNavigationClickListener(BottomNavigationView bottomNavigationView) {
        navigation = bottomNavigationView;
    }

    @Override
    public final void onClick(View view) {
        // Every tab view needs a tag, since toString is called on it.
        String tag = view.getTag().toString();
        this.navigation.onTagClicked(tag);
        if (!this.navigation.currentTag.equals(tag)) {
            this.navigation.currentTag = tag;
            this.navigation.selectTab(tag);
            if (this.navigation.tabListener != null) {
                this.navigation.tabListener.onTabSelected(tag);
            }
        }
    }
}
