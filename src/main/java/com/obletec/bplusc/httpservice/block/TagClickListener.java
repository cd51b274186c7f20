/*
 * Click handler for each cover: it takes entry 4 of the String[] tag set in initLayout (the book's
 * isbn) and parses it as an integer, printing the stack trace when that fails.
 */
package com.obletec.bplusc.httpservice.block;

import android.view.View;

final class TagClickListener implements android.view.View.OnClickListener {
    final WelcomeBlock block;

    TagClickListener(WelcomeBlock block) {
        super();
        this.block = block;
    }

    @Override
    public final void onClick(View v) {
        String[] tag = (String[]) v.getTag();

        try {
            Integer.parseInt(tag[4]);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
