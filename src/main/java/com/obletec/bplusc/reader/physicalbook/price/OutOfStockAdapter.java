/*
 * Shows a single out-of-stock row in a PriceBlockView; the block uses it when its price list is
 * null or empty. getView inflates a new row on every call, builds a fresh PriceItemHolder on the
 * owner and skins the title, cost text, buy button and image. It then hides the discount text and
 * purchase button, shows the out-of-stock image and sets the title to the out-of-stock string. A
 * listener that consumes every touch is attached to the row.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class OutOfStockAdapter extends BaseAdapter
{
    final PriceBlockView owner;

    private Context context;
    private LayoutInflater inflater;
    private TextView discountText;
    private Button purchaseButton;
    
    public OutOfStockAdapter(PriceBlockView priceBlockView, Context context)
    {
        super();
        owner = priceBlockView;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount()
    {
        // There is always exactly one row, whatever the data; getItem returns the position itself
        // as the item.
        return 1;
    }

    @Override
    public final Object getItem(int position)
    {
        return position;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    
    @Override
    public final View getView(int position, View convertView1, ViewGroup parent)
    {       
        // The recycled view passed in is ignored, so each call creates and skins a new row.
        View convertView = inflater.inflate(R.layout.list_one_icon_text3, null);
        // These owner fields are shared with PriceItemAdapter, which writes the same fields for
        // its rows.
        owner.itemView = convertView;
        owner.priceHolder = new PriceItemHolder(owner);
       
        if (owner.itemView != null)
        {           
            owner.priceHolder.titleText = (TextView) owner.itemView.findViewById(R.id.price_text);
            owner.priceHolder.titleText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            owner.priceHolder.costText = (TextView) owner.itemView.findViewById(R.id.discount_text);
            owner.priceHolder.costText.setTextColor(SkinManager.getColor(R.color.Unite_Red_Text));
            owner.priceHolder.buyButton = (Button) owner.itemView.findViewById(R.id.purchase_button);
            owner.priceHolder.buyButton.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            owner.priceHolder.buyButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.button_background));
            owner.priceHolder.buyButton.setPadding(0, 0, 0, 0);
            owner.outOfStockImage = (ImageView) owner.itemView.findViewById(R.id.out_of_stock_image);
            owner.outOfStockImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.cmcc_dialog_information));            
        }

        // discount_text and purchase_button are the same views the holder just captured; they are
        // looked up again here only to hide them.
        discountText = (TextView) convertView.findViewById(R.id.discount_text);
        purchaseButton = (Button) convertView.findViewById(R.id.purchase_button);
        
        // outOfStockImage is assigned inside the block above, so this line depends on that lookup
        // having run.
        owner.outOfStockImage.setVisibility(View.VISIBLE);
        discountText.setVisibility(View.GONE);
        purchaseButton.setVisibility(View.GONE);
        
        owner.priceHolder.titleText.setText(context.getString(R.string.bookabstract_purchase_outofstock));
        
        // The listener returns true for every touch, so the row never reacts as a selectable list
        // item.
        convertView.setOnTouchListener(new OutOfStockTouchListener(this));

        return convertView;
        
    }

}
