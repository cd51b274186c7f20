package com.melderio.client.dsxs.host;

import org.junit.rules.ExternalResource;

import portal.Portal;

/**
 * Runs the server stand-in (stubs/portal) on a free loopback port for a test and points the app's
 * server setting (System property server.address) at it. The folders that the app names by fixed
 * paths (outside the host's sandboxed folders) are emptied first, so each test class meets a fresh device.
 */
public class PortalRule extends ExternalResource {

    public final Portal portal = new Portal();

    private static final String[] APP_FOLDERS = { "/data/data/com.melderio.client.dsxs", "/sdcard/com.melderio.client.dsxs" };

    /** Each test class runs in its own JVM: the folders are emptied once a JVM, as the app's static state starts afresh. */
    private static boolean wiped;

    @Override
    protected void before() throws Throwable {
        for (int i = 0; !wiped && i < APP_FOLDERS.length; i++) {
            delete(new java.io.File(APP_FOLDERS[i]));
        }
        wiped = true;
        portal.start(0);
        System.setProperty("server.address", "127.0.0.1:" + portal.port() + "/books/portalapi");
        System.setProperty("thirdlogin.url", "http://127.0.0.1:" + portal.port() + Portal.THIRD_LOGIN_PATH
                + "?e_l=3&type=2&client_flag=1");
        // the Wi-Fi portal check and its portal on the stand-in
        System.setProperty("portal.check.url", "http://127.0.0.1:" + portal.port() + "/portal/site");
        System.setProperty("portal.address", "127.0.0.1:" + portal.port());
    }

    private static void delete(java.io.File file) {
        java.io.File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    @Override
    protected void after() {
        portal.stop();
    }
}
