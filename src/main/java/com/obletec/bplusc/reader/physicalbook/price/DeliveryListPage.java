/*
 * Shows the products of a paper-book order as a list sized to fit all rows instead of scrolling.
 * Both constructors store the context and order list, build a cancelable LoadingDialog, and call
 * initLayout, which creates the DeliveryListAdapter and sets the list height. The three-argument
 * constructor makes product names clickable by setting editable, which the adapter checks on every
 * bind.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 
 * 纸书购买订单确定−商品列表页面
 * 
 */
public final class DeliveryListPage extends BaseBlockView {
    /** 选中 Field selected */
    public boolean selected = false;

    /** 列表组件项Adapter Field adapter */
    public DeliveryListAdapter adapter;

    /** 列表组件 Field listView */
    private ListView listView;

    /** 列表数据 Field items */
    private ArrayList items;

    /** Field context */
    private Context context;

    /** Field loadingDialog */
    private final LoadingDialog loadingDialog;

    /**
     * 
     * @param context Context
     * @param orderChapters ArrayList
     */
    public DeliveryListPage(Context context, ArrayList orderChapters)

    {
        // initLayout below reads container, which initViews fills with the
        // single_list_bookabstract layout.
        super(context);
        this.context = context;
        this.items = orderChapters;
        loadingDialog = new LoadingDialog(context,false);
        loadingDialog
                .setMessage(context.getString(R.string.boutique_reserve_progress_info));
        loadingDialog.setCancelable(true);
        initLayout();

    }

    /** 商品名是否可点击 Field editable */
    boolean editable = false;

    /**
     * 构造方法，列表中的商品名可点击
     * 
     * @param context Context
     * @param orderChapters ArrayList
     * @param flag byte
     */
    public DeliveryListPage(Context context, ArrayList orderChapters, byte flag)

    {
        super(context);
        this.context = context;
        this.items = orderChapters;
        // The flag argument's value is not read; choosing this constructor is what makes names
        // clickable.
        editable = true;
        loadingDialog = new LoadingDialog(context,false);
        loadingDialog
                .setMessage(context.getString(R.string.boutique_reserve_progress_info));
        loadingDialog.setCancelable(true);
        initLayout();
    }

    /**
     * initLayout
     * 
     */
    private void initLayout()
    {
        listView = (ListView) container
                .findViewById(R.id.block_inner_list_bookabstract);

        listView.setFocusable(false);
        // The adapter receives this page so it can read editable, and it shares the items list
        // without copying it.
        adapter = new DeliveryListAdapter(this, context, items);

        listView.setAdapter(adapter);
        // The float dimension is cast to int before multiplying, so a 48.6-pixel row with 3 items
        // gives 48 * 3 = 144 pixels; the height is fixed here and is not updated if items changes
        // size later.
        listView.getLayoutParams().height = (int) context.getResources()
                .getDimension(R.dimen.ListItem_height)
                * items.size();
    }

    /**
     * 初始化
     * 
     */
    @Override
    protected final void initViews()
    {
        container = (LinearLayout) inflater.inflate(
                R.layout.single_list_bookabstract, null);
    }

    /**
     * 
     * onMoreClicked
     * 
     */
    @Override
    public final void onMoreClicked()
    {

    }
}
