/*
 * Holds the views and data of a newsletter detail page in the boutiquenewsletterdetail layout,
 * which initViews inflates as the block container. The no-argument constructor passes a null
 * context to the base class. release nulls each view and data field after the base release, and
 * the more action does nothing.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

public final class NewsletterDetailBlock extends BaseBlockView {

   protected NewsletterDetailBlock() {
		super(null);
	}
    /**
     * 子类实现的具体方法，该方法在'更多'按钮被点击时被调用
     */
    @Override
    public final void onMoreClicked() {
    }

    /**
     * 该函数用来释放block所占用的资源。
     */
    @Override
    public final void release() {

        super.release();

        titleView = null;
        imageView = null;
        authorView = null;
        dateView = null;
        contentView = null;
        data = null;
        newsId = null;
    }
    
    @Override
    protected final void initViews() {
		container = (LinearLayout) inflater.inflate(R.layout.boutiquenewsletterdetail, null);
	}
    

    private TextView titleView;
    private ImageView imageView;
    private TextView authorView;
    private TextView dateView;
    private TextView contentView;
    
    private NewsletterDetail data; 
    private String newsId;
}
