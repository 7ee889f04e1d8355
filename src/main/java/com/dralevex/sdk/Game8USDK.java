/*
 * Gives the game one static facade over the SDK, and every call goes straight on to the MultiSDK
 * singleton, which holds all the state. The game sets its listener, calls init with its appid and
 * activity, then login, pay, setRoleInfo and the rest. Results of those calls come back through
 * the listener rather than as return values. The activity lifecycle callbacks keep MultiSDK's
 * current activity up to date.
 */
package com.dralevex.sdk;

import android.app.Activity;
import android.content.Intent;

import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.interfaces.ISdkResultListener;

/**
 * The game's entry to the SDK. Each call hands on to MultiSDK.
 */
public class Game8USDK {
    /**
     * Created lazily on the first getInstance call; it keeps no state of its own.
     */
    private static Game8USDK instance;

    public static Game8USDK getInstance() {
        if (instance == null) {
            instance = new Game8USDK();
        }
        return instance;
    }

    /**
     * Set before init, which already answers on the listener.
     */
    public void setSDKListener(ISdkResultListener listener) {
        MultiSDK.getInstance().setSDKListener(listener);
    }

    /**
     * MultiSDK keeps the appid and later adds it as gid to each channel login request.
     */
    public void init(String appid, Activity activity) {
        MultiSDK.getInstance().init(appid, activity);
    }

    public void login(Activity activity) {
        MultiSDK.getInstance().login(activity);
    }

    public void showFloatWindow(Activity activity) {
        MultiSDK.getInstance().showFloatWindow(activity);
    }

    public void pay(OrderInfo orderInfo, Activity activity) {
        MultiSDK.getInstance().pay(orderInfo, activity);
    }

    /**
     * dataType is 2 for role creation, 3 for entering the game and 4 for level up.
     */
    public void setRoleInfo(RoleInfo roleInfo, int dataType, Activity activity) {
        MultiSDK.getInstance().setRoleInfo(roleInfo, dataType, activity);
    }

    public void logout(Activity activity) {
        MultiSDK.getInstance().logout(activity);
    }

    public void exit(Activity activity) {
        MultiSDK.getInstance().exit(activity);
    }

    /**
     * Returns false before init, when MultiSDK has no channel yet.
     */
    public boolean isSupportExitDialog() {
        return MultiSDK.getInstance().isSupportExitDialog();
    }

    /**
     * onCreate through onRestart, and onActivityResult, only make the given activity MultiSDK's
     * current one; nothing else happens on these events.
     */
    public void onCreate(Activity activity) {
        MultiSDK.getInstance().onLifecycle(activity);
    }

    public void onStart(Activity activity) {
        MultiSDK.getInstance().onLifecycle(activity);
    }

    public void onResume(Activity activity) {
        MultiSDK.getInstance().onLifecycle(activity);
    }

    public void onPause(Activity activity) {
        MultiSDK.getInstance().onLifecycle(activity);
    }

    public void onStop(Activity activity) {
        MultiSDK.getInstance().onLifecycle(activity);
    }

    public void onRestart(Activity activity) {
        MultiSDK.getInstance().onLifecycle(activity);
    }

    /**
     * Clears MultiSDK's current activity only if it is this one, so an older activity destroyed
     * after a newer one resumed leaves the newer one current.
     */
    public void onDestroy(Activity activity) {
        MultiSDK.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        // The debug channel reads no intents.
    }

    /**
     * The request code, result code and data are ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MultiSDK.getInstance().onLifecycle(activity);
    }
}
