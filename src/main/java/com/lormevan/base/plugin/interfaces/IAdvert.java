package com.lormevan.base.plugin.interfaces;

import java.util.Map;

/**
 * Ad attribution: registration, login, payment and logout events.
 */
public interface IAdvert extends PluginInterface {
    void register(String uid, String loginType);
    void loginSuccess(String uid);
    void payInfoAD(Map<String, String> map);
    void logout();
}
