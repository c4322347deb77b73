/*
 * Lists the SDK-server requests that a core plugin provides. Most of them take a string map plus a
 * RequestCallback, the callback type that HttpsRequest reports through. The feedback list and info
 * calls take object maps instead, feedbackAdd and feedbackContinue take a single string, and
 * apiConfig and apiConfigCert take only a callback.
 */
package com.lormevan.base.plugin.interfaces;

import com.lormevan.base.net.HttpsRequest.RequestCallback;

import java.util.Map;

/**
 * Requests to the SDK server.
 */
public interface ICore extends PluginInterface {
    void sendSMS(Map<String, String> data, RequestCallback callback);
    void bindPhone(Map<String, String> data, RequestCallback callback);
    void updatePwd(Map<String, String> data, RequestCallback callback);
    void register(Map<String, String> data, RequestCallback callback);
    void login(Map<String, String> data, RequestCallback callback);
    void autoLogin(Map<String, String> data, RequestCallback callback);
    /**
     * uploadGs, submitExtraData, deviceReport and log take no callback, so callers of this
     * interface learn nothing about their outcome.
     */
    void uploadGs(Map<String, String> data);
    void onlineLimit(Map<String, String> data, RequestCallback callback);
    void realName(Map<String, String> data, RequestCallback callback);
    void apiConfig(RequestCallback callback);
    void apiConfigCert(RequestCallback callback);
    void changePwd(Map<String, String> data, RequestCallback callback);
    void setPwd(Map<String, String> data, RequestCallback callback);
    void submitExtraData(Map<String, String> data);
    void deviceReport();
    void log(Map<String, String> data);
    void accountLogout(Map<String, String> data, RequestCallback callback);
    void feedbackList(Map<String, Object> data, RequestCallback callback);
    /**
     * The feedback add and continue calls take their payload as one string rather than as a map.
     */
    void feedbackAdd(String data, RequestCallback callback);
    void feedbackContinue(String data, RequestCallback callback);
    void feedbackInfo(Map<String, Object> data, RequestCallback callback);
    void fileUpload(Map<String, String> data, RequestCallback callback);
    void userCenter(Map<String, String> data, RequestCallback callback);
    void giftList(Map<String, String> data, RequestCallback callback);
    void giftReceive(Map<String, String> data, RequestCallback callback);
    void gift(Map<String, String> data, RequestCallback callback);
}
