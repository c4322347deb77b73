/*
 * Mirrors the activity events a host forwards, with one method per callback. Only onCreate is
 * handed the activity itself.
 */
package com.lormevan.base.plugin.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * A plugin that follows the game activity's lifecycle.
 */
public interface ILifecycles extends PluginInterface {
    void onCreate(Activity activity);
    void onRestart();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onNewIntent(Intent intent);
}
