/*
 * Backs the address list: each row is inflated fresh, skinned through SkinManager and filled from
 * the matching ProductSummary entry, and the first entry is marked as the default address. The
 * list passed in is stored as is, so later changes to it show up after notifyDataSetChanged.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletec.bplusc.presenter.chapter.ProductSummary;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class AddressListAdapter extends BaseAdapter
{

    final AddressManagement activity;
    protected Context context;
    protected ArrayList addresses;
    protected LayoutInflater inflater;

    public AddressListAdapter(AddressManagement management, Context context, ArrayList addressList)
    {        
        activity = management;
        this.context = context;
        // "layout_inflater" is the string value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        addresses = addressList;
    }

    public final int getCount()
    {
        return addresses.size();
    }

    public final Object getItem(int i)
    {
        return addresses.get(i);
    }

    public final long getItemId(int i)
    {
        // Ids are just row positions, so an entry's id changes when entries before it are inserted
        // or removed.
        return i;
    }

    public final View getView(int i, View view, ViewGroup parent)
    {
        ProductSummary productSummary = (ProductSummary)addresses.get(i);
        String name;
        String province;
        String city;
        String area;
        String street;
        String phone;
        AddressViewHolder addressViewHolder;
        addressViewHolder = new AddressViewHolder(this);
        // The convertView passed in is ignored and a new row is inflated on every call, so no
        // recycled row can carry over a visible default star or old text.
        view = inflater.inflate(R.layout.address_management_item, parent, false);
        view.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
        addressViewHolder.nameView = (TextView)view.findViewById(R.id.address_management_name_item);
        addressViewHolder.nameView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        addressViewHolder.addressView = (TextView)view.findViewById(R.id.address_management_address_item);
        addressViewHolder.addressView.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        addressViewHolder.phoneView = (TextView)view.findViewById(R.id.address_management_phone_item);
        addressViewHolder.phoneView.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
        addressViewHolder.defaultSign = (ImageView)view.findViewById(R.id.default_address_sign);
        addressViewHolder.defaultSign.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.cmcc_reader_star_nor));
        
        //================将新建的viewholder放入View中并重新获取=======
        view.setTag(addressViewHolder); 
        addressViewHolder = (AddressViewHolder)view.getTag(); 
        
        // Null fields become empty strings, because StringBuilder.append would otherwise print
        // "null" in the joined text below.
        name = productSummary.getName() != null ? productSummary.getName() : "";
        // Here getPrice, getDate and getCover hold the province, city and area names. They are
        // joined with the street, in that order and after a localized prefix, e.g. province "A",
        // city "B", area "C" and street "D" give prefix + "ABCD" with no separators.
        province = productSummary.getPrice() != null ? productSummary.getPrice() : "";
        city = productSummary.getDate() != null ? productSummary.getDate() : "";
        area = productSummary.getCover() != null ? productSummary.getCover() : "";
        street = productSummary.getRemark() != null ? productSummary.getRemark() : "";
        phone = productSummary.getUrl() != null ? productSummary.getUrl() : "";
        addressViewHolder.nameView.setText(name);
        addressViewHolder.addressView.setText((new StringBuilder(String.valueOf(activity.getString(R.string.address_management_add_pre)))).append(province).append(city).append(area).append(street).toString());
        addressViewHolder.phoneView.setText((new StringBuilder(String.valueOf(activity.getString(R.string.recipient_info_phone)))).append(phone).toString());
        // Only position 0 shows the default star; other rows keep the layout's own visibility for
        // it.
        if(i == 0)
        {
            addressViewHolder.defaultSign.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
