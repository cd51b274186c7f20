/*
 * Click handler that starts the OrderMore list page from the parent activity of a
 * PhysicalBookOrderView with "3" as the orderType extra; apart from that value it matches the
 * Type1 listener.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;

/**
 * 更多按钮的监听器
 * 
 *         点击更多按钮打开订单列表页面
 * 
 */
final class OpenOrderMoreType3Listener implements View.OnClickListener {

    final PhysicalBookOrderView page;

    OpenOrderMoreType3Listener(final PhysicalBookOrderView page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(page.mParent, OrderMore.class);
        intent.putExtra("orderType",
                "3");
        page.mParent.startActivity(intent);
    }


}
