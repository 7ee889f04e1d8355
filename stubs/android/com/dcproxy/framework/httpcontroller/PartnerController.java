package com.dcproxy.framework.httpcontroller;

import android.text.TextUtils;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.openapi.JyslSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.SortedMap;

/**
 * Stand-in for the platform's login verification (com.dcproxy, not available here): it takes the
 * channel's uid and token as the platform's account and reports the login to the game.
 */
public class PartnerController {

    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String msg);
    }

    public static void authLogin(SortedMap<String, String> params, SuccessCallback callback) {
        String uid = params.get("jy_uid");
        String token = params.get("jy_token");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            callback.onFaile("jy_uid or jy_token is empty");
            return;
        }
        PrileLorConfig.sUid = uid;
        PrileLorConfig.sToken = token;
        PrileLorConfig.sAccount = uid;
        JSONObject data = new JSONObject();
        try {
            data.put("userid", uid);
            data.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DcLogUtil.d("authLogin userid: " + uid);
        JyslSDK.getInstance().getResultCallback().onResult(3, data);
        callback.onSuccess(data);
    }
}
