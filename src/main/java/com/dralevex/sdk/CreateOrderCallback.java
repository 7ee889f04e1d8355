/*
 * Handles the HTTP reply to an order-creation request. On success it writes the server's order id
 * into the shared OrderInfo and posts an OrderCreatedTask, built from this callback, onto the main
 * thread. Any other outcome is only toasted or logged.
 */
package com.dralevex.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.interfaces.IChannel;
import com.dralevex.sdk.utils.HttpCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CreateOrderCallback implements HttpCallBack {
    final OrderInfo orderInfo;
    final IChannel channel;
    final Activity activity;

    CreateOrderCallback(OrderInfo orderInfo, IChannel channel, Activity activity) {
        this.orderInfo = orderInfo;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void doFailure(String msg, int failure) {
        Log.e("MultiSDK", "创建订单失败 failure = " + failure);
    }

    @Override
    public void doSucess(String result) {
        Log.i("MultiSDK", "createOrderAndPay result = " + result);
        try {
            JSONObject json = new JSONObject(result);
            // optInt gives 0 when code is absent, so a body without code takes this branch. A
            // missing data object or orderid then throws into the catch.
            if (json.optInt("code") == 0) {
                String orderId = json.getJSONObject("data").getString("orderid");
                Log.i("MultiSDK", "订单创建成功 orderId = " + orderId);
                this.orderInfo.setOrderId(orderId);
                MultiSDK.getInstance().runMainThread(new OrderCreatedTask(this));
                return;
            }
            // A non-zero code shows only the server message; no callback or channel is notified.
            Toast.makeText(this.activity, json.optString("msg"), Toast.LENGTH_LONG).show();
            Log.e("MultiSDK", "创建订单失败 error = 1019");
        } catch (JSONException e) {
            Log.e("MultiSDK", "创建订单失败 exception = 1019");
            e.printStackTrace();
        }
    }
}
