/*
 * A plugin that adds the floating overlay through Utils, opens the "login" plugin's user center
 * when tapped, and toggles a red unread dot inside the overlay. The unRead field keeps the last
 * value given to setRedDot, so a view shown later gets the same dot state.
 */
package com.lormevan.floating;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.lormevan.base.plugin.PluginManager;
import com.lormevan.base.plugin.interfaces.IFloat;
import com.lormevan.base.plugin.interfaces.ILogin;
import com.lormevan.base.plugin.interfaces.Plugin;
import com.lormevan.base.utils.Utils;

/**
 * The floating button over the game's screen: it opens the user center and carries the unread
 * mark.
 */
public class FloatPlugin extends Plugin implements IFloat {
    private static final String TAG = "Ying-FloatPlugin";
    private View floatView;
    private boolean unRead;

    @Override
    protected void onInitialize(Context appContext) {
        Log.d(TAG, "onInitialize: ");
    }

    @Override
    public void showFloatView() {
        Log.d(TAG, "showFloatView: " + Utils.getAct());
        // Removes any earlier overlay first, so repeated calls never stack two buttons.
        hideFloatView();
        // Docked to the start edge and centered vertically.
        floatView = Utils.addOverlay("prisano_float_view", Gravity.START | Gravity.CENTER_VERTICAL);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ILogin) PluginManager.getDefault(null).findPlugin("login")).showUserCenter();
            }
        });
        // Applies the stored flag again, since setRedDot may have been called before this view
        // existed.
        setRedDot(unRead);
    }

    @Override
    public void hideFloatView() {
        Utils.removeOverlay(floatView);
        // Set to null so setRedDot only stores the flag until the next showFloatView.
        floatView = null;
    }

    @Override
    public void setRedDot(boolean isUnRead) {
        unRead = isUnRead;
        if (floatView != null) {
            floatView.findViewById(floatView.getResources().getIdentifier("prisano_float_red", "id",
                    floatView.getContext().getPackageName())).setVisibility(isUnRead ? View.VISIBLE : View.GONE);
        }
    }
}
