/*
 * Binds each MediaItem of a PriceBlockView to one row with a title, a cost line and a buy button.
 * The title comes from getName(), the fee from getUrl() in hundredths shown with two decimals, and
 * the validity text from getSize(). getView always creates a new PriceItemHolder on the owner,
 * skins the views and tags the row with that holder. It also tags the buy button with the row
 * position, which PurchaseClickListener uses to find the item. The owner's row fields reflect only
 * the last row bound.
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

import com.obletec.bplusc.presenter.chapter.MediaItem;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

final class PriceItemAdapter extends BaseAdapter
{
    final PriceBlockView owner;

    private Context context;
    private LayoutInflater inflater;
    private ArrayList items;

    public PriceItemAdapter(PriceBlockView priceBlockView, Context context, ArrayList blocks)
    {
        super();
        owner = priceBlockView;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = blocks;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {       
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.list_one_icon_text3, null);
        }
        else
        {
            owner.priceHolder = (PriceItemHolder) convertView.getTag();
        }
        
        owner.itemView = convertView;
        // A new holder is created on every call, so views are looked up and skinned again even for
        // a recycled row.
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
        
        convertView.setTag(owner.priceHolder);   
        
        // Any exception in the item lookup or formatting is printed, and the row keeps whatever
        // text its views already had; the click listener and tag below are still set.
        try
        {
            String status_name = (((MediaItem) items.get(position)).getName());
            String fee_base = ((MediaItem) items.get(position)).getUrl();
            String valid_date = ((MediaItem) items.get(position)).getSize();

            // fee stays 0 when getUrl() is null or blank, and is then shown as "0.00".
            double fee = 0;
            if (fee_base != null && fee_base.trim().length() != 0)
            {                
                // For example, if parseNumber yields 1250, fee is 12.5.
                fee = StringUtils.parseNumber(fee_base) / 100d;                
            }
            
            // The "##0.00" pattern always gives two decimals and at least one integer digit: 12.5
            // becomes "12.50" and 0.5 becomes "0.50".
            DecimalFormat df = new DecimalFormat("##0.00");          
            
            owner.priceHolder.titleText.setText(status_name);
            // The cost line is five spaces, then the amount, the cost postfix string, fix2, the
            // validity value and fix3.
            owner.priceHolder.costText.setText("     " + df.format(fee) + context.getString(R.string.bookabstract_cost_postfix1) + 
                                               context.getString(R.string.bookabstract_purchase_fix2) + valid_date + context.getString(R.string.bookabstract_purchase_fix3));
            owner.priceHolder.buyButton.setText(context.getString(R.string.bookabstract_once_purchase));    

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
            
        owner.priceHolder.buyButton.setOnClickListener(owner.purchaseClickListener);
        // The position is boxed as an Integer, which PurchaseClickListener casts back to index
        // priceItems.
        owner.priceHolder.buyButton.setTag(position);
        // The listener returns true, so touches on the row itself are consumed and the row does
        // not act as a list item; Android still delivers touches on the button to the button
        // first.
        convertView.setOnTouchListener(new PriceItemTouchListener(this));
        
        return convertView;
    }

}
