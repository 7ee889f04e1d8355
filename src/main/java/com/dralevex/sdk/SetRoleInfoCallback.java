/*
 * Reports the role-upload reply to MultiSDK. A JSON code of 0, which optInt also gives when code
 * is absent, calls onSetRoleInfoSuccess. A non-zero code, an unparsable body or a transport
 * failure calls onSetRoleInfoFailed; only a transport failure includes the failure number in the
 * message.
 */
package com.dralevex.sdk;

import android.util.Log;

import com.dralevex.sdk.utils.HttpCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SetRoleInfoCallback implements HttpCallBack {
    @Override
    public void doFailure(String msg, int failure) {
        MultiSDK.getInstance().onSetRoleInfoFailed("上传角色失败 errorCode=" + failure);
    }

    @Override
    public void doSucess(String result) {
        Log.i("MultiSDK", "setRoleInfo result = " + result);
        try {
            if (new JSONObject(result).optInt("code") == 0) {
                MultiSDK.getInstance().onSetRoleInfoSuccess();
            } else {
                MultiSDK.getInstance().onSetRoleInfoFailed("上传角色失败");
            }
        } catch (JSONException e) {
            MultiSDK.getInstance().onSetRoleInfoFailed("上传角色失败");
            e.printStackTrace();
        }
    }
}
