/*
 * Receives one success flag through its lowercase method onlogout.
 */
package com.prisano;

public interface LogoutListener {
    void onlogout(boolean success);
}
