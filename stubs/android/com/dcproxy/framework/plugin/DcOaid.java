package com.dcproxy.framework.plugin;

import android.provider.Settings;

import com.dcproxy.openapi.JyslSDK;

/**
 * Stand-in for the platform framework's device id (com.dcproxy, not available here): the id that
 * the device gives its apps.
 */
public class DcOaid {
    private static DcOaid instance;

    public static DcOaid getInstance() {
        if (instance == null) {
            instance = new DcOaid();
        }
        return instance;
    }

    public String getOaid() {
        return Settings.Secure.getString(JyslSDK.getInstance().getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
