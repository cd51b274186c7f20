/*
 * Opens OrderInfo for a tapped row of the page's trading list, after checking connectivity. If the
 * network is down, it shows the message for status -2 and returns without navigating. Otherwise,
 * the order id from tradingAdapter at the clicked position is sent as the ORDER_ORDER_ID_TAG
 * extra.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.util.ErrorMessages;

/**
 * 购物详情item的监听器
 * 
 * @hide
 * 
 */
final class PrimaryOrderItemClickListener implements AdapterView.OnItemClickListener {

    final PhysicalBookOrderView page;

    PrimaryOrderItemClickListener(final PhysicalBookOrderView page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // 点击item，检测网络
        if (!NetworkMonitor.getInstance(page.mParent).isConnected()) {
            // 网络异常提示
            Toast.makeText(page.mParent,ErrorMessages.getMessage("-2"),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The position indexes the adapter's full list, though at most the first three rows are
        // ever shown.
        String itemId = ((OrderItem) page.tradingAdapter.getItem(position)).orderId;
        Intent intent = new Intent(page.mParent, OrderInfo.class);
        intent.putExtra("ORDER_ORDER_ID_TAG", itemId);
        page.mParent.startActivity(intent);
    }


}
