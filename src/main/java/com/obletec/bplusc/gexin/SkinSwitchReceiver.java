/*
 * Repaints a GexinLayout after a skin-switch broadcast by reading its colors again from
 * SkinManager. It walks itemContainer's children and chooses each update by the tag GexinLayout
 * gave that child, relying on the child order that layout builds.
 */
package com.obletec.bplusc.gexin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.MaskingImageView;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class SkinSwitchReceiver extends BroadcastReceiver {

    final GexinLayout view;

    SkinSwitchReceiver(GexinLayout view0) {
        super();
        view = view0;
    }

    public final void onReceive(Context context, Intent intent) {
        view.setBackgroundColor(SkinManager.getColor(R.color.gexin_newspaper_outside_background));
        view.outerLayout.setBackgroundColor(SkinManager.getColor(R.color.gexin_newspaper_outside_background));
        view.itemContainer.setBackgroundColor(SkinManager.getColor(R.color.white));

        int count = view.itemContainer.getChildCount();
        for(int i = 0; i < count; i++) {
            View child = view.itemContainer.getChildAt(i);

            // Each child of itemContainer carries one of the three tags, since createItemView, the
            // big-row branch and createDivider each set one.
            if("small_logo".equals(child.getTag().toString())) {
                LinearLayout container = (LinearLayout) child;
                RelativeLayout textContainer = null;

                // with two children, the MaskingImageView comes before the text container
                int itemCount = container.getChildCount();
                // A single child means a text-only row, and two children mean an image row as
                // built by createItemView.
                if (itemCount == 1) {
                    textContainer = (RelativeLayout) container.getChildAt(0);
                } else if (itemCount == 2){
                    MaskingImageView ivLogo = (MaskingImageView)container.getChildAt(0);
                    // The image view is only asked to redraw; its bitmap is left unchanged.
                    ivLogo.invalidate();
                    textContainer = (RelativeLayout) container.getChildAt(1);
                }

                if(textContainer != null) {
                    // title
                    TextView title = (TextView)textContainer.getChildAt(0);
                    title.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
                    // summary
                    TextView summary = (TextView) textContainer.getChildAt(1);
                    summary.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
                }
            }
            else if("big_logo".equals(child.getTag().toString())) {
                // Children are the image (0), the gradient strip (1) and the title (2), in
                // GexinLayout's order. A big item whose icon failed to decode was tagged
                // small_logo and goes through the branch above.
                RelativeLayout container = (RelativeLayout)child;
                // image
                View logo = container.getChildAt(0);
                logo.invalidate();

                // title
                TextView title = (TextView)container.getChildAt(2);
                title.setTextColor(SkinManager.getColor(R.color.white));
            }
            else if("divider".equals(child.getTag().toString())) {
                LinearLayout divider = (LinearLayout)child;
                divider.setBackgroundColor(SkinManager.getColor(R.color.gexin_newspaper_outside_background));
            }
        }
    }
}
