/*
 * Adapter that shows a single fascicle row in the order dialog. getView inflates a title and read
 * and download buttons once, and caches them in a FascicleItemHolder kept both as the view tag and
 * in the controller's holder field. On every call it binds the controller's fascicleName, button
 * labels, click listeners and skin resources. All the state it shows comes from
 * FascicleOrderController.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

public final class FascicleAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    final FascicleOrderController cntrl;

    public FascicleAdapter(final FascicleOrderController cntrl, Context context) {
        this.cntrl = cntrl;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // Always one row, whatever the size of the fascicles list, so getItem is only asked for
        // position 0, the list's first entry.
        return 1;
    }

    @Override
    public final Object getItem(int i) {
        return this.cntrl.fascicles.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The holder is written to the controller, so that field refers to the row bound most
            // recently.
            this.cntrl.holder = new FascicleItemHolder(this);
            LinearLayout layout = (LinearLayout) this.inflater.inflate(R.layout.text_one_button_item, null);
            this.cntrl.holder.titleView = (TextView) layout.findViewById(R.id.text);
            this.cntrl.holder.readButton = (Button) layout.findViewById(R.id.button);
            // Focusable buttons inside a ListView row take focus away from the row itself, so both
            // buttons are made non-focusable.
            this.cntrl.holder.readButton.setFocusable(false);
            this.cntrl.holder.downloadButton = (Button) layout.findViewById(R.id.buttonDownload);
            this.cntrl.holder.downloadButton.setFocusable(false);
            layout.setTag(this.cntrl.holder);
            view = layout;
        } else {
            this.cntrl.holder = (FascicleItemHolder) view.getTag();
        }
        // The title comes from the controller, not from position i.
        this.cntrl.holder.titleView.setText(this.cntrl.fascicleName);
        // When openReaderDirectly is false, only the read button is relabeled and the download
        // button keeps the text from its layout.
        if (this.cntrl.openReaderDirectly) {
            this.cntrl.holder.readButton.setText(this.context.getString(R.string.btn_start_reading));
            this.cntrl.holder.downloadButton.setText(this.context.getString(R.string.btn_download_fascicle));
        } else {
            this.cntrl.holder.readButton.setText(this.context.getString(R.string.boutique_reserve_confirm));
        }
        this.cntrl.holder.readButton.setOnClickListener(this.cntrl.readClickListener);
        this.cntrl.holder.readButton.setTag(Integer.valueOf(i));
        this.cntrl.holder.downloadButton.setOnClickListener(this.cntrl.downloadClickListener);
        // Colors and backgrounds are fetched from SkinManager on each bind, so a skin change shows
        // up the next time the row is bound.
        this.cntrl.holder.titleView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        this.cntrl.holder.readButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        this.cntrl.holder.readButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
        this.cntrl.holder.downloadButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        this.cntrl.holder.downloadButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
        view.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
        return view;
    }
}
