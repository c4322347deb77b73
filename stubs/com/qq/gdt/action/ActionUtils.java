/*
 * Stand-in for the Tencent (GDT) ad attribution SDK's event helpers: each call is kept by GDTAction.
 */
package com.qq.gdt.action;

public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        GDTAction.record("onRegister", method, success);
    }

    public static void onPurchase(String type, String name, String id, int amount, String channel,
                                  String currency, int price, boolean success) {
        GDTAction.record("onPurchase", type, name, id, amount, channel, currency, price, success);
    }
}
