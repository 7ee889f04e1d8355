package com.dcproxy.framework.callback;

import org.json.JSONObject;

/**
 * Stand-in for the platform framework's result callback (com.dcproxy, not available here).
 */
public interface DcResultCallback {
    void onResult(int code, JSONObject data);
}
