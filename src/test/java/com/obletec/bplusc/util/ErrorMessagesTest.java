/*
 * Checks that ErrorMessages, once given the application, maps known codes to their string
 * resources and gives null for others. It also checks that the server address is the portal API
 * path unless the "server.address" system property overrides it.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.httpservice.download.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test so that getMessage can resolve string resources.
        ErrorMessages.init(app);
    }

    @After
    public void tearDown() {
        // Clears the override so that a later test sees the default address again.
        System.clearProperty("server.address");
    }

    @Test
    public void knownCodeGivesItsText() {
        assertEquals(app.getString(R.string.server_response_7071), ErrorMessages.getMessage("7071"));
        assertEquals(app.getString(R.string.network_unconnected), ErrorMessages.getMessage("-2"));
    }

    @Test
    public void unknownCodeGivesNull() {
        // Callers treat a null text as "nothing to show".
        assertNull(ErrorMessages.getMessage("12345"));
        // A null code is answered like an unknown one, not with an exception.
        assertNull(ErrorMessages.getMessage(null));
    }

    @Test
    public void serverAddressDefaultsToPortalAndCanBeOverridden() {
        // With no property set, the default is the portal API path.
        assertEquals(HttpUtils.portalApiPath, ErrorMessages.getServerAddress());
        System.setProperty("server.address", "127.0.0.1:8080");
        assertEquals("127.0.0.1:8080", ErrorMessages.getServerAddress());
    }
}
