package com.obletec.bplusc.reader.physicalbook;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melderio.client.dsxs.R;

/**
 * The link in the 20068 dialog of the paper-book screen: opens the address the linked text
 * names.
 */
final class PhysicalBookLinkSpan extends ClickableSpan {
    final PhysicalBookAbstract activity;

    PhysicalBookLinkSpan(PhysicalBookAbstract physicalBook) {
        activity = physicalBook;
    }

    @Override
    public final void onClick(View widget) {
        LinkSpanHelper.openLink(activity, this, widget);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(activity.getResources().getColor(R.color.new_linktext_color_phy));
        ds.setUnderlineText(true);
    }
}
