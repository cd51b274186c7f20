/*
 * Turns a tap on an address row into a launch of the order-creation screen, copying that address
 * and the screen's order context into the intent.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.presenter.chapter.ProductSummary;

final class AddressItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final AddressManagement activity;

    AddressItemClickListener(AddressManagement addressManagement)
    {
        activity = addressManagement;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The position indexes activity.addresses directly, so that list must match the one the
        // adapter shows.
        ProductSummary productSummary = (ProductSummary)activity.addresses.get(position);
        // ProductSummary is reused as an address record, so its getters map to other fields:
        // getUrl holds the phone, getSize the province id, getStatus the city id, getAuthor the
        // area id, getRemark the street address and getType the zip code.
        Intent intent = new Intent(activity, PaperBookCreatOrder.class);
        intent.putExtra("addressId", productSummary.getId());
        intent.putExtra("name", productSummary.getName());
        intent.putExtra("phone", productSummary.getUrl());
        intent.putExtra("provinceId", productSummary.getSize());
        intent.putExtra("cityId", productSummary.getStatus());
        intent.putExtra("areaId", productSummary.getAuthor());
        intent.putExtra("address", productSummary.getRemark());
        intent.putExtra("zipCode", productSummary.getType());
        intent.putExtra("type", activity.orderType);
        intent.putExtra("contentId", activity.contentId);
        intent.putExtra("cpId", activity.cpId);
        intent.putExtra("orderId", activity.orderId);
        // Row 0 is treated as the default address, which matches the star the adapter shows on the
        // first row; every other row sends "false".
        if(position == 0)
        {
            intent.putExtra("defaultUserFlag", "true");
            activity.startActivity(intent);
        } else
        {
            intent.putExtra("defaultUserFlag", "false");
            activity.startActivity(intent);
        }
    }
}
