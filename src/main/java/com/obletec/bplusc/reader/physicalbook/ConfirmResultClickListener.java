/*
 * Handles the confirm button of a CustomAlertDialog shown by RecipientInfo. It dismisses the
 * dialog first. When modUserFlag is the string "true", it fills the activity's own launching
 * intent with the stored recipient fields, the original region ids and the order identifiers, then
 * sets that intent as RESULT_OK. The activity finishes in every case.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

@SuppressWarnings("UnusedDeclaration")
final class ConfirmResultClickListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    final RecipientInfo recipientInfo;
    
	ConfirmResultClickListener(RecipientInfo owner, CustomAlertDialog dialog) {
        this.recipientInfo = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
        this.dialog.dismiss();
        // Calling equals on the literal keeps a null modUserFlag from throwing; any other value
        // skips the result and only finishes.
        if ("true".equals(this.recipientInfo.modUserFlag)) {
            // The intent that started the activity is reused, so extras it already carries remain
            // unless a key below overwrites them.
            Intent mIntent = this.recipientInfo.getIntent();
            String recipient_name = this.recipientInfo.recipientName;
            String recipient_phone = this.recipientInfo.recipientPhone;
            // These are the ids captured on the spinners' first handled selection, not the current
            // spinner choices.
            String province_id = this.recipientInfo.originalProvinceId;
            String city_id = this.recipientInfo.originalCityId;
            String area_id = this.recipientInfo.originalAreaId;
            String address = this.recipientInfo.detailAddress;
            String zipCode = this.recipientInfo.zipCode;
            mIntent.putExtra("name", recipient_name);
            mIntent.putExtra("phone", recipient_phone);
            mIntent.putExtra("provinceId", province_id);
            mIntent.putExtra("cityId", city_id);
            mIntent.putExtra("areaId", area_id);
            mIntent.putExtra("address", address);
            mIntent.putExtra("zipCode", zipCode);
            mIntent.putExtra("type", this.recipientInfo.type);
            mIntent.putExtra("contentId", this.recipientInfo.contentId);
            mIntent.putExtra("cpId", this.recipientInfo.cpId);
            mIntent.putExtra("orderId", this.recipientInfo.orderId);
            mIntent.putExtra("addressId", this.recipientInfo.addressId);
            mIntent.putExtra("moduserflag", this.recipientInfo.modUserFlag);
            // addressId must be non-null here, since equals is called on it.
            if ((!this.recipientInfo.addressId.equals("-1")) && (!this.recipientInfo.addressId.equals("-2")) && (!this.recipientInfo.isAddressModified())) {
                mIntent.putExtra("defaultUserFlag", "false");
            } else {
                mIntent.putExtra("defaultUserFlag", "false");
            }
            // The result has to be set before finish below for the caller to receive it.
            this.recipientInfo.setResult(Activity.RESULT_OK, mIntent);
        }
        this.recipientInfo.finish();
	}
}
