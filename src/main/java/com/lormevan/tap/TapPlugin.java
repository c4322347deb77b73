/*
 * login and openReview pass straight through to TapLogin and TapTapSdk. onCreate is the only
 * lifecycle callback that does any work: it initialises TapLogin with the game's Activity.
 * onInitialize only logs, because the application context it receives is not one TapLogin can use.
 */
package com.lormevan.tap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lormevan.base.plugin.interfaces.ILifecycles;
import com.lormevan.base.plugin.interfaces.ITapAuth;
import com.lormevan.base.plugin.interfaces.Plugin;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;
import com.lormevan.tap.auth.TapLogin;
import com.taptap.sdk.core.TapTapSdk;

import java.util.Map;

/**
 * TapTap sign-in and the game's TapTap review page. TapLogin keeps the context given to init and
 * casts it to Activity for its login, so it is initialised from onCreate with the game's Activity.
 */
public class TapPlugin extends Plugin implements ITapAuth, ILifecycles {

    private static final String TAG = "Ying-TapPlugin";

    @Override
    protected void onInitialize(Context appContext) {
        Log.d(TAG, "onInitialize: ");
    }

    @Override
    public void login(Map map, PluginResultHandler handler) {
        Log.d(TAG, "login: ");
        // This relies on onCreate having already given TapLogin the Activity.
        TapLogin.getInstance().login(map, handler);
    }

    @Override
    public void openReview() {
        Log.d(TAG, "openReview: ");
        TapTapSdk.openReview();
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate: ");
        TapLogin.getInstance().init(activity);
    }

    /**
     * This and the callbacks below do nothing. They are present because ILifecycles requires them.
     */
    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
