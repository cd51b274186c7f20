/*
 * Clears the WebView cache on click through SettingCustomer.clearWebViewCache and reports the
 * result with a long toast shown on the application context.
 */
package com.obletec.bplusc.settings;

import android.view.View;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

final class WebViewCacheClickListener implements View.OnClickListener {
    final SettingCustomer owner;

    WebViewCacheClickListener(SettingCustomer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A true result shows the delete-success message. A false result shows the message that
        // there was no WebView cache.
        if (SettingCustomer.clearWebViewCache(owner)) {
            Toast.makeText(
                    owner.getApplicationContext(),
                    owner.getResources().getString(
                            R.string.settingpref_delete_cache_success),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(
                    owner.getApplicationContext(),
                    owner.getResources().getString(
                            R.string.settingpref_not_have_webview_cache),
                    Toast.LENGTH_LONG).show();
        }
    }
}
