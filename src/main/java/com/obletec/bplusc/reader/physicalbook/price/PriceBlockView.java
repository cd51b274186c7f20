/*
 * A block that lists purchasable price options for a physical book, or a single out-of-stock row
 * when the list is null or empty. The adapters write each row's view, holder and out-of-stock
 * image into its package-private fields. Clicking a buy button records the chosen item's code and
 * name in cpId and productName and then runs login with PurchaseLoginCallback. That callback opens
 * progressDialog and sends an auth check whose reply goes to handler, and hideProgress later
 * dismisses the dialog.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public final class PriceBlockView extends BaseBlockView implements UiResourceUpdatable
{
    
    ImageView outOfStockImage;
    ArrayList priceItems = null; 
    
    private BaseAdapter adapter;    
    private ListView listView;
    
    View itemView;   
    Context blockContext;
    Handler handler;
    Dialog progressDialog = null;
    
    String cpId = null; 
    String productName = null;
    
    PriceItemHolder priceHolder = null;
    
    /**
     * Both listeners are shared by every row and keep a back-reference to this block, which is
     * where they read and write the purchase state.
     */
    View.OnClickListener purchaseClickListener = new PurchaseClickListener(this);
    LoginTask loginCallback = new PurchaseLoginCallback(this);
    
    public PriceBlockView(Context c, String title, ArrayList items, Handler h)
    {
        super(c, title, false);
        this.blockContext = c;
        this.priceItems = items;
        this.handler = h;
        // listView is assigned only in updateUIResource, so this call must come before the
        // listView lines below; if container is null, listView stays null.
        this.updateUIResource();
        listView.setFocusable(false);
        
        if(priceItems != null && priceItems.size() > 0)
        {
            adapter = new PriceItemAdapter(this, blockContext, priceItems);
            listView.setAdapter(adapter);
            // The height is the row height times the item count, minus the pricePurchase_phy
            // dimension; for example, two items at 80 minus 20 give 140.
            listView.getLayoutParams().height = (int) (blockContext.getResources().getDimension(R.dimen.ListItem_height_layout) * priceItems.size() - blockContext.getResources().getDimension(R.dimen.ListItem_height_layout_pricePurchase_phy));          
            listView.setDividerHeight(0);
        }
        else
        {
            adapter = new OutOfStockAdapter(this, blockContext);
            listView.setAdapter(adapter);
            // The single out-of-stock row gets one row height plus the chapter_list_bottom_error
            // dimension.
            listView.getLayoutParams().height = (int) (c.getResources().getDimension(R.dimen.ListItem_height_layout) + c.getResources().getDimension(R.dimen.chapter_list_bottom_error));           
            listView.setDividerHeight(0);
        }
    }    

    @Override
    protected final void initViews()
    { 
        // The single_list layout supplies the block_inner_list view that updateUIResource looks
        // up.
        container = (LinearLayout) inflater.inflate(R.layout.single_list, null);
    }
        
    @Override
    public final void onMoreClicked()
    {
    }   

    public final void hideProgress()
    {
        if (progressDialog != null)
        {
            // The field is cleared after dismissing, so a second call does nothing.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }   
    
    public final String getCpId()
    {
        // This stays null until PurchaseClickListener records a selected item.
        return cpId;
    }
    
    public final String getCpName()
    {
        return productName;
    }

    @Override
    public final void updateUIResource() 
    {
    	if(container != null)
    	{
    		listView = (ListView) container.findViewById(R.id.block_inner_list);
    		listView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
    	}
    }
}
