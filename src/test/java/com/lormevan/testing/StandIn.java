package com.lormevan.testing;

import static org.junit.Assert.fail;

import com.example.game.LocalServer;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

    /** A finger on the view moves from one height to another: down, a first step, the rest, up. */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {fromY, fromY + Math.signum(toY - fromY) * 20, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        }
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
