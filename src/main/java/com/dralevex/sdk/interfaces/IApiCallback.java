/*
 * Success-only callback that carries the logged-in user back to MultiSDK.
 */
package com.dralevex.sdk.interfaces;

import com.dralevex.sdk.beans.UserInfo;

public interface IApiCallback {
    void doSucess(UserInfo userInfo);
}
