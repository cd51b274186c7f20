/*
 * Shows the server_response_20079 message as a short toast on each tap; BookAbstractPage attaches
 * it to the add-to-cart button in place of AddToCartClickListener when the book's fascicles list
 * is null or empty.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.view.View;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

/**
 * 服务器错误提示Click监听器
 * 
 */
final class ServerErrorClickListener implements View.OnClickListener {
	/** Field page */
	final BookAbstractPage page;

	/**
	 * 构造方法
	 * 
	 * @param p
	 *            BookAbstractPage
	 */
	ServerErrorClickListener(final BookAbstractPage p) {
		page = p;
	}

	/**
	 * 重载click事件
	 * 
	 * @param v
	 *            View
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
		Toast.makeText(page.context, page.context.getString(R.string.server_response_20079), Toast.LENGTH_SHORT).show();
	}

}
