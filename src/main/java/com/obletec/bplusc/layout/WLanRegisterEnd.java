/*
 * Shows the account passed in the "account" extra and offers two ways out. The security button
 * opens WLanSetMySecurity for that same account and closes this page; the close button has its own
 * listener object. A skin-switch receiver is registered in onCreate and unregistered in onDestroy,
 * and refreshSkin paints the views from SkinManager at start.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * Last registration page: shows the new account and offers to set the security question, which
 * the password retrieval of non-mobile users needs. Close only finishes this page.
 */
public class WLanRegisterEnd extends CMActivity implements View.OnClickListener {

    private TextView accountText;
    private Button securityButton;
    private Button closeButton;

    private final BroadcastReceiver skinReceiver = new RegisterEndSkinReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);

        accountText = new TextView(this);
        // The extra comes from WLanRegister after a successful register; this text view is the
        // only place the page keeps the account.
        accountText.setText(getIntent().getStringExtra("account"));
        root.addView(accountText);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        securityButton = new Button(this);
        securityButton.setText("设置密码保护问题");
        securityButton.setOnClickListener(this);
        root.addView(securityButton, params);

        closeButton = new Button(this);
        closeButton.setText(R.string.button_confirm);
        // Close uses a separate listener, so onClick only ever handles securityButton.
        closeButton.setOnClickListener(new RegisterEndCloseListener(this));
        root.addView(closeButton, params);

        setContentView(root);

        // Pairs with unregisterReceiver in onDestroy; without that call the registered receiver
        // would outlive the activity.
        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
        refreshSkin();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(skinReceiver);
        super.onDestroy();
    }

    /**
     * Reads every color and drawable afresh from SkinManager, so calling it again repaints the
     * three views with the current skin.
     */
    final void refreshSkin() {
        accountText.setTextColor(SkinManager.getColor(R.color.Unite_Gray_High));
        securityButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        securityButton.setTextColor(SkinManager.getColor(R.color.white));
        closeButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        closeButton.setTextColor(SkinManager.getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        // The account is handed on from the text view; finish keeps Back on the security page from
        // returning here.
        startActivity(new Intent(this, WLanSetMySecurity.class)
                .putExtra("account", accountText.getText().toString()));
        finish();
    }
}
