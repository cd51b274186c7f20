package com.renvilia.reader.wifi.connecter;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

/**
 * Panel for entering a new password for an access point.
 */
public final class NewNetworkPanel extends BaseWifiEntry
{
    /**
     * Field initializers run after super(...) and before this body. saveListener must stay
     * declared above buttonListeners, or the array would hold null. security must be non-null for
     * the WEP check.
     */
    public NewNetworkPanel(Floating owner, WifiManager wman, ScanResult result)
    {
        super(owner, wman, result);

        // We don't need the status field in this version
        View statusField = view.findViewById(R.id.Status);
        statusField.setVisibility(View.GONE);

        // We don't need the speed field in this version
        View speedField = view.findViewById(R.id.Speed);
        speedField.setVisibility(View.GONE);

        // We don't need the IP address field in this version
        View IPAddressField = view.findViewById(R.id.IPAddress);
        IPAddressField.setVisibility(View.GONE);

        passwordEdit = (ChangingAwareEditText) view.findViewById(R.id.Password_EditText);

        // WEP asks for a hex key; every other security type asks for a passphrase.
        if (this.security.equals("WEP"))
        {
            TextView passwordLabel = (TextView) view.findViewById(R.id.Password_TextView);
            passwordLabel.setText(R.string.please_type_hex_key);
        }
        else
        {
            TextView passwordLabel = (TextView) view.findViewById(R.id.Password_TextView);
            passwordLabel.setText(R.string.please_type_passphrase);
        }

        // This is the same view as passwordEdit, so the hint applies to the field
        // SavePasswordListener reads.
        EditText passwordEdit = (EditText) view.findViewById(R.id.Password_EditText);
        passwordEdit.setHint(R.string.wifi_password_unchanged);
    }

    /**
     * Quick reference to {@code EditText} for entering the WPA/WEP Key
     */
    ChangingAwareEditText passwordEdit;

    /**
     * A listener for the save button
     */
    private View.OnClickListener saveListener = new SavePasswordListener(this);

    /**
     * The button listeners needed for implementing the {@code ConnectPanel} interface.
     */
    View.OnClickListener[] buttonListeners = new View.OnClickListener[]
    { saveListener, cancelListener };

    @Override
    public final View.OnClickListener getButtonListener(int index)
    {
        // Only indexes 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
        // The array order must match getButtonText.
        View.OnClickListener onClickListener = buttonListeners[index];
        return onClickListener;
    }

    @Override
    public final CharSequence getTitle()
    {
        return scanResult.SSID;
    }

    @Override
    public final int getButtonCount()
    {
        // Two slots, save and cancel. Slot 2 of the ConnectPanel contract is not offered.
        return 2;
    }

    @Override
    public final CharSequence getButtonText(int buttonIndex)
    {
        CharSequence charSequence = null;

        switch (buttonIndex)
        {
        case 0:
            charSequence = floating.getString(R.string.wifi_save_config);
            break;
        case 1:
            charSequence = getCancelText();
        }

        return charSequence;
    }

    @Override
    public final void createContextMenu(ContextMenu menu)
    {
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        default:
            return false;
        }
    }

}
