/*
 * Turns the login server's HTTP reply into an SDK login outcome. When the JSON code is 0, it
 * builds a UserInfo from plat_uid and token, stores it on the MultiSDK singleton and passes it to
 * the caller's IApiCallback. Every other outcome goes to MultiSDK.onLoginFailed with an error
 * number.
 */
package com.dralevex.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.IApiCallback;
import com.dralevex.sdk.utils.HttpCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements HttpCallBack {
    final IApiCallback callback;
    final Activity activity;

    LoginCallback(IApiCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void doFailure(String msg, int failure) {
        Log.e("MultiSDK", "Multi登录失败====doFailure");
        MultiSDK.getInstance().onLoginFailed("登录失败error=" + failure);
    }

    @Override
    public void doSucess(String result) {
        // Reported for a well-formed reply with a non-zero code. Parse errors report -10003, and
        // transport failures report the value given to doFailure.
        int code = -10004;
        try {
            JSONObject json = new JSONObject(result);
            // getInt throws when code is missing, which lands in the catch and reports -10003.
            if (json.getInt("code") == 0) {
                JSONObject jsonData = json.getJSONObject("data");
                String uid = jsonData.optString("plat_uid");
                String token = jsonData.optString("token");
                Log.i("MultiSDK", "uid==" + uid);
                Log.i("MultiSDK", "token==" + token);
                UserInfo userInfo = new UserInfo(uid, token);
                // Stored before the caller's callback runs, so code run from that callback already
                // sees the user through MultiSDK.getUserInfo.
                MultiSDK.getInstance().setUserInfo(userInfo);
                Log.i("MultiSDK", "MultiSDK登录成功====");
                this.callback.doSucess(userInfo);
                return;
            }
            Toast.makeText(this.activity, json.getString("msg"), Toast.LENGTH_LONG).show();
            Log.e("MultiSDK", "Multi登录失败====" + code);
            MultiSDK.getInstance().onLoginFailed("登录失败error=" + code);
        } catch (JSONException e) {
            MultiSDK.getInstance().onLoginFailed("登录失败error=" + -10003);
            Log.e("MultiSDK", "Multi登录失败====1009");
            e.printStackTrace();
        }
    }
}
