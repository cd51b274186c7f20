package com.melderio.client.dsxs.host;

import org.junit.rules.ExternalResource;

import portal.Portal;

/**
 * Runs the server stand-in (stubs/portal) on a free loopback port for a test and points the app's
 * server setting (System property server.address) at it.
 */
public class PortalRule extends ExternalResource {

    public final Portal portal = new Portal();

    @Override
    protected void before() throws Throwable {
        portal.start(0);
        System.setProperty("server.address", "127.0.0.1:" + portal.port() + "/books/portalapi");
        // the Wi-Fi portal check and its portal on the stand-in
        System.setProperty("portal.check.url", "http://127.0.0.1:" + portal.port() + "/portal/site");
        System.setProperty("portal.address", "127.0.0.1:" + portal.port());
    }

    @Override
    protected void after() {
        portal.stop();
    }
}
