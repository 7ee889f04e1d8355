/*
 * Holds the uid and token of one logged-in account, fixed at construction.
 */
package com.dralevex.sdk.beans;

public class UserInfo {
    private String uid;
    private String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
