/*
 * Stand-in for the Gism ad attribution SDK's event builder (see GismSDK): an event is its name and
 * the fields set on it, in order.
 */
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {
    private final Map<String, Object> event = new LinkedHashMap<>();

    private GismEventBuilder(String name) {
        event.put("name", name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        event.put("isRegisterSuccess", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        event.put("registerType", type);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        event.put("isPaySuccess", success);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        event.put("payAmount", amount);
        return this;
    }

    public Map<String, Object> build() {
        return new LinkedHashMap<>(event);
    }
}
