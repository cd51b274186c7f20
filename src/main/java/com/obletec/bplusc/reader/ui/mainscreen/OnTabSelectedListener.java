/*
 * Callback that receives the tag string of the selected tab or channel.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

public interface OnTabSelectedListener {
    void onTabSelected(String str);
}
