/*
 * Block view that shows DownloadItem entries in a ListView sized to fit every row at once, with
 * the divider and row text coloured from SkinManager. The constructor connects a
 * ListOneIconAdapter to the list. Each time that adapter inflates a row, it stores the row in
 * itemView, so applyTheme and updateUIResource recolour the most recently inflated row.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.LoadingDialog;

import java.util.ArrayList;

public final class InnerListBlockView extends BaseBlockView implements UiResourceUpdatable{
	public ListOneIconAdapter adapter;
	public ListView listView;
	public boolean initialized = false;
	Context hostContext;
	View itemView;
	private final LoadingDialog progressDialog;
	private ArrayList items;
	/**
	 * Shared across all instances and read by ListOneIconAdapter; each constructor overwrites it
	 * with the Image_Width dimension.
	 */
	static int imageWidth = 24;
	public InnerListBlockView(Context context, String label,
            ArrayList items, boolean hasMoreAttr) {
        super(context, label, hasMoreAttr);
        this.hostContext = context;
        this.items = items;
        imageWidth = (int)context.getResources()
        .getDimension(R.dimen.Image_Width);
        progressDialog = new LoadingDialog(context, 
              false);
        progressDialog.setMessage(context.getString(R.string.boutique_reserve_progress_info));
        progressDialog.setCancelable(true);
        listView = (ListView) container.findViewById(R.id.block_inner_list);
        listView.setDivider(new ColorDrawable(SkinManager.
      		  getColor(R.color.cacheColorHint)));
       listView.setDividerHeight(1);
        
        listView.setFocusable(false);
        adapter = new ListOneIconAdapter(this, hostContext, this.items);
        this.listAdapter = adapter;
        listView.setAdapter(adapter);
        // Fixes the list height to the per-row height times the item count, e.g. 48 + 12 = 60 px
        // per row times 5 items gives 300 px; it is computed only here, in the constructor.
        listView.getLayoutParams().height = (int) (context.getResources().
						getDimension(R.dimen.ListItem_height_layout) + 
						context.getResources().
						getDimension(R.dimen.ListItem_height_layout_catalog_phy)) 
						* this.items.size();
	}

	@Override
	public void onMoreClicked() {
	}

	@Override
	protected void initViews() {
		container = (LinearLayout) inflater.inflate(R.layout.single_list, null);
	}
	/**
	 * Requires itemView to be non-null; ListOneIconAdapter sets it just before calling this
	 * method.
	 */
	final void applyTheme() {   
    TextView textTextView = (TextView)itemView.findViewById(R.id.text);
    textTextView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
    
  }
	  @Override
	  public final void updateUIResource() {
	  	 // Looks the list up again so that the current divider colour from SkinManager is applied
	  	 // after a skin change.
	  	 if(container != null){
	  	 		 listView = (ListView) container.findViewById(R.id.block_inner_list);
		        listView.setDivider(new ColorDrawable(SkinManager.
		      		  getColor(R.color.cacheColorHint)));
		       listView.setDividerHeight(1);
	  	 	}
    if (itemView != null) {
      applyTheme();
    }
  }
}
