/*
 * Handles the result of saving the listen-book download quality on the thread that created it. An
 * msg.arg1 of 0 keeps the chosen quality and writes it to ReaderPreferences; any other value
 * restores the last saved quality. Either way it dismisses the loading dialog, shows a toast, and
 * brings the quality spinner and label into line with downloadQuality.
 */
package com.obletec.bplusc.settings;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.melderio.client.dsxs.R;

final class SaveResultHandler extends Handler {
	final SettingCustomer customer;
	SaveResultHandler(SettingCustomer customer) {
		super();
		this.customer = customer;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		String result = String.valueOf(msg.arg1);
		SettingCustomer.dismissLoadingDialog(customer);
		// arg1 is compared as text, so only the integer 0 counts as success; for example, 1 or -1
		// take the failure branch.
		if (result.equals("0")) {
			int mLastQualityIndex = SettingCustomer.qualityToIndex(customer.downloadQuality);
			customer.storeTempPath = (String) customer.listenQualityItems.get(mLastQualityIndex);
			
			//保存下载音质设置
			ReaderPreferences.setListenbookDownloadQuality(customer.downloadQuality);
			ReaderPreferences.commit();
			// syncPending selects the other message pair, shown as short toasts instead of long
			// ones.
			if (customer.syncPending) {
				Toast.makeText(customer,
						R.string.settingPref_backto_default_success,
						Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(customer, R.string.settings_saveMofify_success,
						Toast.LENGTH_LONG).show();
			}
		} else {
			customer.downloadQuality = ReaderPreferences.getListenbookDownloadQuality();
			int mLastQualityIndex = SettingCustomer.qualityToIndex(customer.downloadQuality);
			customer.storeTempPath = (String) customer.listenQualityItems.get(mLastQualityIndex);
			if (customer.syncPending) {
				Toast.makeText(customer,
						R.string.setting_saveListenQuilityFiled,
						Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(customer, R.string.setting_saveModify_fialed,
						Toast.LENGTH_LONG).show();
			}
		}
		if (customer.storeTempPath != null){
			// The listener is detached while the selection is set in code, so the change is not
			// handled as a new user choice, and is reattached afterwards.
			customer.listenQualitySpinner.setOnItemSelectedListener(null);
			customer.listenQualitySpinner.setSelection(SettingCustomer.qualityToIndex(customer.downloadQuality), true);
			customer.listenQualitySpinner.setOnItemSelectedListener(customer.qualityItemSelectedListener);
			customer.listenQualityResult.setText(customer.storeTempPath);
		}
	}
}
