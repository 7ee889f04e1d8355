/*
 * Bridges the framework facade (JyslSDK, PrileLorConfig, PartnerController) to the Game8USDK
 * channel SDK through a lazily created singleton. InitSDK stores the host activity and starts
 * framework init, and initChannelSDK runs next: it registers one listener and then calls
 * Game8USDK.init. That listener turns each channel event into a numeric result on JyslSDK's result
 * callback. Login runs from channel login through onLoginSuccess and vLogin to the server check in
 * loginVerifyToken, which fills the uid and account later sent on logout. pay gets a server order
 * id before handing an OrderInfo to the channel; role reports and activity lifecycle calls are
 * forwarded with the stored activity.
 */
package com.prilelor.dralevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dcproxy.framework.DcInit;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.StringUtil;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.dralevex.plugin.ProxyPayPlugin;
import com.dralevex.sdk.Game8USDK;
import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.ISdkResultListener;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPluginSDK {

    private final String TAG = "9130-dralevex";
    private static volatile ProxyPluginSDK instance;
    /**
     * Set by InitSDK and onCreate and cleared in onExitSuccess; most forwarding methods below
     * return silently while it is null.
     */
    private Activity mActivity;
    private String appid;
    /**
     * Overwritten by both login success and switch success, and sent as the order uid in sdkPay.
     */
    private String draleVexUid; // 骏娱用户id
    /**
     * Filled from PrileLorConfig only after the server accepts a login, so the code 7 payloads
     * carry the account that was verified last.
     */
    private String mUid;
    private String mAccount; // 9130账号
    /**
     * Set only in onSwitchAccountSuccess and cleared by login() once the stored switch token has
     * been used.
     */
    private boolean isSwitchAccount2Login; // 切换账号重新登录
    private String draleVexSwitchAccount2Token; // 切换账号token

    /**
     * Double-checked locking: the volatile field makes sure a second thread never sees a partly
     * built instance, and the lock is taken only while the instance is still null.
     */
    public static ProxyPluginSDK getInstance() {
        if (instance == null) {
            synchronized (ProxyPluginSDK.class) {
                if (instance == null) {
                    instance = new ProxyPluginSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before initChannelSDK, because that method passes mActivity to Game8USDK.init.
     */
    public void InitSDK() {
        //初始化获取activity
        mActivity = JyslSDK.getInstance().getActivity();
        DcInit.getInstance().beginInit();
    }

    /**
     * 平台标准接口初始化
     */
    public void initChannelSDK() {
        //配置SDK监听器,在init之前配置
        Game8USDK.getInstance().setSDKListener(new ISdkResultListener() {
            // Marks the framework as initialised before reporting code 1, so the callback already
            // sees the init flag set.
            @Override
            public void onInitSuccess() {
                DcLogUtil.d(TAG, "初始化成功");
                PrileLorConfig.getInstance().setIsInit(true);
                JSONObject data = new JSONObject();
                try {
                    data.put("game_id", PrileLorConfig.JYSL_GAMEID);
                    data.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                    data.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                    data.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                    // If building the JSON throws, the exception is only printed and the result
                    // callback is never called.
                    JyslSDK.getInstance().getResultCallback().onResult(1, data);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Reports code 2 with the same game, partner, channel and package fields as the
            // success path.
            @Override
            public void onInitFailed(String s) {
                DcLogUtil.e(TAG, "初始化失败: " + s);
                JSONObject data = new JSONObject();
                try {
                    data.put("game_id", PrileLorConfig.JYSL_GAMEID);
                    data.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
                    data.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
                    data.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
                    JyslSDK.getInstance().getResultCallback().onResult(2, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Channel login gives only the uid and token; the game session starts only after
            // vLogin has checked them with the server.
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                draleVexUid = userInfo.getUid();
                String token = userInfo.getToken();
                DcLogUtil.d(TAG, "登录成功 draleVexUid: " + draleVexUid);
                vLogin(token, draleVexUid);
            }

            @Override
            public void onLoginCancel() {
                DcLogUtil.d(TAG, "登录取消");
            }

            // Reports code 4, then restarts login when Game_Type is "h5" (also the default when
            // unset), so an H5 game prompts again after every failure.
            @Override
            public void onLoginFailed(String s) {
                DcLogUtil.d(TAG, "登录失败: " + s);
                JyslSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                String gameType = PlatformConfig.getInstance().getData("Game_Type", "h5");
                if (gameType.equals("h5")){
                    login();
                }
            }

            // Verification is not done here: the token and flag are kept so that the next login()
            // call verifies them instead of opening the channel login screen.
            @Override
            public void onSwitchAccountSuccess(UserInfo userInfo) {
                draleVexUid = userInfo.getUid(); // 切换成功后返回的用户数据
                draleVexSwitchAccount2Token = userInfo.getToken(); // 切换账号token
                isSwitchAccount2Login = true;
                DcLogUtil.d(TAG, "切换账号成功");
                PrileLorConfig.getInstance().setIsLogin(false);
                JSONObject data = new JSONObject();
                try {
                    // mUid and mAccount still hold the previously verified account, because they
                    // change only in loginVerifyToken.
                    data.put("uid", mUid);
                    data.put("account", mAccount);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                JyslSDK.getInstance().getResultCallback().onResult(7, data);
                String gameType = PlatformConfig.getInstance().getData("Game_Type", "h5");
                // For H5 games login() runs at once and uses the switch token just stored; for
                // other game types it is used whenever the game next calls login().
                if (gameType.equals("h5")){
                    login();
                }
            }

            @Override
            public void onSwitchAccountCancel() {

            }

            @Override
            public void onSwitchAccountFailed(String s) {

            }

            // Sends the same code 7 as a switch, with the last verified uid and account, and
            // relogs H5 games in the same way.
            @Override
            public void onLogoutSuccess() {
                DcLogUtil.d(TAG, "退出账号成功");
                PrileLorConfig.getInstance().setIsLogin(false);
                JSONObject data = new JSONObject();
                try {
                    data.put("uid", mUid);
                    data.put("account", mAccount);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                JyslSDK.getInstance().getResultCallback().onResult(7, data);
                String gameType = PlatformConfig.getInstance().getData("Game_Type", "h5");
                if (gameType.equals("h5")){
                    login();
                }
            }

            @Override
            public void onLogoutFailed(String s) {

            }

            @Override
            public void onSetRoleInfoSuccess() {
                DcLogUtil.d(TAG, "角色上报成功");
            }

            @Override
            public void onSetRoleInfoFailed(String s) {
                DcLogUtil.d(TAG, "角色上报失败: " + s);
            }

            @Override
            public void onPaySuccess(String orderId, String cpOrderId, String extString) {
                DcLogUtil.d(TAG, "支付成功 orderId: " + orderId + "  cpOrderId: " + cpOrderId + "  extString: " + extString);
                JyslSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
            }

            @Override
            public void onPayCancel(String cpOrderId) {
                DcLogUtil.d(TAG, "支付取消 cpOrderId: " + cpOrderId);
                JyslSDK.getInstance().getResultCallback().onResult(13, StringUtil.toJSON("{msg:'支付取消'}"));
            }

            @Override
            public void onPayFailed(String cpOrderId, String errMsg) {
                DcLogUtil.e(TAG, "支付失败: cpOrderId: " + cpOrderId + "  errMsg:" + errMsg);
                JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
            }

            // Reached after the channel exit flow confirms, from onBackPressed or elsewhere; it
            // ends the activity and then the whole process.
            @Override
            public void onExitSuccess() {
                if (mActivity != null) {
                    mActivity.finish();
                    mActivity = null;
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onExitFailed(String s) {

            }
        });
        // appid is kept in a field because sdkPay also puts it on every order.
        appid = PlatformConfig.getInstance().getData("appid", "");
        DcLogUtil.d(TAG, "开始初始化 appid: " + appid);
        Game8USDK.getInstance().init(appid, mActivity);
    }

    /**
     * Example: after a switch with a non-empty uid and token, the first call verifies them
     * directly and clears the flag and token, and the next call opens the channel login. If either
     * value is empty, the flag stays set and channel login is shown.
     */
    public void login() {
        if (isSwitchAccount2Login && !TextUtils.isEmpty(draleVexSwitchAccount2Token) && !TextUtils.isEmpty(draleVexUid)) {
            DcLogUtil.d(TAG, "是切换账号重新登录");
            isSwitchAccount2Login = false;
            vLogin(draleVexSwitchAccount2Token, draleVexUid);
            draleVexSwitchAccount2Token = "";
        } else {
            Game8USDK.getInstance().login(mActivity);
        }
    }

    //进行登录验证
    private void vLogin(String token, String uid) {
        // TreeMap keeps the keys in sorted order, jy_token before jy_uid, when the map reaches
        // authLogin.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("jy_uid", uid);
        params.put("jy_token", token);
        //显示浮点
        Game8USDK.getInstance().showFloatWindow(mActivity);
        loginVerifyToken(params);
    }

    /**
     * Called for both fresh logins and switch logins; only on success does the framework login
     * flag become true.
     */
    public void loginVerifyToken(SortedMap<String, String> params) {
        PartnerController.authLogin(params, new PartnerController.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                DcLogUtil.d("loginVerifyToken", "onSuccess data: " + data);
                // Copies PrileLorConfig.sUid and sAccount as they stand when this callback runs.
                mUid = PrileLorConfig.sUid;
                mAccount = PrileLorConfig.sAccount;
                PrileLorConfig.getInstance().setIsLogin(true);
            }

            @Override
            public void onFaile(String error) {
                DcLogUtil.e("loginVerifyToken", "onFaile msg: " + error);
                // Each server rejection starts another login for H5 games; other game types stay
                // logged out until the game calls login().
                String gameType = PlatformConfig.getInstance().getData("Game_Type", "h5");
                if (gameType.equals("h5")){
                    login();
                }
            }
        });
    }

    /**
     * Without a framework uid or token this starts login and drops the payment request instead of
     * queuing it; without an activity it does nothing.
     */
    public void pay(DcPayParam payParam) {
        if (mActivity == null) {
            return;
        }
        if (TextUtils.isEmpty(PrileLorConfig.sUid) || TextUtils.isEmpty(PrileLorConfig.sToken)) {
            login();
        }else {
            DcLogUtil.d(TAG, "start get orderId");
            ProxyPayPlugin.payOrderId(mActivity, PrileLorConfig.sUid, payParam, new PartnerController.SuccessCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    DcLogUtil.d("get orderId success");
                    try{
                        // A missing orderId leaves an empty string, which then becomes the
                        // cpOrderId and extString of the channel order.
                        String orderId = "";
                        if (data.has("orderId")) {
                            orderId = data.getString("orderId");
                        }
                        payParam.setOrderID(orderId);
                        // Example: payType 1, a missing payType, or an unlisted value such as 5
                        // all reach sdkPay; 2 and 3 break out without paying or reporting a
                        // result.
                        int payType = 1; //默认支付方式为SDK模式支付
                        if (data.has("payType")) {
                            payType = data.getInt("payType");
                        }
                        switch (payType) {
                            case 3:
                                break;
                            case 2:
                                break;
                            case 1://SDK
                            default:
                                sdkPay(payParam);
                                break;
                        }
                    }catch (JSONException e) {
                        // A wrongly typed field, such as a non-numeric payType, ends here with no
                        // result sent to the game.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFaile(String error) {
                    // A server order failure reports the same code 11 as a channel payment
                    // failure, so the game cannot tell the two apart.
                    DcLogUtil.e("wanxin get orderId failed - Exception: " + error);
                    JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                }
            });
        }
    }

    /**
     * The server order id goes into both cpOrderId and extString, so the channel's pay callbacks
     * return the id the server issued.
     */
    private void sdkPay(DcPayParam payParam) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setUid(draleVexUid);
        orderInfo.setAppId(appid);
        orderInfo.setServerId(payParam.getServerId());
        orderInfo.setServerName(payParam.getServerName());
        orderInfo.setRoleId(payParam.getRoleId());
        orderInfo.setRoleName(payParam.getRoleName());
        orderInfo.setRoleLevel(String.valueOf(payParam.getRoleLevel()));
        orderInfo.setCpOrderId(payParam.getOrderID());
        // Money is the decimal string of getPrice() as it stands, with no unit conversion; count
        // is always one item.
        orderInfo.setMoney(String.valueOf(payParam.getPrice()));
        orderInfo.setProductId(payParam.getProductId());
        orderInfo.setProductName(payParam.getProductName());
        orderInfo.setProductDesc(payParam.getProductDesc());
        orderInfo.setCount("1");
        orderInfo.setQuantifier("个");
        // Seconds since the epoch: a clock value of 12345678 ms gives "12345".
        orderInfo.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        orderInfo.setExtString(payParam.getOrderID());
        Game8USDK.getInstance().pay(orderInfo, mActivity);
    }

    /**
     * The action types 2, 3 and 4 passed by these three methods tell the channel which event the
     * role data belongs to.
     */
    public void createRole() {
        DcLogUtil.d(TAG, "角色上报 创角");
        submitRoleData(PrileLorConfig.onCreateRoleInfo, 2);
    }

    public void enterGame() {
        DcLogUtil.d(TAG, "角色上报 进入游戏");
        submitRoleData(PrileLorConfig.onEnterRoleInfo, 3);
    }

    public void roleUpLevel() {
        DcLogUtil.d(TAG, "角色上报 升级");
        submitRoleData(PrileLorConfig.onLevelUpRoleInfo, 4);
    }

    private void submitRoleData(DcRoleParam roleParam, int actionType) {
        // When the game has not stored role data for that event in PrileLorConfig, no report is
        // sent and no result is given.
        if (roleParam == null) {
            return;
        }
        RoleInfo userExtraData = new RoleInfo();
        userExtraData.setRoleId(roleParam.getRoleId());
        userExtraData.setRoleName(roleParam.getRoleName());
        userExtraData.setRoleLevel(String.valueOf(roleParam.getRoleLevel()));
        userExtraData.setServerId(roleParam.getServerId());
        userExtraData.setServerName(roleParam.getServerName());
        userExtraData.setRoleCreateTime(roleParam.getRoleCreateTime());
        //主要用语战力排行显示
        userExtraData.setFightValue(roleParam.getRolePower());
        //货币数量  必须传字符串
        userExtraData.setMoneyNum("");
        //vip等级 必须传字符串
        userExtraData.setVip("");
        // An empty level time, or the literal "11111", is replaced by the current time in seconds.
        if (!TextUtils.isEmpty(roleParam.getRoleLevelTime()) && !"11111".equals(roleParam.getRoleLevelTime())) {
            userExtraData.setRoleLevelTime(roleParam.getRoleLevelTime());
        } else {
            userExtraData.setRoleLevelTime(String.valueOf(System.currentTimeMillis() / 1000));
        }
        /**
         * 以下字段是非必要字段
         */
        //所属工会的id 字符串
        userExtraData.setPartyId("");
        //所属工会的名字
        userExtraData.setPartyName("");
        //工会成员的id
        userExtraData.setPartyRoleId("");
        //工会成员的名字
        userExtraData.setPartyRoleName("");
        //角色性别
        userExtraData.setGender("");
        //职业id
        userExtraData.setProfessionId("");
        //职业
        userExtraData.setProfession("");
        //角色好友列表
        userExtraData.setFriendList("");
        //扩展字段
        userExtraData.setAttach("");
        // The outcome is only logged, through onSetRoleInfoSuccess or onSetRoleInfoFailed.
        Game8USDK.getInstance().setRoleInfo(userExtraData, actionType, mActivity);
    }

    /**
     * Results arrive through onLogoutSuccess, which sends code 7 and, for H5 games, starts login
     * again.
     */
    public void logout() {
        if (mActivity == null) {
            return;
        }
        DcLogUtil.d(TAG, "调用登出");
        Game8USDK.getInstance().logout(mActivity);
    }

    /**
     * Refreshes mActivity in case the host activity was recreated, so later forwarding calls use
     * the current one.
     */
    public void onCreate(Bundle bundle){
        mActivity = JyslSDK.getInstance().getActivity();
        Game8USDK.getInstance().onCreate(mActivity);
    }

    /**
     * Each lifecycle forwarder below does nothing before InitSDK or onCreate has set the activity,
     * and nothing after exit has cleared it.
     */
    public void onResume() {
        if (mActivity != null) {
            Game8USDK.getInstance().onResume(mActivity);
        }
    }

    public void onPause() {
        if (mActivity != null) {
            Game8USDK.getInstance().onPause(mActivity);
        }
    }

    public void onStop() {
        if (mActivity != null) {
            Game8USDK.getInstance().onStop(mActivity);
        }
    }

    public void onRestart() {
        if (mActivity != null) {
            Game8USDK.getInstance().onRestart(mActivity);
        }
    }

    public void onDestroy() {
        if (mActivity != null) {
            Game8USDK.getInstance().onDestroy(mActivity);
        }
    }

    public void onStart() {
        if (mActivity != null) {
            Game8USDK.getInstance().onStart(mActivity);
        }
    }

    public void onNewIntent(Intent intent) {
        if (mActivity != null) {
            Game8USDK.getInstance().onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivity != null) {
            Game8USDK.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }

    /**
     * These host hooks are accepted but not passed on to the channel SDK.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void applicationOnCreate(Context context) {
    }

    public void attachBaseContext(Context base) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        //屏幕方向改变  横竖屏改变的时候调用
    }

    /**
     * Returns true in every branch, so the host never runs its own back handling. With the
     * channel's exit dialog, exit is called directly; otherwise a confirm dialog calls exit only
     * on the positive button. A confirmed exit ends in onExitSuccess.
     */
    public boolean onBackPressed() {
        //点击物理返回键进行退出
        if (mActivity == null){
            return true;
        }
        if (Game8USDK.getInstance().isSupportExitDialog()) {
            //是否支持退出
            Game8USDK.getInstance().exit(mActivity);
            return true;
        } else {
            //不支持退出弹窗 游戏自己处理退出逻辑
            new AlertDialog.Builder(mActivity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //调用SDK退出接口
                            Game8USDK.getInstance().exit(mActivity);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        return true;
    }
}
