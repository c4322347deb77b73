package com.lormevan.testing;

import static org.junit.Assert.fail;

import com.example.game.LocalServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.server.SdkServer;

/**
 * The server stand-in and a wait that runs the main looper while requests come back.
 */
public final class StandIn {

    private StandIn() {
    }

    /** The example game's server stand-in, which its Application started. */
    public static SdkServer server() {
        return LocalServer.start();
    }

    /** Runs the steps with the server stand-in down, as on a network drop, then starts it again. */
    public static void offline(Runnable steps) {
        server().stop();
        try {
            steps.run();
        } finally {
            try {
                server().start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
