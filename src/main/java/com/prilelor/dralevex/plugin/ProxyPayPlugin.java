/*
 * Turns a game purchase into a request to the platform's order API and passes the outcome to a
 * PartnerController callback. payOrderId builds one flat string map from the caller's uid, the ids
 * held in PrileLorConfig and the DcPayParam fields, then posts it with HttpUtils. The reply is
 * judged inside an anonymous HttpCallBack, so the callback fires later from HttpUtils and not
 * before payOrderId returns.
 */
package com.prilelor.dralevex.plugin;

import android.app.Activity;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dralevex.sdk.utils.HttpCallBack;
import com.dralevex.sdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPayPlugin {

    /**
     * Asks the platform's order API for an order id and payType. onSuccess gets the reply's data
     * object; a nonzero code, no answer or an unreadable one gets onFaile.
     */
    public static void payOrderId(Activity activity, String uid, DcPayParam payParam, final PartnerController.SuccessCallback callback) {
        // The address is read from PlatformConfig on every call, with an empty string when the key
        // is absent.
        String orderApi = PlatformConfig.getInstance().getData("JYSL_ORDER_API", "");
        DcLogUtil.d("payOrderId orderApi: " + orderApi);
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("game_id", PrileLorConfig.JYSL_GAMEID);
        params.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
        params.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
        params.put("cp_bill", payParam.getCpBill());
        // The map holds only strings, so numeric fields such as price, role level and create time
        // go through String.valueOf.
        params.put("price", String.valueOf(payParam.getPrice()));
        params.put("product_id", payParam.getProductId());
        params.put("product_name", payParam.getProductName());
        params.put("product_desc", payParam.getProductDesc());
        params.put("server_id", payParam.getServerId());
        params.put("server_name", payParam.getServerName());
        params.put("role_id", payParam.getRoleId());
        params.put("role_name", payParam.getRoleName());
        params.put("role_level", String.valueOf(payParam.getRoleLevel()));
        params.put("extension", payParam.getExtension());
        params.put("create_time", String.valueOf(payParam.getCreteTime()));
        HttpUtils.doPost(orderApi, params, new HttpCallBack() {
            @Override
            public void doFailure(String msg, int failure) {
                // The failure code and message are joined into one string: 502 and "Bad Gateway"
                // give "get orderId failed 502: Bad Gateway".
                callback.onFaile("get orderId failed " + failure + ": " + msg);
            }

            @Override
            public void doSucess(String result) {
                DcLogUtil.d("payOrderId result: " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt with a default of -1 makes a reply with no code, or with a
                    // non-numeric one, count as a failure and not a success.
                    if (json.optInt("code", -1) == 0) {
                        // getJSONObject throws when data is absent or is not an object, so a
                        // code-0 reply without data ends in the catch below.
                        callback.onSuccess(json.getJSONObject("data"));
                    } else {
                        // optString yields an empty string when the reply has no msg.
                        callback.onFaile(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Both a body that is not JSON and a code-0 reply lacking data arrive here,
                    // with the exception text as the message.
                    callback.onFaile(e.toString());
                }
            }
        });
    }
}
