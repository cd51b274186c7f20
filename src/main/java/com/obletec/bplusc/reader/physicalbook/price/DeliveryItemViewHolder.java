package com.obletec.bplusc.reader.physicalbook.price;

import android.widget.TextView;

/**
 * 订单商品 VIEW HOLDER
 * 
 */
final class DeliveryItemViewHolder {

	/**
	 * 构造方法
	 * 
	 * @param dlAdapter
	 *            DeliveryListAdapter
	 */
	DeliveryItemViewHolder(final DeliveryListAdapter dlAdapter) {
		// Holds a row's text views so getView looks them up only once, when the row is inflated.
		this.owner = dlAdapter;
	}

	/** Field owner */
	final DeliveryListAdapter owner;




	/** 商品名VIEW Field goodNameView */
	TextView goodNameView;



	/** 商品价格VIEW Field priceView */
	TextView priceView;

	/** 商品数量 VIEW Field countView */
	TextView countView;

	/** 商品序号 VIEW Field goodCountView */
	TextView goodCountView;
}
