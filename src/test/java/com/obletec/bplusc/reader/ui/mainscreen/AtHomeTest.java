package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;

import org.junit.Before;
import org.junit.Rule;

/**
 * Catalog-page tests start at the home, with the server stand-in up: the first run's guide is
 * passed and the auto login has run.
 */
public abstract class AtHomeTest {

    @Rule
    public PortalRule server = new PortalRule();
    protected AppHost host;

    @Before
    public void startAtHome() throws Exception {
        host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 2000\n");
    }

    /** Starts the store screen on a channel, as ShoppingCartClickListener does. */
    protected void openStore(String channel) {
        host.top().startActivity(new Intent(host.top(), MainScreen.class).putExtra("CHANNEL_TAG_KEY", channel));
        host.waitFor(2000);
    }
}
