package com.melderio.client.dsxs.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import portal.Portal;

import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;

/**
 * The program's start (start.sh runs it; the test suite leaves it out): with the server stand-in
 * (stubs/portal) up and the server setting pointed at it, the host starts the manifest's launcher,
 * or the activity in -Dstart.activity, then carries out the script in
 * -Dstart.script (a file), by default: print the screen and save target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // the server stand-in on a free loopback port, and the app's server setting pointed at it
        Portal portal = new Portal();
        portal.start(0);
        System.setProperty("server.address", "127.0.0.1:" + portal.port() + "/books/portalapi");
        System.setProperty("thirdlogin.url", "http://127.0.0.1:" + portal.port() + Portal.THIRD_LOGIN_PATH
                + "?e_l=3&type=2&client_flag=1");
        // the Wi-Fi portal check and its portal on the stand-in
        System.setProperty("portal.check.url", "http://127.0.0.1:" + portal.port() + "/portal/site");
        System.setProperty("portal.address", "127.0.0.1:" + portal.port());
        AppHost host = new AppHost(System.out);
        String activity = System.getProperty("start.activity", "");
        String script = System.getProperty("start.script", "");
        Reader actions = script.isEmpty() ? new StringReader("print\nshot target/screen.png\n") : new FileReader(script);
        if (activity.isEmpty()) {
            host.start();
        } else {
            host.start(activity);
        }
        System.out.print(host.screen());
        try {
            host.run(actions);
        } finally {
            portal.stop();
        }
    }
}
