package com.example.game;

import android.app.Application;

import com.prisano.YingApiLogic;

/**
 * The example game's application: starts the SDK first thing.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        YingApiLogic.ApplicationOnCreat(this);
    }
}
