/*
 * Stand-in for the AppLog analytics SDK's start-up settings (see AppLog): they are kept and shown
 * in the recorded init call.
 */
package com.bytedance.applog;

public class InitConfig {
    final String aid, channel;
    boolean enablePlay, macEnable = true, imeiEnable = true;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setEnablePlay(boolean enable) {
        enablePlay = enable;
    }

    public void setMacEnable(boolean enable) {
        macEnable = enable;
    }

    public void setImeiEnable(boolean enable) {
        imeiEnable = enable;
    }
}
