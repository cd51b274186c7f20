/*
 * Click handler that opens RecipientInfo for a result with request code 0, passing the activity's
 * address, content, order type, cp and order ids as extras.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;

final class CreatOrderRecipientListener implements View.OnClickListener {

	final PaperBookCreatOrder activity;

	CreatOrderRecipientListener(PaperBookCreatOrder activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 需要跳转到收货人信息
		Intent addressSelectIntent = new Intent(PaperBookCreatOrder.instance,
				RecipientInfo.class);
		// 把当前用户地址ID放入Intent

		addressSelectIntent.putExtra("addressId", activity.addressId);
		addressSelectIntent.putExtra("contentId", activity.contentId);
		addressSelectIntent.putExtra("type", activity.orderType);
		addressSelectIntent.putExtra("cpId", activity.cpId);
		// moduserflag is sent as the string "true", not as a boolean extra.
		addressSelectIntent.putExtra("moduserflag", "true");
		addressSelectIntent.putExtra("orderId",
				activity.responseOrderId);
		activity.startActivityForResult(addressSelectIntent, 0);
	}
}
