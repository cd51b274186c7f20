/*
 * Shows the registration agreement in a scrolling text view; a tap anywhere on the text opens
 * HelpPage at the agreement page with the same topic name as its title. The skin receiver is
 * registered in onCreate and removed in onDestroy, and refreshSkin sets the background and text
 * colours on creation and on each skin switch.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.help.HelpPage;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * Shows the user agreement that WLanRegister asks the user to accept. Its text is the agreement
 * page of the help (HelpPage, page 6, the help_protocal topic), opened from here.
 */
public class RegisterAgreePage extends CMActivity implements View.OnClickListener {

    private ScrollView scrollView;
    private TextView agreementText;

    private final BroadcastReceiver skinReceiver = new RegisterAgreeSkinReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        scrollView = new ScrollView(this);
        agreementText = new TextView(this);
        agreementText.setPadding(20, 20, 20, 20);
        agreementText.setText(R.string.help_protocal);
        // The whole text view is the click target, so any tap on the agreement opens the help
        // page.
        agreementText.setOnClickListener(this);
        scrollView.addView(agreementText);
        setContentView(scrollView);

        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
        refreshSkin();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(skinReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, HelpPage.class);
        // HelpPage gets the page number and, as its name, the same string shown here, so both
        // screens show the same title text.
        intent.putExtra("page", 6);
        intent.putExtra("page_name", getString(R.string.help_protocal));
        startActivity(intent);
    }

    /**
     * Needs the views from onCreate; it is called once there and again by the receiver on each
     * skin switch.
     */
    final void refreshSkin() {
        scrollView.setBackgroundColor(SkinManager.getColor(R.color.white));
        agreementText.setTextColor(SkinManager.getColor(R.color.black));
    }
}
