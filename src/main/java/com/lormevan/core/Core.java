/*
 * Acts as the core plugin, where each ICore method passes its arguments unchanged to the static
 * method of the same name in CoreLogic. Request parameters and the caller's RequestCallback go
 * straight through, so success or failure reaches the caller from CoreLogic, not from this class.
 * The class keeps no fields beyond its log tag and holds no state between calls, so the methods
 * can be called in any order. Only the account-related methods log their entry before forwarding.
 */
package com.lormevan.core;

import android.content.Context;
import android.util.Log;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.plugin.interfaces.ICore;
import com.lormevan.base.plugin.interfaces.Plugin;

import java.util.Map;

public class Core extends Plugin implements ICore {
    private static final String TAG = "Core";

    @Override
    protected void onInitialize(Context applicationContext) {
        // Initialization only logs; nothing is prepared here that the forwarding methods below
        // rely on.
        Log.d(TAG, "onInitialize: ");
        //在init时做你需要初始化的一切东西吧

    }

    //插件实现的功能
    @Override
    public void sendSMS(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        Log.d(TAG, "sendSMS: ");
        // The callback is passed through as is; this method adds no handling of its own before or
        // after the request.
        CoreLogic.sendSMS(data, callback);
    }


    @Override
    public void bindPhone(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        Log.d(TAG, "bindPhone: ");
        CoreLogic.bindPhone(data, callback);
    }

    @Override
    public void updatePwd(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        Log.d(TAG, "updatePwd: ");
        CoreLogic.updatePwd(data, callback);
    }

    @Override
    public void register(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        Log.d(TAG, "register: ");
        CoreLogic.register(data, callback);

    }

    @Override
    public void login(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        Log.d(TAG, "login: ");
        CoreLogic.login(data, callback);

    }

    @Override
    public void autoLogin(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        Log.d(TAG, "login: ");
        CoreLogic.autoLogin(data, callback);
    }


    /**
     * Takes no callback, so a caller gets no result or error back through this interface.
     */
    @Override
    public void uploadGs(Map<String, String> data) {
        CoreLogic.uploadGs(data);
    }

    @Override
    public void onlineLimit(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        CoreLogic.onlineLimit(data, callback);
    }

    @Override
    public void realName(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        CoreLogic.realName(data, callback);
    }

    /**
     * Takes only a callback, so any parameters for this request must come from CoreLogic itself.
     */
    @Override
    public void apiConfig(HttpsRequest.RequestCallback callback) {
        CoreLogic.apiConfig(callback);
    }

    @Override
    public void apiConfigCert(HttpsRequest.RequestCallback callback) {
        CoreLogic.apiConfigCert(callback);
    }

    @Override
    public void changePwd(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        CoreLogic.changePwd(data, callback);
    }

    @Override
    public void setPwd(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        CoreLogic.setPwd(data, callback);
    }

    @Override
    public void submitExtraData(Map<String, String> data) {
        // Like uploadGs, deviceReport and log, this call carries no callback and returns nothing
        // to the caller.
        CoreLogic.submitExtraData(data);
    }

    @Override
    public void deviceReport() {
        CoreLogic.deviceReport();
    }

    @Override
    public void log(Map<String, String> data) {
        CoreLogic.log(data);
    }

    @Override
    public void accountLogout(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        CoreLogic.accountLogout(data,callback);
    }

    /**
     * Takes Map<String, Object> rather than Map<String, String>, so values such as an integer
     * question_id can be passed without turning them into strings first.
     */
    @Override
    public void feedbackList(Map<String, Object> data, HttpsRequest.RequestCallback callback) {
        CoreLogic.feedbackList(data, callback);
    }

    @Override
    public void feedbackAdd(String data, HttpsRequest.RequestCallback callback) {
        // Takes a String body; the detail screen passes a JSON object's text here.
        CoreLogic.feedbackAdd(data, callback);
    }

    @Override
    public void feedbackContinue(String data, HttpsRequest.RequestCallback callback) {
        CoreLogic.feedbackContinue(data, callback);
    }

    @Override
    public void feedbackInfo(Map<String, Object> data, HttpsRequest.RequestCallback callback) {
        CoreLogic.feedbackInfo(data, callback);
    }

    @Override
    public void fileUpload(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        CoreLogic.fileUpload(data, callback);
    }

    @Override
    public void userCenter(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        CoreLogic.userCenter(data, callback);
    }

    @Override
    public void giftList(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        CoreLogic.giftList(data,callback);
    }

    @Override
    public void giftReceive(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        CoreLogic.giftReceive(data,callback);
    }

    @Override
    public void gift(Map<String, String> data, HttpsRequest.RequestCallback callback) {
        CoreLogic.gift(data,callback);
    }


}
