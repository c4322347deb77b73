/*
 * Connects the TapTap SDK to the plugin layer. `init` stores the context, reads a client ID and
 * token from manifest meta-data and starts the SDK only when both are usable. `login` reuses the
 * SDK's current account if one exists; otherwise it opens a scoped login. Either way it reports to
 * the handler: code 0 with JSON built from the account's token for success, code 2 for failure or
 * cancel. `init` must run before `login` with an Activity, because `login` casts the stored
 * context. `log` forwards an event map to the plugin registered as "core".
 */
package com.lormevan.tap.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.lormevan.base.plugin.PluginManager;
import com.lormevan.base.plugin.PluginResult;
import com.lormevan.base.plugin.interfaces.ICore;
import com.lormevan.base.plugin.interfaces.PluginResultHandler;
import com.lormevan.base.utils.InfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapLogin {
    private static final String TAG = "Ying-TapLogin";
    /**
     * Created on the first `getInstance` call and shared afterwards, so the context saved by
     * `init` is the one `login` uses.
     */
    private static TapLogin instance;
    private Context context;
    private PluginResultHandler pluginResultHandler;
    private TapLogin() { }

    public static TapLogin getInstance() {
        if (instance == null) {
            instance = new TapLogin();
        }
        return instance;
    }


    /**
     * Sends a map with the given eventID and an empty userID to the "core" plugin.
     */
    public static void log(String eventID) {
        Map<String, String> map = new HashMap<>();
        map.put("eventID", eventID);
        map.put("userID", "");
        Log.d(TAG, "log: ");
        ICore plugin = (ICore) PluginManager.getDefault(null).findPlugin("core");
        plugin.log(map);
    }

    public void init(Context context) {
        Log.d(TAG, "init: ");
        // The context is stored before the parameter check, so it is kept even when SDK setup is
        // skipped.
        this.context = context;
        String clientId = InfoUtil.getMetaData(context,"TAP_Client_ID");
        String clientToken = InfoUtil.getMetaData(context,"TAP_Client_Token");
        // Rejects a missing or empty value and also the literal text "null" for either key; in
        // that case the method logs and returns without initialising the SDK.
        if(TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientToken)
            || "null".equals(clientId) ||"null".equals(clientToken)){
            Log.e(TAG, "init: TAP参数缺失" );
            return;
        }
        TapTapSdkOptions tapSdkOptions =
                new TapTapSdkOptions(clientId, clientToken , 0);
        tapSdkOptions.setEnableLog(false);
        TapTapSdk.init(context, tapSdkOptions);
    }
    /**
     * Builds a JSON object such as {"kid":…, "macKey":…, "openId":…} from the account and its
     * access token, then delivers it with code 0. A JSONException is rethrown unchecked.
     */
    private void tapLoginSuc(TapTapAccount tapTapAccount, PluginResultHandler pluginResultHandler) {

        String openId = tapTapAccount.getOpenId();
        Log.d(TAG, "tapLoginSuc: "+openId);
        AccessToken access = tapTapAccount.getAccessToken();
        JSONObject json = new JSONObject();
        try {
            json.put("kid",access.getKid());
            json.put("macKey",access.getMacKey());
            json.put("openId",openId);
            pluginResultHandler.onHandlePluginResult(new PluginResult(0,json.toString()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
    public void login(Map map, PluginResultHandler pluginResultHandler) {
        TapTapAccount currentTapAccount = TapTapLogin.getCurrentTapAccount();
        // With an account already cached, the handler is called at once and no login screen opens.
        if(currentTapAccount != null){
            tapLoginSuc(currentTapAccount,pluginResultHandler);
            return;
        }
        String[] scopes = {"public_profile"};

        // Needs the context from `init` to be an Activity; any other Context fails the cast here.
        TapTapLogin.loginWithScopes(
                (Activity) context, scopes, new TapTapCallback<TapTapAccount>() {
                    @Override
                    public void onSuccess(TapTapAccount tapTapAccount) {

                        Log.d(TAG, "onSuccess: ");

                        tapLoginSuc(tapTapAccount, pluginResultHandler);
                    }

                    @Override
                    public void onFail(TapTapException exception) {
                        Log.d(TAG, "onFail: "+exception.toString());
                        pluginResultHandler.onHandlePluginResult(new PluginResult(2,exception.getMessage()));
                    }

                    @Override
                    public void onCancel() {
                        // Cancel uses the same code 2 as failure, so only the message tells the
                        // two apart.
                        pluginResultHandler.onHandlePluginResult(new PluginResult(2,"取消登录"));
                    }
                });
    }
}
