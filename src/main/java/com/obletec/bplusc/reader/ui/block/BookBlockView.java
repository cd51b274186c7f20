/*
 * Builds a block that shows one book: a cover image drawn over a default cover bitmap, a mask
 * overlay, a label line and a detail line. The constructor uses container right after super, so
 * container must already be set by then; initViews is the method here that sets it. The
 * constructor then looks up the child views, decodes the two bundled bitmaps through decodeRaw and
 * applies only the text and image values that are non-null. release recycles both decoded bitmaps,
 * so the block must not be drawn after release.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

public final class BookBlockView extends BaseBlockView
{
	private ImageView iconView;
	private ImageView iconShadowView;
	private TextView labelView;
	private TextView detailView;
	/**
	 * Cover location kept as a string so onShow can apply it again after construction.
	 */
	private String imageUri;
	private String labelText;
	private String detail;
	/**
	 * Decoded bitmaps are owned by this block and recycled in release.
	 */
	private Bitmap maskBitmap;
	private Bitmap defaultBitmap;
	
	public BookBlockView(Context context, String title, String label, String imageUri, String labelText, String detail, String moreId)
	{
		super(context, title, false, label);
		this.imageUri = imageUri;
		this.labelText = labelText;
		this.detail = detail;
		// Replaces the base-class label that super set from the label argument with moreId.
		this.label = moreId;
		iconView = (ImageView) container.findViewById(R.id.bs_block_icon);
		iconShadowView = (ImageView)container.findViewById(R.id.bs_block_icon_shadow);
		labelView = (TextView)container.findViewById(R.id.bs_block_label);
		detailView =  (TextView)container.findViewById(R.id.bs_block_detail);
		RelativeLayout layout =(RelativeLayout)container.findViewById(R.id.bs_block_Relativelayout);
		// The mask goes on the shadow view and the default cover on the icon's background, so the
		// default shows behind or instead of the cover image.
		maskBitmap = decodeRaw(R.drawable.item_bookmask_square);
        BitmapDrawable bd = new BitmapDrawable(this.context.getResources(), maskBitmap);
        iconShadowView.setBackgroundDrawable(bd);
        defaultBitmap = decodeRaw(R.drawable.cmcc_bookshelf_defaultbook);
        BitmapDrawable bd2 = new BitmapDrawable(this.context.getResources(), defaultBitmap);
        iconView.setBackgroundDrawable(bd2);
        // Each optional value is applied only when non-null; otherwise the default background and
        // the layout's own text stay visible.
        if (this.imageUri != null)
            iconView.setImageURI(Uri.parse(this.imageUri));
        if (this.labelText != null)
            labelView.setText(this.labelText);
        if (this.detail != null)
        	detailView.setText(this.detail);
        layout.setOnClickListener(new BookBlockClickListener(this));
	}
	
    /**
     * Opens the raw resource, decodes it and closes the stream in finally whatever the decode
     * returns; BitmapFactory.decodeStream yields null for data it cannot decode, and a failure on
     * close is ignored.
     */
    private Bitmap decodeRaw(int resId)
    {
        InputStream in = this.context.getResources().openRawResource(resId);
        try
        {
            return BitmapFactory.decodeStream(in);
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    @Override
    protected final void initViews()
    {
        container = (LinearLayout) inflater.inflate(R.layout.bs_block, null);
    }

    @Override
    public final void onMoreClicked()
    {
    }
    
    /**
     * Applies the stored cover URI again each time the block is shown; BoutiqueMonthDetailHandler
     * calls this after caching a downloaded image.
     */
    @Override
    public final void onShow()
    {
        if (imageUri != null)
            iconView.setImageURI(Uri.parse(imageUri));
    }
    
    @Override
    public final void release()
    {
        // Base cleanup runs first. Each bitmap is recycled only if present and not yet recycled,
        // then nulled, so a second release finds nothing to recycle.
        super.release();
        iconView = null;
        iconShadowView = null;
        labelView = null;
        if(maskBitmap!=null&&!maskBitmap.isRecycled()){
        	maskBitmap.recycle();
        	maskBitmap = null;
        }
        if(defaultBitmap!=null&&!defaultBitmap.isRecycled()){
        	defaultBitmap.recycle();
        	defaultBitmap = null;
        }
        
    }
}
