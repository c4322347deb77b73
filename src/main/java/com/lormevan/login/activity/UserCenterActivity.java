package com.lormevan.login.activity;

import android.os.Bundle;
import android.util.Log;

import com.lormevan.base.BaseActivity;
import com.lormevan.login.YingLogic;

/**
 * Hosts the user center: the gift and feedback screens return here. It gives the user center's
 * dialogs their own DialogManager and shows the user center.
 */
public class UserCenterActivity extends BaseActivity {
    private static final String TAG = "Ying-UserCenterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        YingLogic.getInstance().setUserCentDialogManager(this);
        YingLogic.getInstance().getUserCentDialogManager().showUserCenterDialog();
    }
}
