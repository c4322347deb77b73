/*
 * Registers the feedback feature as a plugin that implements IFeedBack. Each interface method
 * passes its activity, request data and result handler straight to the FeedBackLogic method of the
 * same name, which sends the request through the core plugin. The result then comes back to the
 * handler as a PluginResult. Initialization only logs, so these calls depend on no setup done in
 * this class.
 */
package com.lormevan.feedback;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lormevan.base.plugin.interfaces.IFeedBack;
import com.lormevan.base.plugin.interfaces.Plugin;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;

import java.util.Map;

public class FeedBackPlugin extends Plugin implements IFeedBack {
    private static final String TAG = "Ying-FeedBackPlugin";

    @Override
    protected void onInitialize(Context applicationContext) {
        Log.d(TAG, "onInitialize: ");
        //在init时做你需要初始化的一切东西吧
    }

    /*
        data:反馈列表需要的参数
        handler：返回数据处理接口
     */
    @Override
    public void feedbackList(Activity activity, Map data, PluginResultHandler handler) {

        // The raw Map is forwarded as is, and FeedBackLogic hands it to the core plugin without
        // checking its contents.
        FeedBackLogic.feedbackList(activity, data, handler);
    }

    /*
        data：添加反馈的package数据
        handler：返回数据处理接口
     */
    @Override
    public void feedbackAdd(Activity activity, String data, PluginResultHandler handler) {
        FeedBackLogic.feedbackAdd(activity, data, handler);
    }

    /*
        data：获取反馈详情的参数
        handler：返回数据处理接口
     */
    @Override
    public void feedbackInfo(Activity activity, Map data, PluginResultHandler handler) {

        FeedBackLogic.feedbackInfo(activity, data, handler);
    }

    /*
        data:文件上传的参数
        handler：返回数据处理接口
     */
    @Override
    public void fileUpload(Activity activity, Map data, PluginResultHandler handler) {
        FeedBackLogic.fileUpload(activity, data, handler);
    }

}
