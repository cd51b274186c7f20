/*
 * Confirm handler of a save dialog. It dismisses the dialog, saves through updateAddress or
 * addAddress, then calls saveEditedInfo. It then puts the form's current values and the order
 * identifiers into the activity's launching intent and sets that intent as RESULT_OK. Unlike
 * ConfirmResultClickListener, it sends unescaped values from getInputValues and does not finish
 * the activity.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

@SuppressWarnings("UnusedDeclaration")
final class SaveResultClickListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    final RecipientInfo recipientInfo;
    
	SaveResultClickListener(RecipientInfo owner, CustomAlertDialog dialog) {
        this.recipientInfo = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
        this.dialog.dismiss();
        // updateAddress runs only when flag is not "add" and addressId is neither "-1" nor "-2";
        // both fields must be non-null.
        if (!this.recipientInfo.flag.equals("add") && (!this.recipientInfo.addressId.equals("-1")) && (!this.recipientInfo.addressId.equals("-2"))) {
            this.recipientInfo.updateAddress();
        } else {
            this.recipientInfo.addAddress();
        }
        // saveEditedInfo runs after the add or update call and before the form is read again.
        this.recipientInfo.saveEditedInfo();
        Intent mIntent = this.recipientInfo.getIntent();
        // The slots follow the same seven-value order as in CreateOrderClickListener: name, phone,
        // province, city, area, detail address, zip code.
        String[] collectFormFields = this.recipientInfo.getInputValues();
        String recipient_name = collectFormFields[0];
        String recipient_phone = collectFormFields[1];
        String province_id = collectFormFields[2];
        String city_id = collectFormFields[3];
        String area_id = collectFormFields[4];
        String address = collectFormFields[5];
        String zip_code = collectFormFields[6];
        mIntent.putExtra("name", recipient_name);
        mIntent.putExtra("phone", recipient_phone);
        mIntent.putExtra("provinceId", province_id);
        mIntent.putExtra("cityId", city_id);
        mIntent.putExtra("areaId", area_id);
        mIntent.putExtra("address", address);
        mIntent.putExtra("zipCode", zip_code);
        mIntent.putExtra("type", this.recipientInfo.type);
        mIntent.putExtra("contentId", this.recipientInfo.contentId);
        mIntent.putExtra("cpId", this.recipientInfo.cpId);
        mIntent.putExtra("orderId", this.recipientInfo.orderId);
        mIntent.putExtra("addressId", this.recipientInfo.addressId);
        mIntent.putExtra("moduserflag", this.recipientInfo.modUserFlag);
        if ((!this.recipientInfo.addressId.equals("-1")) && (!this.recipientInfo.addressId.equals("-2")) && (!this.recipientInfo.isAddressModified())) {
            mIntent.putExtra("defaultUserFlag", "false");
        } else {
            mIntent.putExtra("defaultUserFlag", "false");
        }
        // The activity stays open; the caller receives this result once the activity finishes.
        this.recipientInfo.setResult(Activity.RESULT_OK, mIntent);
}
}
