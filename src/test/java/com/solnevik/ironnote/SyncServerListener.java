package com.solnevik.ironnote;

import com.solnevik.ironnote.server.SyncServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the sync server's replacement on a free loopback port before any test and points the
 * app's server settings at it, before any test loads the class that reads them.
 */
public class SyncServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        String url = SyncServer.start(0).getUrl();
        System.setProperty("ironnote.server", url);
        System.setProperty("ironnote.payServer", url);
    }
}
