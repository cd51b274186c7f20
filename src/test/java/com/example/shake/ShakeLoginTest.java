package com.example.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.web.TheThirdPartLoginWebPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import portal.Portal;

/**
 * Shake to log in, started as its own activity: a shake past the threshold opens the third-party
 * login page on the stand-in, and listening stops.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeLoginTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void shakeOpensTheThirdPartyLoginPage() throws Exception {
        AppHost host = new AppHost(System.out);
        LocalYaoActivity shake = (LocalYaoActivity) host.start(LocalYaoActivity.class.getName());
        // a gentle tilt stays below the threshold
        host.accelerometer(new float[] { 0, 0, 9.8f }, new float[] { 0, 2, 9.8f });
        assertEquals(shake, host.top());

        host.accelerometer(new float[] { 0, 0, 9.8f }, new float[] { 60, 0, 9.8f });
        assertEquals(TheThirdPartLoginWebPage.class, host.top().getClass());
        String url = host.top().getIntent().getStringExtra("URL");
        assertEquals("http://127.0.0.1:" + server.portal.port() + Portal.THIRD_LOGIN_PATH + "?e_l=3&type=2&client_flag=1", url);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        assertFalse(Shadows.shadowOf(sensors).hasListener(shake.shakeDetector));

        // back to the shake screen it listens again; leaving it without a shake releases the listener
        host.press(KeyEvent.KEYCODE_BACK);
        assertEquals(shake, host.top());
        assertTrue(Shadows.shadowOf(sensors).hasListener(shake.shakeDetector));
        host.press(KeyEvent.KEYCODE_BACK);
        assertFalse(Shadows.shadowOf(sensors).hasListener(shake.shakeDetector));
    }
}
