/*
 * Runs the example game's screen. On creation it starts the SDK with this activity and asks the
 * SDK for a login; the result of that login is only logged. Each lifecycle, activity-result,
 * new-intent and permission-result callback that it overrides calls the matching YingApiLogic
 * static method after the framework's own handling.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prisano.LoginListener;
import com.prisano.YingApiLogic;

/**
 * The example game's screen: starts the SDK, asks for a login and hands it the lifecycle calls.
 */
public class GameActivity extends Activity {
    private static final String TAG = "ExampleGame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init is handed this activity before login is requested, which is the order in which the
        // SDK is called here.
        YingApiLogic.init(this);
        Log.d(TAG, "SDK init done");
        YingApiLogic.login(new LoginListener() {
            @Override
            public void onFinish(int code, String msg) {
                // The login result code and message are only logged, and the game takes no other
                // action on success or failure.
                Log.d(TAG, "login result: " + code + " " + msg);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each forward runs after super, so the framework has finished its own handling of the
        // event before the SDK sees it.
        YingApiLogic.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        YingApiLogic.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YingApiLogic.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YingApiLogic.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YingApiLogic.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YingApiLogic.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YingApiLogic.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YingApiLogic.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YingApiLogic.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
