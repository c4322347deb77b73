/*
 * Receives one flag telling whether an account logout succeeded.
 */
package com.prisano;

public interface AccountLogoutListener {
    void onAccountLogout(boolean success);
}
