/*
 * Holds an integer status code together with an untyped raw payload, and setters can replace
 * either one after construction.
 */
package com.lormevan.base.plugin;

public class PluginResult {

    //状态码
    private int code;
    //返回原始数据
    private Object mRawMessage;

    public PluginResult(int code, Object mRawMessage) {
        this.code = code;
        this.mRawMessage = mRawMessage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getmRawMessage() {
        return mRawMessage;
    }

    public void setmRawMessage(Object mRawMessage) {
        this.mRawMessage = mRawMessage;
    }
}
