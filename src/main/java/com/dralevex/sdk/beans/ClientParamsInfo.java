package com.dralevex.sdk.beans;

/**
 * The parameters the game hands to the SDK at init.
 */
public class ClientParamsInfo {
    private String appid;

    public ClientParamsInfo(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }
}
