package com.example.game;

import android.app.Application;

import com.lormevan.base.config.YingConfig;
import com.prisano.YingApiLogic;

import standin.server.SdkServer;

/**
 * The example game's application: starts the server stand-in, then the SDK.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkServer server = LocalServer.start();
        YingApiLogic.ApplicationOnCreat(this);
        // The SDK's upload address is not built from the meta-data: point it at the stand-in too.
        YingConfig.SDK_UPLOAD = server.uploadUrl();
    }
}
