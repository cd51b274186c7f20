/*
 * Starts PaperBookCreatOrder with the recipient form's current values. getInputValues returns
 * seven slots in this order: name, phone, province, city, area, detail address and zip code. Only
 * the name and the detail address are escaped through StringUtils. Everything is forwarded as
 * extras together with the order identifiers held by RecipientInfo.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.util.StringUtils;

@SuppressWarnings("UnusedDeclaration")
final class CreateOrderClickListener implements View.OnClickListener {
    final RecipientInfo recipientInfo;
    
	CreateOrderClickListener(RecipientInfo owner) {
        this.recipientInfo = owner;
	}
	
	@Override
	public final void onClick(View v) {
        Intent intent = new Intent(this.recipientInfo, PaperBookCreatOrder.class);
        String[] address = this.recipientInfo.getInputValues();
        String name = address[0];
        // Null entries are passed through as they are instead of being given to escape.
        if (address[0] != null) {
            name = StringUtils.escape(address[0]);
        }
        String phone = address[1];
        String provinceId = address[2];
        String cityId = address[3];
        String areaId = address[4];
        String addressDetail = address[5];
        if (address[5] != null) {
            addressDetail = StringUtils.escape(address[5]);
        }
        String zipCode = address[6];
        // inputError is read after getInputValues has run; when it is true no activity starts, but
        // provinceSelected is still reset below.
        if (!this.recipientInfo.inputError) {
            intent.putExtra("name", name);
            intent.putExtra("phone", phone);
            intent.putExtra("provinceId", provinceId);
            intent.putExtra("cityId", cityId);
            intent.putExtra("areaId", areaId);
            intent.putExtra("address", addressDetail);
            intent.putExtra("zipCode", zipCode);
            intent.putExtra("type", this.recipientInfo.type);
            intent.putExtra("contentId", this.recipientInfo.contentId);
            intent.putExtra("cpId", this.recipientInfo.cpId);
            intent.putExtra("orderId", this.recipientInfo.orderId);
            intent.putExtra("addressId", this.recipientInfo.addressId);
            intent.putExtra("moduserflag", this.recipientInfo.modUserFlag);
            // "true" is sent only when addressId is "-1" or "-2" (ignoring case), provinceSelected
            // is set and isAddressModified is false.
            if ((this.recipientInfo.addressId.equalsIgnoreCase("-1")) || (this.recipientInfo.addressId.equalsIgnoreCase("-2"))) {
                if ((this.recipientInfo.provinceSelected) && (!this.recipientInfo.isAddressModified())) {
                    intent.putExtra("defaultUserFlag", "true");
                } else {
                    intent.putExtra("defaultUserFlag", "false");
                }
            } else if (this.recipientInfo.isAddressModified()) {
                intent.putExtra("defaultUserFlag", "false");
            } else {
                intent.putExtra("defaultUserFlag", "false");
            }
            this.recipientInfo.startActivity(intent);
        }
        // The flag is reset on every click, so a later click can send "true" only after
        // provinceSelected is set again.
        this.recipientInfo.provinceSelected = false;
}
}
