/*
 * Signs a player in as a guest. When the stored login is missing or is not a guest one, it first
 * registers a new guest account on the server; otherwise it logs in with the stored guest user id.
 * Both requests are asynchronous. Their success callbacks save the returned user info through
 * YingSP and then either show the logout-cancel dialog for user status "10" or tell YingLogic that
 * login finished. On failure a toast shows the server message, and loginFail is reported only when
 * the caller asked for a quick login.
 */
package com.lormevan.login.dialog;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.lormevan.base.log.YLog;
import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;
import com.lormevan.login.YingLogic;
import com.lormevan.login.utils.GSUploadUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestLogin {

    private static final String TAG = "ying-GuestLogin";
    /**
     * Single shared instance; it keeps the Context from the first getInstance call, and later
     * calls with another Context still get that first one.
     */
    private static GuestLogin s_instance = null;
    Context context;
    private int enableIdCardAuth;

    public GuestLogin(Context context) {
        this.context = context;
    }

    public static GuestLogin getInstance(Context context) {
        if (s_instance == null) {
            s_instance = new GuestLogin(context);
        }

        return s_instance;
    }

    /**
     * Overwritten from the token field of each successful register or login response.
     */
    String token = null;
    private Handler handler = new Handler();

    /**
     * 游客登录
     */
    public void login(boolean isQuick) {

        // Registration is chosen when either stored value is null or the stored type differs from
        // "3". For example, a stored type "1" with a user id still registers a fresh guest, while
        // type "3" with a user id logs in with that id.
        if (YingSP.getLoginType() == null || YingSP.getUserId() == null || !"3".equals(YingSP.getLoginType())) {//没有登录，或者是非游客登录，先注册一个游客账号
            YLog.d(TAG, "去服务器获取游客的userid");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", "3");
            YingLogic.getInstance().getDialogManager().showLoadProgressDialog();
            YingContact.register(hashMap, new HttpsRequest.RequestCallback() {
                @Override
                public void onSuccess(final String msg, final Object data) {
                    Log.d(TAG, "onSuccess: " + Thread.currentThread().getName());
                    YingLogic.getInstance().logReport("ying_guest_register_suc");
                    YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();

                    JSONObject jsonObject = null;
                    try {
                        // data must be a JSON string. A missing yingID, userID, token,
                        // enableIdCardAuth or id throws JSONException, which is only printed, so
                        // neither loginNotify nor the cancel dialog runs, and the progress dialog
                        // is already gone.
                        jsonObject = new JSONObject((String) data);
                        String status = jsonObject.optString("user_status");
                        String yingID = jsonObject.getString("yingID");
                        String userID = jsonObject.getString("userID");
                        token = jsonObject.getString("token");
                        YingSP.savaUserInfo(jsonObject);

                        enableIdCardAuth = jsonObject.getInt("enableIdCardAuth");//是否开启实名认证
                        Log.d(TAG, "enableIdCardAuth:" + enableIdCardAuth);

                        // GS upload and ad registration both run before the status check, so they
                        // happen even for status "10".
                        GSUploadUtils.uploadGsRequest(userID);
                        YingContact.adRegister(jsonObject.getString("id"),"guset");
                        // User status "10" shows the logout-cancel dialog instead of finishing
                        // login; every other status, including a missing one that optString reads
                        // as empty, calls loginNotify.
                        if ("10".equals(status)) {
                            YingLogic.getInstance().getDialogManager().showLogoutCancelDialog();
                        } else {
                            YingLogic.getInstance().loginNotify();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail(final int code, final String msg) {
                    YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.show();
                    // isQuick only changes the failure paths: when true, YingLogic is also told
                    // that login failed.
                    if (isQuick) {
                        YingLogic.getInstance().loginFail();
                    }
                }
            });
        } else {//已经获取到ID，直接登录
            YLog.d(TAG, "游客快速登录");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "3");
            map.put("userID", YingSP.getUserId());
            // The stored-id path shows no progress dialog of its own; it only dismisses one that
            // may still be open.
            YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();

            YingContact.login(map, new HttpsRequest.RequestCallback() {
                @Override
                public void onSuccess(final String msg, final Object data) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) data);
                        String user_status = jsonObject.optString("user_status");
                        YingSP.savaUserInfo(jsonObject);
                        // Here the status "10" branch skips the success report, the progress
                        // dismissal and the token and enableIdCardAuth reads, which happen only
                        // for other statuses.
                        if ("10".equals(user_status)) {
                            YingLogic.getInstance().getDialogManager().showLogoutCancelDialog();
                        } else {
                            YingLogic.getInstance().logReport("ying_guest_suc");
                            YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();

                            token = jsonObject.getString("token");
                            enableIdCardAuth = jsonObject.getInt("enableIdCardAuth");//是否开启实名认证
                            Log.d(TAG, "enableIdCardAuth:" + enableIdCardAuth);
                            YingLogic.getInstance().loginNotify();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFail(final int code, final String msg) {
                    YingLogic.getInstance().getDialogManager().dissmissLoadProgressDialog();
                    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                    toast.show();
                    if (isQuick) {
                        YingLogic.getInstance().loginFail();
                    }
                    // Unlike the registration path, this failure is also reported together with
                    // the server message.
                    YingLogic.getInstance().logReport("ying_guest_fail",msg);
                }
            });
        }

    }
}
