package com.example.game;

import android.app.Application;

import com.lormevan.base.config.YingConfig;
import com.prisano.YingApiLogic;

/**
 * The example game's application: starts the server stand-in, then the SDK.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LocalServer.start();
        YingApiLogic.ApplicationOnCreat(this);
        // The SDK's upload address is not built from the meta-data: point it at the stand-in too.
        YingConfig.SDK_UPLOAD = LocalServer.start().uploadUrl();
    }
}
