/*
 * Click listener for a row's remove button: it shows a confirmation dialog, and on confirmation
 * RemoveConfirmRunnable removes the row's content through the cart.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.bplusc.app.DialogHelper;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * item中移除按钮点击事件监听器<br>
 * Listener when remove button clicked
 */
final class RemoveClickListener implements View.OnClickListener {
    final CartItemAdapter adapter;
    ArrayList items;
    int position;
    /**
     * Dialog content view from the last click, kept so a repeated click does nothing while that
     * dialog is shown.
     */
    View view;
    ListView listView;

    public RemoveClickListener(CartItemAdapter adapter, ArrayList items, int position, ListView listView) {
        this.adapter = adapter;
        this.position = position;
        this.items = items;
        this.listView = listView;
    }

    @Override
    public final void onClick(View v) {
        // A new dialog is built only when none exists yet or the previous one is no longer shown.
        if ((view == null) || (!view.isShown())) {
            view = LayoutInflater.from(adapter.cart.activity).inflate(R.layout.alert_dialog_no_title, null);
            TextView tv = (TextView) view.findViewById(R.id.alert_text);
            tv.setText(adapter.cart.activity.getString(R.string.shoppingcart_button_message));
            tv.setTextColor(SkinManager.getColor(R.color.white));
            new DialogHelper(adapter.cart.activity, view).setConfirmAction(new RemoveConfirmRunnable(this)).show();
        }
    }
}
