/*
 * Stand-in for the payment service's listener (billing can't be had here).
 */
package com.yingpay;

/**
 * The game's payment result: 0 paid, any other code unpaid or failed.
 */
public interface PayListener {
    void onFinish(int code);
}
