/*
 * Opens HelpPage when an item in the help main page's list is tapped. It passes the tapped
 * position as "page" and the page's matching helpItems entry as "page_name".
 */
package com.obletec.bplusc.help;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HelpMainPageClickListener implements AdapterView.OnItemClickListener {
    final HelpMainPage page;

    HelpMainPageClickListener(HelpMainPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(this.page, HelpPage.class);
        intent.putExtra("page", position);
        // The cast requires helpItems to hold strings in the same order as the list positions.
        intent.putExtra("page_name", (String) this.page.helpItems.get(position));
        this.page.startActivity(intent);
    }
}
