/*
 * Wraps Android runtime permission checks and requests for audio recording and external storage
 * writing, selected by numeric codes passed as strings ("1" or "2"). CheckPermissionState reports
 * 1 when the permission is granted and 0 otherwise. RequestPermission asks the system only when
 * the permission is missing. The activity's permission callback data is then passed to
 * onRequestPermissionsResult, which packs it into a JSON object of "&"-joined strings.
 */
package com.melsaria.a9;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A9AndroidPermissions {
    /**
     * Maps each Integer request code to a one-element permission array; it is a raw map, so
     * RequestPermission casts the looked-up value back to String[].
     */
    private Map permissionsName = new HashMap();
    private String[] PERMISSION_AUDIO = new String[] {Manifest.permission.RECORD_AUDIO};
    private String[] PERMISSION_WRITE_EXTERNAL_STORAGE =
            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private enum RequestCode {
        RECORD_AUDIO(1),
        WRITE_EXTERNAL_STORAGE(2);
        private Integer value;
        RequestCode(Integer value) {
            this.value = value;
        }
        public Integer getValue() {
            return value;
        }
    }

    private enum PermissionState {
        NONE_PERMISSION(0),
        HAVE_PERMISSION(1);
        private int value;
        PermissionState(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public A9AndroidPermissions() {
        // The map must be filled before RequestPermission runs, otherwise every code would be
        // rejected as unsupported.
        InitPermissionsNameMap();
    }

    public void InitPermissionsNameMap() {
        permissionsName.put(RequestCode.RECORD_AUDIO.getValue(),PERMISSION_AUDIO);
        permissionsName.put(RequestCode.WRITE_EXTERNAL_STORAGE.getValue(),PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    public int CheckPermissionState(Activity activity, String permissionName) {
        // permissionName must be a decimal string; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        int requestCode = Integer.valueOf(permissionName);
        String permission = "";
        if(requestCode == RequestCode.RECORD_AUDIO.getValue()) {
            permission = Manifest.permission.RECORD_AUDIO;
        }else if(requestCode == RequestCode.WRITE_EXTERNAL_STORAGE.getValue()) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        // 第一步：检查权限是否被允许
        if (ContextCompat.checkSelfPermission(activity,
                permission)
                == PackageManager.PERMISSION_GRANTED) {
            return PermissionState.HAVE_PERMISSION.getValue();
        } else {
            return PermissionState.NONE_PERMISSION.getValue();
        }
    }
    public boolean RequestPermission(Activity activity, String permissionName) {
        // A granted permission returns false without a request, so true means a system request was
        // actually made; for example, "1" with audio already granted returns false.
        if(CheckPermissionState(activity, permissionName) != PermissionState.NONE_PERMISSION.getValue()) {
            return  false;
        }
        Integer requestCode = Integer.valueOf(permissionName);
        if(!permissionsName.containsKey(requestCode)) {
            // Not support requestCode
            return false;
        }
        // The same integer is sent as the request code, so the later callback's requestCode tells
        // which permission was asked for.
        ActivityCompat.requestPermissions(activity,
                (String[])permissionsName.get(requestCode),
                requestCode );
        return  true;
    }

    /**
     * Puts "&" only between elements: {"a","b","c"} becomes "a&b&c", and an empty array gives an
     * empty string.
     */
    private String getStrByArray(String[] arrayList) {
        StringBuffer buffer=new StringBuffer();
        for (int i = 0; i < arrayList.length; i++) {
            if(i != arrayList.length-1) {
                buffer.append(arrayList[i]+"&");
            }else {
                buffer.append(arrayList[i]);
            }
        }
        return buffer.toString();
    }

    /**
     * Each entry is "0" when a rationale should be shown and "-1" otherwise, aligned by index with
     * permissions.
     */
    private String[] getShouldShowRes(Activity activity, String[] permissions) {
        String[] shouldShows = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                shouldShows[i] = "0";
            }else {
                shouldShows[i] = "-1";
            }
        }
        return shouldShows;
    }

    public JSONObject onRequestPermissionsResult(Activity activity,
                                   int requestCode,
                                   @NonNull String[] permissions,
                                   @NonNull int[] grantResults) throws JSONException {
        JSONObject res = new JSONObject();
        res.put("requestCode", requestCode);
        res.put("permissions", getStrByArray(permissions));
        // grantResults is empty when the request was cancelled
        String[] grantResultStrs = new String[grantResults.length];
        for (int i = 0; i < grantResults.length; i++) {
            // Values are PackageManager constants, so a granted entry appears as "0" and a denied
            // one as "-1".
            grantResultStrs[i] = String.valueOf(grantResults[i]);
        }
        res.put("grantResults", getStrByArray(grantResultStrs));
        // The rationale flags are queried again after the user responded, so they reflect the
        // state following this request.
        res.put("shouldShows", getStrByArray(getShouldShowRes(activity, permissions)));

        return res;
    }
}
