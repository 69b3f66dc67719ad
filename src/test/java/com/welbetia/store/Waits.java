package com.welbetia.store;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts the server replacement once per JVM and waits for asynchronous answers by
 * running the main looper until a condition holds.
 */
public class Waits {

    public static void server() {
        Server.start();
    }

    /** The app as after a fresh install and its splash: no account, a new guest token. */
    public static void freshInstall() throws Exception {
        server();
        com.welbetia.store.control.UserAccount.shutdown();
        token();
    }

    /** Waits until the current account has a token. */
    public static void token() throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return com.welbetia.store.control.UserAccount.currentAccount().strToken != null;
            }
        });
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
