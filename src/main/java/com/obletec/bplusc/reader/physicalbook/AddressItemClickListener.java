package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.presenter.chapter.ProductSummary;

final class AddressItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final AddressManagement activity;

    AddressItemClickListener(AddressManagement addressmanagement)
    {
        activity = addressmanagement;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // The position indexes activity.addresses directly, so that list must match the one the
        // adapter shows.
        ProductSummary productsummary = (ProductSummary)activity.addresses.get(position);
        Intent intent = new Intent(activity, PaperBookCreatOrder.class);
        intent.putExtra("addressId", productsummary.getId());
        intent.putExtra("name", productsummary.getName());
        // Address fields travel under other getter names: url holds the phone, size the province,
        // status the city, author the area, remark the address and type the zip code.
        intent.putExtra("phone", productsummary.getUrl());
        intent.putExtra("provinceId", productsummary.getSize());
        intent.putExtra("cityId", productsummary.getStatus());
        intent.putExtra("areaId", productsummary.getAuthor());
        intent.putExtra("address", productsummary.getRemark());
        intent.putExtra("zipCode", productsummary.getType());
        intent.putExtra("type", activity.orderType);
        intent.putExtra("contentId", activity.contentId);
        intent.putExtra("cpId", activity.cpId);
        intent.putExtra("orderId", activity.orderId);
        // Row 0 is the one the list marks as default, so only it gets defaultUserFlag "true".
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
