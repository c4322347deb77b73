package com.prisano;

/**
 * The game's login result: code 0 with a JSON text holding userID, yingID and token, else a
 * failure code and message.
 */
public interface LoginListener {
    void onFinish(int code, String msg);
}
