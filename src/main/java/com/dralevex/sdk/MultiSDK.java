/*
 * Routes each game request to the channel or to ReflectFactory, and turns each channel result into
 * a call on the game's listener. The listener must be set before init, because init reports
 * through it at once. init stores the appid, sets the current activity and fetches the channel.
 * login, switchAccount, showFloatWindow and logout call the channel directly, so they rely on init
 * having found one. Login and switch account share the channel's login, and the isSwitchAccount
 * flag decides which listener methods receive the answer.
 */
package com.dralevex.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dralevex.sdk.beans.ClientParamsInfo;
import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.IApiCallback;
import com.dralevex.sdk.interfaces.IChannel;
import com.dralevex.sdk.interfaces.ISdkResultListener;

import java.util.Map;

/**
 * Holds the SDK's logic behind Game8USDK: the channel built by ReflectFactory, the current
 * activity, the logged-in user, and the game's listener that every result goes to.
 */
public class MultiSDK {
    private static MultiSDK instance;
    private ISdkResultListener listener;
    /**
     * Null until init; onChannelLogin reads the appid from it.
     */
    private ClientParamsInfo clientParamsInfo;
    /**
     * Only setUserInfo writes this; the login success path hands the user to the listener without
     * storing it.
     */
    private UserInfo userInfo;
    /**
     * Set by init and by every lifecycle call, and set to null when that same activity is
     * destroyed.
     */
    private Activity context;
    private IChannel channel;
    // Set while a switch of account runs, so the channel's login answers as a switch.
    private boolean isSwitchAccount;

    public static MultiSDK getInstance() {
        if (instance == null) {
            instance = new MultiSDK();
        }
        return instance;
    }

    public void setSDKListener(ISdkResultListener listener) {
        this.listener = listener;
    }

    public void init(String appid, Activity activity) {
        this.clientParamsInfo = new ClientParamsInfo(appid);
        this.context = activity;
        ReflectFactory.getInstance().init(activity);
        // A null result means no channel is configured, so init reports onInitFailed and leaves
        // channel null.
        this.channel = (IChannel) ReflectFactory.getInstance().getChannelInterfaceObj(1);
        if (this.channel == null) {
            Log.e("MultiSDK", "初始化失败 没有渠道");
            this.listener.onInitFailed("没有渠道");
            return;
        }
        Log.i("MultiSDK", "初始化成功 channel = " + this.channel.getClass().getName());
        this.listener.onInitSuccess();
    }

    public ClientParamsInfo getClientParamsInfo() {
        return clientParamsInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The current activity.
     */
    public Activity getContext() {
        return context;
    }

    /**
     * Builds a Handler on the main looper and posts, so the runnable always runs later on the main
     * thread, even when the caller is already there.
     */
    public void runMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void login(Activity activity) {
        // The flag is cleared here so a plain login is never reported as a switch left over from
        // an earlier one.
        this.isSwitchAccount = false;
        this.channel.login(activity);
    }

    public void switchAccount(Activity activity) {
        this.isSwitchAccount = true;
        this.channel.login(activity);
    }

    /**
     * The channel hands over the account it logged in with; the channel's login server checks it.
     */
    public void onChannelLogin(Map params, Activity activity) {
        // Adds the appid to the channel's own map, for example next to the debug channel's account
        // entry, so the caller's map is changed.
        params.put("gid", this.clientParamsInfo.getAppid());
        ReflectFactory.getInstance().login(params, activity, new IApiCallback() {
            @Override
            public void doSucess(UserInfo userInfo) {
                // For example, switchAccount sets the flag and the channel's login ends here, so
                // the game gets onSwitchAccountSuccess; the flag is reset so that the next plain
                // login is reported normally.
                if (isSwitchAccount) {
                    isSwitchAccount = false;
                    listener.onSwitchAccountSuccess(userInfo);
                } else {
                    listener.onLoginSuccess(userInfo);
                }
            }
        });
    }

    /**
     * Cancel and failure use the same flag test as success and also reset it.
     */
    public void onLoginCancel() {
        if (this.isSwitchAccount) {
            this.isSwitchAccount = false;
            this.listener.onSwitchAccountCancel();
        } else {
            this.listener.onLoginCancel();
        }
    }

    public void onLoginFailed(String msg) {
        if (this.isSwitchAccount) {
            this.isSwitchAccount = false;
            this.listener.onSwitchAccountFailed(msg);
        } else {
            this.listener.onLoginFailed(msg);
        }
    }

    public void showFloatWindow(Activity activity) {
        this.channel.showFloatWindow(activity);
    }

    public void pay(OrderInfo orderInfo, Activity activity) {
        // The channel's pay is not called from here; the channel reports the outcome later through
        // onPaySuccess, onPayFailed or onPayCancel.
        ReflectFactory.getInstance().createOrder(orderInfo, this.channel, activity);
    }

    public void onPaySuccess(OrderInfo orderInfo) {
        // Success passes the server's order id, the game's order id and the ext string; failure
        // and cancel pass only the game's order id.
        this.listener.onPaySuccess(orderInfo.getOrderId(), orderInfo.getCpOrderId(), orderInfo.getExtString());
    }

    public void onPayFailed(OrderInfo orderInfo, String errMsg) {
        this.listener.onPayFailed(orderInfo.getCpOrderId(), errMsg);
    }

    public void onPayCancel(OrderInfo orderInfo) {
        this.listener.onPayCancel(orderInfo.getCpOrderId());
    }

    public void setRoleInfo(RoleInfo roleInfo, int dataType, Activity activity) {
        ReflectFactory.getInstance().submitRoleInfo(roleInfo, dataType, this.channel, activity);
    }

    public void onSetRoleInfoSuccess() {
        this.listener.onSetRoleInfoSuccess();
    }

    public void onSetRoleInfoFailed(String msg) {
        this.listener.onSetRoleInfoFailed(msg);
    }

    public void logout(Activity activity) {
        // The game is told of success as soon as the channel's logout returns; nothing in this
        // class reports onLogoutFailed.
        this.channel.logout(activity);
        this.listener.onLogoutSuccess();
    }

    public void exit(Activity activity) {
        // Reports exit success straight away without asking the channel.
        this.listener.onExitSuccess();
    }

    public boolean isSupportExitDialog() {
        return this.channel != null && this.channel.isSupportExitDialog();
    }

    /**
     * The last activity to pass any lifecycle call becomes the current one.
     */
    public void onLifecycle(Activity activity) {
        this.context = activity;
    }

    public void onDestroy(Activity activity) {
        // Compares identity: with A then B current, destroying A keeps B, and destroying B clears
        // the context.
        if (this.context == activity) {
            this.context = null;
        }
    }
}
