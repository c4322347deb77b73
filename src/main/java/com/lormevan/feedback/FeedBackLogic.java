/*
 * Turns FeedBackContact's callback-style requests into PluginResult values for a
 * PluginResultHandler. Each method saves the handler and starts the request with an anonymous
 * RequestCallback. On success that callback wraps the returned data with code 0. On failure it
 * wraps the failure code together with the message string.
 */
package com.lormevan.feedback;

import android.app.Activity;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;

import java.util.Map;

/**
 * Static helpers behind FeedBackPlugin; each one forwards its request to FeedBackContact.
 * resultHandler is a single static slot. Each call overwrites the handler saved by the previous
 * call, and the last handler stays referenced after the request ends.
 */
public class FeedBackLogic {
    private static final String TAG = "Ying-FeedBackLogic";
    /*
     *接收内部结果的Handler
     */
    private static PluginResultHandler resultHandler;

    /*
        data:反馈列表需要的参数
     */
    public static void feedbackList(Activity act,Map data,PluginResultHandler handler){

        //保存handler
        resultHandler = handler;
        // The map is passed on without a type check, and FeedBackContact forwards it as
        // Map<String, Object>.
        FeedBackContact.feedbackList(data, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                // The callback reads the static field when the response arrives, not the handler
                // passed to this call, so delivery goes to whichever handler was saved last.
                resultHandler.onHandlePluginResult(new PluginResult(0, data));
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the message string goes where data would be, so handlers must check
                // the code before treating the payload as response data.
                resultHandler.onHandlePluginResult(new PluginResult(code, msg));
            }
        });
    }

    /*
        data：添加反馈的package数据
     */
    public static void feedbackAdd(Activity act, String data,PluginResultHandler handler){

        //保存handler
        resultHandler = handler;
        // The string body is passed through unchanged to the core plugin's feedbackAdd.
        FeedBackContact.feedbackAdd(data, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                resultHandler.onHandlePluginResult(new PluginResult(0, data));
            }

            @Override
            public void onFail(int code, String msg) {
                resultHandler.onHandlePluginResult(new PluginResult(code, msg));
            }
        });
    }

    /*
        data：获取反馈详情的参数
     */
    public static void feedbackInfo(Activity act, Map data,PluginResultHandler handler){

        //保存handler
        resultHandler = handler;
        FeedBackContact.feedbackInfo(data, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                resultHandler.onHandlePluginResult(new PluginResult(0, data));
            }

            @Override
            public void onFail(int code, String msg) {
                resultHandler.onHandlePluginResult(new PluginResult(code, msg));
            }
        });
    }

    /*
        data:文件上传的参数
     */
    public static void fileUpload(Activity act, Map data,PluginResultHandler handler){

        //保存handler
        resultHandler = handler;
        FeedBackContact.fileUpload(data, new HttpsRequest.RequestCallback() {
            @Override
            public void onSuccess(String msg, Object data) {
                resultHandler.onHandlePluginResult(new PluginResult(0, data));
            }

            @Override
            public void onFail(int code, String msg) {
                resultHandler.onHandlePluginResult(new PluginResult(code, msg));
            }
        });
    }

}
