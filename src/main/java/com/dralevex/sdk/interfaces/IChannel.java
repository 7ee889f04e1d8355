package com.dralevex.sdk.interfaces;

import android.app.Activity;

import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;

/**
 * A channel, built by ReflectFactory through a constructor that takes an Activity. It reports its
 * results to MultiSDK: the account to log in with through onChannelLogin, then onLoginCancel, and
 * onPaySuccess, onPayFailed or onPayCancel.
 */
public interface IChannel {
    void login(Activity activity);

    /**
     * orderInfo already carries the order id from the channel's server.
     */
    void pay(Activity activity, OrderInfo orderInfo);

    /**
     * dataType is 2 for role creation, 3 for entering the game and 4 for level up.
     */
    void setRoleInfo(Activity activity, RoleInfo roleInfo, int dataType);

    void showFloatWindow(Activity activity);

    void logout(Activity activity);

    boolean isSupportExitDialog();
}
