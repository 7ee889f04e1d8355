package com.dralevex.sdk.utils;

/**
 * Answered on the main thread.
 */
public interface HttpCallBack {
    /**
     * failure is the HTTP status, or -1 when no answer came.
     */
    void doFailure(String msg, int failure);

    void doSucess(String result);
}
