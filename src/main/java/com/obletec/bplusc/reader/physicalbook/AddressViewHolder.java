/*
 * Holds the views of one address row, filled in by the adapter; the adapter reference is set at
 * construction and never reassigned.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.widget.ImageView;
import android.widget.TextView;

final class AddressViewHolder
{

    public TextView nameView;
    public TextView phoneView;
    public TextView addressView;
    public ImageView defaultSign;
    final AddressListAdapter adapter;
    
    AddressViewHolder(AddressListAdapter addressListAdapter)
    {
        super();
        adapter = addressListAdapter;
    }
}
