/*
 * Builds a password-retrieval screen in code with two full-width buttons, one for SMS retrieval
 * and one leading to the non-mobile path, each driven by its own listener object. A receiver for
 * the skin-switch broadcast lives from onCreate to onDestroy, and refreshSkin paints both buttons
 * on creation and again on each switch. appContext holds this activity for the non-mobile
 * listener.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * Password retrieval: a mobile user asks for the password by SMS; any other account goes on to
 * NonMobileUserRetrievePassword (security question).
 */
public class MobileUserRetrievePassword extends CMActivity {

    /** Context the non-mobile button starts its screen from; set in onCreate. */
    static Context appContext;

    private Button smsButton;
    private Button nonMobileButton;

    /**
     * Created with the activity but only registered in onCreate and unregistered in onDestroy, so
     * the two calls must stay paired.
     */
    private final BroadcastReceiver skinReceiver = new RetrievePasswordSkinReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the listeners are attached, so a click never finds appContext unset; it keeps
        // pointing at this activity until another onCreate overwrites it.
        appContext = this;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        smsButton = new Button(this);
        smsButton.setText("短信获取密码");
        smsButton.setOnClickListener(new RetrievePasswordSmsListener(this));
        root.addView(smsButton, params);

        nonMobileButton = new Button(this);
        nonMobileButton.setText("非手机号码");
        nonMobileButton.setOnClickListener(new RetrievePasswordNonMobileListener(this));
        root.addView(nonMobileButton, params);

        setContentView(root);

        // Registered only after both buttons exist, because a skin switch calls refreshSkin, which
        // touches both.
        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
        refreshSkin();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(skinReceiver);
        super.onDestroy();
    }

    /**
     * Reads the drawable and colour from SkinManager on every call, so the same code serves both
     * the first paint and each later skin switch.
     */
    final void refreshSkin() {
        smsButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        smsButton.setTextColor(SkinManager.getColor(R.color.white));
        nonMobileButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        nonMobileButton.setTextColor(SkinManager.getColor(R.color.white));
    }
}
