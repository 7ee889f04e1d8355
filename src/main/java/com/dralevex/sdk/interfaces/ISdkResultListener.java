/*
 * Declares each callback that MultiSDK makes on the game, grouped by operation into success and
 * failure, with a cancel case for login, switch account and pay.
 */
package com.dralevex.sdk.interfaces;

import com.dralevex.sdk.beans.UserInfo;

/**
 * The game's listener for every result of the SDK.
 */
public interface ISdkResultListener {
    void onInitSuccess();

    void onInitFailed(String msg);

    void onLoginSuccess(UserInfo userInfo);

    void onLoginCancel();

    void onLoginFailed(String msg);

    void onSwitchAccountSuccess(UserInfo userInfo);

    void onSwitchAccountCancel();

    void onSwitchAccountFailed(String msg);

    void onLogoutSuccess();

    void onLogoutFailed(String msg);

    void onSetRoleInfoSuccess();

    void onSetRoleInfoFailed(String msg);

    /**
     * orderId is the channel server's id and cpOrderId is the game's id; failure and cancel carry
     * only cpOrderId.
     */
    void onPaySuccess(String orderId, String cpOrderId, String extString);

    void onPayCancel(String cpOrderId);

    void onPayFailed(String cpOrderId, String errMsg);

    void onExitSuccess();

    void onExitFailed(String msg);
}
