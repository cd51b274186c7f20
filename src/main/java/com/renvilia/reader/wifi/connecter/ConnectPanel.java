package com.renvilia.reader.wifi.connecter;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

/**
 * Interface for WiFi panel actions.
 */
public interface ConnectPanel
{
	/**
	 * Get the top layout for a WiFi panel
	 * 
	 * @return View
	 */
	public View getView();

	/**
	 * Get the slot 0-2 button listener
	 * 
	 * @param buttonSlot
	 *            0-2
	 * @return OnClickListener
	 */
	public View.OnClickListener getButtonListener(int buttonSlot);

	/**
	 * Get the slot 0-2 button text
	 * 
	 * @param buttonSlot
	 *            0-2
	 * @return CharSequence
	 */
	public CharSequence getButtonText(int buttonSlot);

	/**
	 * Number of button slots of the WiFi panel
	 * 
	 * @return int
	 */
	public int getButtonCount();

	/**
	 * The panels here return the SSID or a connect-to string built from it. Callers must ask only
	 * for slots below getButtonCount(). A two-button panel has no slot 2.
	 */
	public CharSequence getTitle();

	/**
	 * Delivers context menu creation event
	 * 
	 * @param menu
	 *            ContextMenu
	 */
	public void createContextMenu(ContextMenu menu);

	/**
	 * Delivers context menu item selected event
	 * 
	 * @param item
	 *            MenuItem
	 * @return true this event has been consumed
	 * 
	 */
	public boolean onMenuItemSelected(MenuItem item);
}
