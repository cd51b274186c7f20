package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.melderio.client.dsxs.R;

/**
 * The link in the 20068 dialog of the cart screens: opens the address the linked text names.
 */
final class AuthLinkSpan extends ClickableSpan {
    private final Context context;

    AuthLinkSpan(ShoppingCartView view) {
        context = view.activity;
    }

    AuthLinkSpan(ShoppingCartDetail detail) {
        context = detail;
    }

    @Override
    public final void onClick(View widget) {
        LinkSpanHelper.openLink(context, this, widget);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(R.color.new_linktext_color_phy));
        ds.setUnderlineText(true);
    }
}
