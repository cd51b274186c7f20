/*
 * Click handler that checks the network through the cart's parent. When offline, it clears the
 * cart's loading, refresh and login hints and shows a network-error toast. When connected, it
 * sends the channel-jump broadcast with CHANNEL_TAG_KEY set to "47".
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.melderio.client.dsxs.R;

final class CartCheckoutClickListener implements View.OnClickListener
  {
    
    final ShoppingCart bookView;

    CartCheckoutClickListener(ShoppingCart shoppingCart)
    {
        super();
        this.bookView = shoppingCart;
    }

    @Override
    public final void onClick(View view)
    {
        // When offline, the loading hint, refresh state and login hint are all cleared first so
        // nothing keeps spinning behind the toast.
        if(!NetworkMonitor.getInstance(bookView.mParent).isConnected())
        {
            bookView.hideLoadingHint();
            bookView.setRefreshing(false);
            bookView.hideLogionLoadingHintView();
            Toast.makeText(bookView.mParent, bookView.mParent.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
        } else
        {
            // The intent has only an action string and no target component, so every receiver
            // registered for that action gets it, sent through the cart's own Context.
            Intent intent = new Intent("CHANNEL_JUMP_ACTION_com.melderio.client.dsxs");
            intent.putExtra("CHANNEL_TAG_KEY", "47");
            bookView.getContext().sendBroadcast(intent);
            return;
        }
    }
  }
