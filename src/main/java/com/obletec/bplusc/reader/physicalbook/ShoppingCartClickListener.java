/*
 * Dispatches options menu clicks on ShoppingCart by the clicked view's tag, parsed as an integer,
 * so each menu item tag must be numeric text. Each handled item first dismisses the popup. It then
 * reloads the cart, asks to confirm clearing it, opens the login prompt, or toggles between the
 * default and night skins.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginPrompt;
import com.obletec.bplusc.reader.PluginDownloadDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;

final class ShoppingCartClickListener implements View.OnClickListener {
    final ShoppingCart cart;

    ShoppingCartClickListener(ShoppingCart shoppingCart) {
        cart = shoppingCart;
    }

    @Override
    public final void onClick(View view) {
        switch (Integer.parseInt(view.getTag().toString())){
        // refresh
        case 0:
            cart.popupMenu.dismiss();
            cart.needsReload = true;
            cart.refresh();
            break;

        // clear the cart
        case 7:
            cart.popupMenu.dismiss();
            cart.showClearHistoryDialog();        	
            break;

        // login / logout
        case 32:
        case 33:
        {
            cart.popupMenu.dismiss();
            SuperAbstractActivity activity = cart.mParent;
            LoginHelper.getLoginOption();
            LoginPrompt.show(activity, cart.loginListener);
            break;
        }

        // night / day skin
        case 46:
        {
        	cart.popupMenu.dismiss();
			// If the night skin cannot be applied, a plugin download dialog is shown instead.
			// Otherwise the stored mode decides the direction: default switches to night, and
			// night switches back to default through an empty skin name. Both directions save the
			// mode, broadcast the skin switch and set the night theme flag before committing.
			if (!SkinManager.setSkin("com.renvilia.reader.skin.night")) {
				PluginDownloadDialog pluginDialog = new PluginDownloadDialog("0101");
				pluginDialog.show(cart.mParent.getSupportFragmentManager(), "dialog");
        	} else {
	        	if (ReaderPreferences.getSkinMode().equals("default")) {
					if (!SkinManager.setSkin("com.renvilia.reader.skin.night")) {
						break;
					}
					ReaderPreferences.setSkinMode("com.renvilia.reader.skin.night");
					cart.mParent.sendBroadcast(new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
					ReaderPreferences.setNightTheme(true);
				}
				 else if (ReaderPreferences.getSkinMode().equalsIgnoreCase("com.renvilia.reader.skin.night")) {
					SkinManager.setSkin("");
					ReaderPreferences.setSkinMode("default");
					cart.mParent.sendBroadcast(new Intent("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
					ReaderPreferences.setNightTheme(false);
				}
				
				ReaderPreferences.commit();
        	}
            break;
        }
        default:
            break;
        }
    }
}
