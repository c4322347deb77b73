package com.lormevan.login.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A request asked on the main looper at once and again after each answer, until the next start or
 * cancel. Every start and cancel opens a new round, so answers to an earlier round are dropped.
 */
abstract class Polling {
    private Handler handler;
    private int round;

    protected void restart() {
        cancel();
        handler = new Handler(Looper.getMainLooper());
        post(round, 0);
    }

    public void cancel() {
        round++;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    protected boolean isCurrent(int r) {
        return r == round;
    }

    /** Asks again after the delay, unless round r has ended. */
    protected void again(int r, long delayMs) {
        if (isCurrent(r)) {
            post(r, delayMs);
        }
    }

    private void post(int r, long delayMs) {
        handler.postDelayed(() -> {
            if (isCurrent(r)) {
                poll(r);
            }
        }, delayMs);
    }

    /** One ask of round r; its answer calls again to go on. */
    protected abstract void poll(int r);
}
