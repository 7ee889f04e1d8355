/*
 * Runs the Unity game on Android and bridges it to the JyslSDK for login, payment and role
 * reports, to Bugly crash reporting and to a permission helper. Unity calls the public methods by
 * name with one string argument. That string is ignored, a plain value or JSON text; JSON is
 * parsed into SDK parameter objects. Results flow back through the SDK callback set in onCreate,
 * which turns result codes into "TYPE|json" messages that SendMessageToUnity delivers. Lifecycle
 * and activity-start calls are forwarded to the SDK singleton, and onCreate must register the
 * callback and set mContext before the SDK and Bugly are initialised.
 */
package com.melsaria.a9;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.callback.DcResultCallback;
import com.dcproxy.framework.plugin.DcOaid;
import com.dcproxy.openapi.JyslSDK;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class A9UnityPlayerActivity extends UnityPlayerActivity {

    /**
     * Log tag for every Log.d call in this class; the Bugly log methods use their own fixed tags
     * instead.
     */
    private static final String Tag = "SDK";
    /**
     * Milliseconds the splash view stays over the game before the posted task removes it.
     */
    private static final int SPLASH_REMOVE_DELAY_TIME = 3000;
    private static final String BuglyId = "YOUR_BUGLY_APP_ID";
    /**
     * Set to true only when the SDK reports result code 1.
     */
    private boolean isInitSuccess = false;
    /**
     * One Toast shared by all showToast calls, so a new text replaces the one on screen instead of
     * queueing another toast.
     */
    public static Toast toast;
    /**
     * Application context stored in onCreate; the Bugly methods that use it expect onCreate to
     * have run first.
     */
    public static Context mContext;
    /**
     * Permission helper that checks and requests permissions and turns the system's permission
     * result into JSON for Unity.
     */
    private A9AndroidPermissions a9AndroidPermissions = new A9AndroidPermissions();

    /**
     * SDK
     * 重写 Activity Create 方法
     * @param savedInstanceState 参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The superclass runs first so the content view exists before showSplashView looks up
        // android.R.id.content and adds the splash on top of it.
        super.onCreate(savedInstanceState);

        //Game SDK: 初始化相关
        //显示启动页
        showSplashView(A9UnityPlayerActivity.this);
        //Bugly
        mContext = getApplicationContext();
        // mContext is assigned on the line above because Bugly is initialised with it here.
        CrashReport.initCrashReport(mContext, BuglyId, false);// 初始化Bugly
        //SDK 结果回调
        JyslSDK.getInstance().setResultCallback(new DcResultCallback() {
            // The callback is registered before JyslSDK init is called below, so the init result
            // reaches this switch. Codes not listed here are ignored.
            @Override
            public void onResult(int code, JSONObject jsonObject) {
                // Codes 1–4 cover init and login, 7–8 cover logout. Only 1, 3, 4 and 7 produce a
                // message to Unity; 8 is just logged.
                switch (code) {
                    case 1:  //初始化成功
                        Log.d(Tag , "初始化成功");
                        isInitSuccess = true;
                        OnSDKInitSuccess();
                        break;
                    case 2: //初始化失败
                        Log.d(Tag , "初始化失败");
                        // An init failure starts init again at once, with no counter, so each
                        // failure leads to one more attempt.
                        JyslSDK.getInstance().init(A9UnityPlayerActivity.this);
                        break;
                    case 7://注销成功
                        Log.d(Tag , "注销成功");
                        OnSDKLogoutSuccess();
                        break;
                    case 8: //注销失败
                        Log.d(Tag , "注销失败");
                        break;
                    case 3: //登录成功
                        Log.d(Tag , "登录成功");
                        try {
                            // A missing "userid" or "token" key throws JSONException, which is
                            // caught below, so Unity then gets neither a login-success nor a
                            // login-failure message.
                            String UserID = jsonObject.getString("userid");
                            String Token = jsonObject.getString("token");
                            OnSDKLoginSuccess(UserID, Token );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4: //登录失败
                        Log.d(Tag , "登录失败");
                        OnSDKLoginFailure();
                        break;
                    case 9:
                        try {
                            jsonObject.optInt("state");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        //SDK：初始化
        JyslSDK.getInstance().init(this);
        // SDK init is requested before the SDK's own onCreate hook receives the saved state.
        JyslSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * SDK
     * 重写 Activity 相关方法
     * @param intent
     */
    @Override
    public void startActivity(Intent intent) {
        // The SDK sees each intent before the platform starts the activity; RestartApp's
        // startActivity call also passes through here.
        JyslSDK.getInstance().startActivity(intent);
        super.startActivity(intent);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same order as startActivity: the SDK is told the intent and request code, then the
        // superclass starts it.
        JyslSDK.getInstance().startActivityForResult(intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }
    @Override
    public Resources getResources() {
        // The application and the default Resources go to the SDK, and whatever it returns is used
        // as this activity's resources.
        return JyslSDK.getInstance().getResources(getApplication(),super.getResources());
    }
    @Override
    public ClassLoader getClassLoader() {
        // Same pattern as getResources: the SDK gets the default class loader and its return value
        // becomes this activity's class loader.
        return JyslSDK.getInstance().getClassLoader(getApplication(),super.getClassLoader());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JyslSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onStart() {
        super.onStart();
        JyslSDK.getInstance().onStart();
    }
    @Override
    protected void onPause() {
        super.onPause();
        JyslSDK.getInstance().onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Before the SDK resumes, the focus-changed handler is called with true on every resume,
        // even when the window has not reported focus.
        onWindowFocusChanged(true);
        JyslSDK.getInstance().onResume();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JyslSDK.getInstance().onNewIntent(intent);
    }
    @Override
    protected void onStop() {
        super.onStop();
        JyslSDK.getInstance().onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JyslSDK.getInstance().onDestroy();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        JyslSDK.getInstance().onRestart();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        JyslSDK.getInstance().onSaveInstanceState(outState);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JyslSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * SDK
     * 登录方法
     */
    private void login(){
        JyslSDK.getInstance().login();
        Log.d(Tag , "Login");
    }

    /**
     * SDK
     * 注销方法
     */
    private void logout(){
        JyslSDK.getInstance().logout();
        Log.d(Tag , "logout");
    }

    /**
     * SDK
     * 退出游戏弹框
     */
    private boolean exit(){
        // A false return from the SDK's back handler means it did not take the back press, so the
        // game has to handle exit itself. True means the SDK handles it.
        if(!JyslSDK.getInstance().onBackPressed()){
            Log.d(Tag , "game exit");
            return false ;
        }
        Log.d(Tag , "sdk exit");
        return true ;
    }

    /**
     * SDK
     * 支付下单
     */
    private void payOrder(final int price ,
                          final String productId,
                          final String productName,
                          final String productDesc,
                          final String roleId,
                          final int roleLevel,
                          final String roleName,
                          final String serverId,
                          final String serverName,
                          final String vip,
                          final String cpBill,
                          final String extension)
    {
        DcPayParam payParam = new DcPayParam();
        payParam.setCpBill(cpBill);//游戏平台订单号
        payParam.setProductId(productId);
        payParam.setProductName(productName);
        payParam.setProductDesc(productDesc);
        payParam.setServerId(serverId);
        payParam.setServerName(serverName);
        payParam.setRoleId(roleId);
        payParam.setRoleName(roleName);
        payParam.setRoleLevel(roleLevel);
        payParam.setPrice(price);
        payParam.setExtension(extension);
        // The order creation time is taken here in epoch milliseconds and is not supplied by
        // Unity.
        payParam.setCreteTime(System.currentTimeMillis());//创建订单时间戳
        JyslSDK.getInstance().pay(payParam);

    }

    /**
     * SDK
     * 上报创角信息
     */
    private void reportCreateRole(final String roleId,
                                  final String roleName,
                                  final int roleLevel,
                                  final String serverId,
                                  final String serverName,
                                  final String createTime)
    {
        DcRoleParam DcRoleParam = new DcRoleParam();
        DcRoleParam.setRoleId(roleId);
        DcRoleParam.setRoleName(roleName);
        DcRoleParam.setRoleLevel(roleLevel);
        DcRoleParam.setServerId(serverId);
        DcRoleParam.setServerName(serverName);
        DcRoleParam.setRoleCreateTime(createTime);
        JyslSDK.getInstance().createRole(DcRoleParam);
    }

    /**
     * SDK
     * 上报进入游戏信息
     */
    private void reportEnterGame(final String roleId,
                           final String roleName,
                           final int roleLevel,
                           final String serverId,
                           final String serverName,
                           final String createTime)
    {
        DcRoleParam DcRoleParam = new DcRoleParam();
        DcRoleParam.setRoleId(roleId);
        DcRoleParam.setRoleName(roleName);
        DcRoleParam.setRoleLevel(roleLevel);
        DcRoleParam.setServerId(serverId);
        DcRoleParam.setServerName(serverName);
        DcRoleParam.setRoleCreateTime(createTime);
        JyslSDK.getInstance().enterGame(DcRoleParam);
    }

    /**
     * SDK
     * 上报角色升级信息
     */
    private void reportRoleUpLevel(final String roleId,
                                   final String roleName,
                                   final int roleLevel,
                                   final String serverId,
                                   final String serverName,
                                   final String createTime,
                                   final String levelTime)
    {
        DcRoleParam DcRoleParam = new DcRoleParam();
        DcRoleParam.setRoleId(roleId);
        DcRoleParam.setRoleName(roleName);
        DcRoleParam.setRoleLevel(roleLevel);
        DcRoleParam.setServerId(serverId);
        DcRoleParam.setServerName(serverName);
        DcRoleParam.setRoleCreateTime(createTime);
        DcRoleParam.setRoleLevelTime(levelTime);
        JyslSDK.getInstance().roleUpLevel(DcRoleParam);
    }

    /**
     * SDK
     * 客户调查反馈
     */
    private void reportGuestionnaire(){
        // TreeMap keeps keys sorted, so the SDK receives "GameId" before "GamePkg".
        SortedMap<String,String> map = new TreeMap<>();
        map.put("GameId", JyslSDK.getInstance().getGameId());
        map.put("GamePkg", JyslSDK.getInstance().getGamePkg());
        JyslSDK.getInstance().Guestionnaire(map);
    }

    /**
     * SDK Splash
     * 启动页方法
     */
    private void showSplashView(final Activity activity) {
        // The "game_splash" tag check lets a second call reuse an existing splash instead of
        // stacking another view.
        final ViewGroup root = activity.findViewById(android.R.id.content);
        if (root.findViewWithTag("game_splash") == null) {
            View background = new View(activity);
            background.setClickable(true);
            background.setTag("game_splash");
            // The view is clickable so taps on the splash are consumed and do not reach the Unity
            // view under it.
            background.setBackgroundResource(R.drawable.splash_bg);
            root.addView(background);
        }
        // The removal runs after SPLASH_REMOVE_DELAY_TIME. Called from onCreate at time t, the
        // splash goes away at t+3000 ms.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                View background = root.findViewWithTag("game_splash");
                // The splash is removed only if it is still there and the activity is not
                // finishing; in that case Unity gets SDK_REMOVE_SPLASH, otherwise no message is
                // sent.
                if (background != null && !activity.isFinishing()) {
                    root.removeView(background);
                    OnSDKRemoveSplash();
                }
            }
        }, SPLASH_REMOVE_DELAY_TIME);
    }
    //Android Toast
    private void showToast(final String text) {
        // The work is posted to the UI thread because a Toast has to be created and updated there;
        // the static toast is only touched inside this Runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first call creates the toast from mContext, so mContext must already be set.
                // Later calls reset text and duration on the same object.
                if (toast == null) {
                    toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
                } else {
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setText(text);
                }
                toast.show();
            }
        });
    }

    /**
     * Unity SDK Mono 执行
     * SDK 初始化成功
     */
    private void OnSDKInitSuccess(){
        try {
            JSONObject sdkData = new JSONObject();
            // An empty JSONObject turns into "{}", so Unity receives "SDK_INIT_SUCCESS|{}".
            this.SendMessageToUnity(SDKMessageType.SDK_INIT_SUCCESS, sdkData.toString());
            Log.d(Tag , "OnSDKInitSuccess");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unity SDK Mono 执行
     * SDK 初始化失败
     * @param msg       失败原因
     */
    private void OnSDKInitFailure(final String msg) {
        try {
            JSONObject sdkData = new JSONObject();
            sdkData.put("data", msg);
            this.SendMessageToUnity(SDKMessageType.SDK_INIT_FAIL, sdkData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unity SDK Mono 执行
     * SDK 登录成功
     * @param userId    用户 ID
     * @param Token     Token AuthToken
     */
    private void OnSDKLoginSuccess(String userId , String Token) {
        try {
            JSONObject sdkData = new JSONObject();
            // The SDK key "userid" reaches Unity as "userID", with the token under "token".
            sdkData.put("userID", userId);
            sdkData.put("token", Token);
            this.SendMessageToUnity(SDKMessageType.SDK_LOGIN_SUCCESS, sdkData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unity SDK Mono 执行
     * SDK 登录失败
     */
    private void OnSDKLoginFailure(){
        try {
            JSONObject sdkData = new JSONObject();
            this.SendMessageToUnity(SDKMessageType.SDK_LOGIN_FAIL, sdkData.toString());
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unity SDK Mono 执行
     * SDK 注销成功
     */
    private void OnSDKLogoutSuccess() {
        try {
            JSONObject sdkData = new JSONObject();
            this.SendMessageToUnity(SDKMessageType.SDK_LOGOUT_SUCCESS, sdkData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unity SDK Mono 执行
     * SDK 移除启动页
     */
    private void OnSDKRemoveSplash() {
        try {
            JSONObject sdkData = new JSONObject();
            this.SendMessageToUnity(SDKMessageType.SDK_REMOVE_SPLASH, sdkData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unity SDK Mono 执行
     * SDK 初始化
     */
    public void InitSDK(String inPut){
        // The string argument is not read; this starts another SDK init, and its result goes
        // through the callback set in onCreate.
        JyslSDK.getInstance().init(this);
    }

    /**
     * Unity SDK Mono 执行
     * SDK 登录
     */
    public void SDKLogin(String inPut) {
        login();
    }

    /**
     * Unity SDK Mono 执行
     * SDK 注销
     */
    public void SDKLogout(String inPut){
        logout();
    }

    /**
     * Unity SDK Mono 执行
     * SDK 退出游戏
     */
    public boolean SDKExitGame(String inPut){
        // Returns exit()'s result: true means the SDK handles the exit, false means Unity should
        // close the game itself.
        return exit();
    }

    /**
     * Unity SDK Mono 执行
     * SDK 基础信息 获取 APPGamePKG
     */
    public String SDKGetGamePKG(String InPut){
        return JyslSDK.getInstance().getGamePkg();
    }

    /**
     * Unity SDK Mono 执行
     * SDK 获取合作商 ID
     */
    public String SDKGetPartnerID(String InPut){
        return JyslSDK.getInstance().getSdkPartnerid();
    }

    /**
     * Unity SDK Mono 执行
     * SDK 获取 GameID
     */
    public String SDKGetGameID(String InPut){
        return JyslSDK.getInstance().getGameId();
    }

    /**
     * Unity SDK Mono 执行
     * SDK 上报创角信息
     * @param inPut Json 数据串
     */
    public void SDKReportCreateRole(String inPut) {
        try {
            // Unity sends JSON with keys roleID, roleName, roleLevel, serverID, serverName and
            // createTime. A missing key, a non-numeric roleLevel or bad JSON throws JSONException,
            // so nothing is reported.
            JSONObject jsInPut = new JSONObject(inPut);
            String roleID = jsInPut.getString("roleID");
            String roleName = jsInPut.getString("roleName");
            // getInt also converts numeric text, so "roleLevel":"12" and "roleLevel":12 both give
            // 12.
            int roleLevel = jsInPut.getInt("roleLevel");
            String serverID = jsInPut.getString("serverID");
            String serverName = jsInPut.getString("serverName");
            String createTime = jsInPut.getString("createTime");
            reportCreateRole(
                    roleID,
                    roleName,
                    roleLevel,
                    serverID,
                    serverName,
                    createTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unity SDK Mono 执行
     * SDK 进入游戏
     * @param inPut Json 数据串
     */
    public void SDKReportEnterGame(String inPut){
        try {
            JSONObject jsInPut = new JSONObject(inPut);
            String roleID = jsInPut.getString("roleID");
            String roleName = jsInPut.getString("roleName");
            int roleLevel = jsInPut.getInt("roleLevel");
            String serverID = jsInPut.getString("serverID");
            String serverName = jsInPut.getString("serverName");
            String createTime = jsInPut.getString("createTime");
            reportEnterGame(
                    roleID,
                    roleName,
                    roleLevel,
                    serverID,
                    serverName,
                    createTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unity SDK Mono 执行
     * SDK 上报升级数据
     * @param inPut Json 数据串
     */
    public void SDKReportRoleUpLevel(String inPut){
        try {
            JSONObject jsInPut = new JSONObject(inPut);
            String roleID = jsInPut.getString("roleID");
            String roleName = jsInPut.getString("roleName");
            int roleLevel = jsInPut.getInt("roleLevel");
            String serverID = jsInPut.getString("serverID");
            String serverName = jsInPut.getString("serverName");
            String createTime = jsInPut.getString("createTime");
            String levelTime = jsInPut.getString("levelTime");
            reportRoleUpLevel(
                    roleID,
                    roleName,
                    roleLevel,
                    serverID,
                    serverName,
                    createTime,
                    levelTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unity SDK Mono 执行
     * SDK 创建订单
     * @param inPut Json 数据串
     */
    public void SDKPayOrder(String inPut) {
        try {
            JSONObject jsInPut = new JSONObject(inPut);
            // Payment keys use different casing from the role methods: "roleId" and "serverId"
            // instead of "roleID" and "serverID". The price must be convertible to an int.
            int price = jsInPut.getInt("price");
            String productId = jsInPut.getString("productId");
            String productName = jsInPut.getString("productName");
            String productDesc = jsInPut.getString("productDesc");
            String roleId = jsInPut.getString("roleId");
            int roleLevel = jsInPut.getInt("roleLevel");
            String roleName = jsInPut.getString("roleName");
            String serverId = jsInPut.getString("serverId");
            String serverName = jsInPut.getString("serverName");
            String vip = jsInPut.getString("vip");
            // The game's order number arrives under "orderID" and is stored as the SDK's cpBill.
            String cpBill = jsInPut.getString("orderID");
            String extension = jsInPut.getString("extension");
            payOrder(price,
                    productId,
                    productName,
                    productDesc,
                    roleId,
                    roleLevel,
                    roleName,
                    serverId,
                    serverName,
                    vip,
                    cpBill,
                    extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //消息中心
    public void CallMessage(String inPut){
        JyslSDK.getInstance().callMessage();
    }

    //客户调查反馈
    public void SDKGuestionnaire(String inPut){
        reportGuestionnaire();
    }

    //分享
    public void ShareImg(String path){
        JyslSDK.getInstance().shareImg(path);
    }

    //保存
    public void SaveImg(String path){
        JyslSDK.getInstance().saveImg(path);
    }

    /**
     * Unity SDK Mono 执行
     * SDK 获取 OAID
     */
    public String SDKGetOAID(String InPut) {
        // Returns whatever the OAID helper currently holds; the string argument is not read.
        return DcOaid.getInstance().getOaid();
    }
	
	/**
     * Unity SDK Mono 执行
     * SDK 展示 服务协议
     */
	public void SDKOpenUserAgreement(String InPut)
	{
		JyslSDK.getInstance().openUserAgreement();
	}
	
	/**
     * Unity SDK Mono 执行
     * SDK 展示 隐私政策
     */
	public void SDKOpenPrivacyPolicy(String InPut)
	{
		JyslSDK.getInstance().openPrivacyPolicy();
	}

    /**
     * Unity Bugly 执行
     * Bugly IsDevDevice
     */
    public void BuglySetIsDevelopmentDevice(String InPut) {
        boolean IsDevDevice = false;
        try {
            // Boolean.valueOf does not throw. "true" in any letter case gives true, and any other
            // text, including null, gives false.
            IsDevDevice = Boolean.valueOf(InPut);
        } catch (Exception e) { }
        CrashReport.setIsDevelopmentDevice(mContext,IsDevDevice);
    }

    /**
     * Unity Bugly 执行
     * Bugly PostCatchedException
     */
    public void BuglyPostCatchedException(String InPut) {
        // The Unity text becomes the message of a new Throwable, so Bugly records it with this
        // method's stack trace.
        CrashReport.postCatchedException(new Throwable(InPut));
    }

    /**
     * Unity Bugly 执行
     * Bugly Debug 信息
     */
    public void BuglyLogDebug(String InPut) {
        BuglyLog.d("BuglyLogDebug",InPut);
    }

    /**
     * Unity Bugly 执行
     * Bugly Warning 信息
     */
    public void BuglyLogWarning(String InPut) {
        BuglyLog.w("BuglyLogWarning",InPut);
    }

    /**
     * Unity Bugly 执行
     * Bugly Error 信息
     */
    public void BuglyLogError(String InPut) {
        BuglyLog.e("BuglyLogError",InPut);
    }

    /**
     * Unity Bugly 执行
     * Bugly 设置 UserID
     */
    public void BuglySetUserId(String InPut) {
        CrashReport.setUserId(InPut);
    }

    /**
     * Unity Bugly 执行
     * Bugly 设置 UserSceneTag
     */
    public void BuglySetUserSceneTag(String InPut) {
        // Text that is not a decimal int makes parseInt throw NumberFormatException, which is not
        // caught here. "42" sets scene tag 42.
        int TagID = Integer.parseInt(InPut);
        CrashReport.setUserSceneTag(getApplicationContext(), TagID);
    }

    /**
     * Unity Permission 权限助手
     */
    public int CheckPermissionState(String PermissionType) {
        // Passes this activity and the permission name to the helper and returns its int state
        // unchanged.
        return a9AndroidPermissions.CheckPermissionState(this, PermissionType);
    }

    /**
     * Unity Permission 权限助手
     */
    public boolean RequestPermission(String PermissionType) {
        return a9AndroidPermissions.RequestPermission(this, PermissionType);
    }

    /**
     * Unity Permission 权限助手 回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        JSONObject ResultData =null;
        try {
            // The helper turns the request code, permission names and grant results into the JSON
            // that is sent to Unity below.
            ResultData = this.a9AndroidPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unity receives "SDK_PERMISSION_CALLBACK|" followed by the helper's JSON text.
        this.SendMessageToUnity(SDKMessageType.SDK_PERMISSION_CALLBACK, ResultData.toString());
    }

    //Unity Android 工具助手
    public String ForceScanFile(String FilePath){
        try{
            // Broadcasts a media-scanner request for one file so it shows up in media listings.
            // The method returns an empty string on success and the exception's message if
            // building or sending the intent fails.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(FilePath));
            scanIntent.setData(contentUri);
            sendBroadcast(scanIntent);
            return "";
        }catch (Exception e){
            return e.getMessage();
        }
    }

    //Unity Android 屏幕相关
    public void ChangeScreenBrightness(String Brightness){
        Window w = getWindow();
        WindowManager.LayoutParams LayoutParams = w.getAttributes();
        // The value is a fraction of full brightness, so "0.5" gives half. A negative value gives
        // the override back to the user's setting. Text that is not a number throws
        // NumberFormatException, which is not caught.
        LayoutParams.screenBrightness = Float.parseFloat(Brightness);
        w.setAttributes(LayoutParams);
    }

    //Unity Message Type
    private enum SDKMessageType {
        /**
         * Each constant carries its own name as text, and that text is the prefix before "|" in
         * messages to Unity.
         */
        SDK_INIT_SUCCESS("SDK_INIT_SUCCESS"),
        SDK_INIT_FAIL("SDK_INIT_FAIL"),
        SDK_LOGIN_SUCCESS("SDK_LOGIN_SUCCESS"),
        SDK_LOGIN_FAIL("SDK_LOGIN_FAIL"),
        SDK_AGREE_PRIVACY("SDK_AGREE_PRIVACY"),
        SDK_LOGOUT_SUCCESS("SDK_LOGOUT_SUCCESS"),
        SDK_AUTH_SUCCESS("SDK_AUTH_SUCCESS"),
        SDK_AUTH_FAIL("SDK_AUTH_FAIL"),
        SDK_SWITCH_ACCOUNT("SDK_SWITCH_ACCOUNT"),
        SDK_REMOVE_SPLASH("SDK_REMOVE_SPLASH"),
        SDK_GET_OAID("SDK_GET_OAID"),
        SDK_PERMISSION_CALLBACK("SDK_PERMISSION_CALLBACK");

        private String name;
        private SDKMessageType(String typeName) {
            this.name = typeName;
        }

        /**
         * Returns the stored name, which is the text Unity reads before the "|" separator.
         */
        public String toString() {
            return this.name;
        }
    }

    //给unity发消息
    private void SendMessageToUnity(SDKMessageType type,String content) {
        // Builds "TYPE|content" and sends it to the OnMessage method of the Unity GameObject named
        // SDKReceiver; for example, "SDK_LOGOUT_SUCCESS|{}".
        String msg = String.format("%s|%s", type.toString(), content);
        UnityPlayer.UnitySendMessage("SDKReceiver", "OnMessage", msg);
    }

    //private Android storagemanager
    private String queryWithStorageManager(String path)
    {
        // The path argument is not passed on; the query uses only this activity.
        return StorageQueryUtil.queryWithStorageManager(this);
    }

    //通过闹钟重启游戏
    public void ExitAndRestartApp(String Time){
        // The package's launch intent is wrapped in a PendingIntent so the alarm can start the
        // game again after this process is gone.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
        AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC at the current time makes the alarm due at once, but it can only fire after
        // System.exit below has ended the process. The Time argument is not read.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() , pendingIntent);
        // Ends the process; the relaunch depends on the alarm set above.
        System.exit(0);
    }

    //重启游戏
    public void RestartApp(String Time){
        // The intent that started this activity is reused to start it again, and it passes through
        // the overridden startActivity.
        Intent i = getIntent();
        finish();
        startActivity(i);
        // The process is killed right after the new start is requested, so no state from the
        // current process carries over.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //获取最大 CPU 频率
    private String getMaxCpuFrequency(String filePath) {
        // The file path is passed unchanged to the helper, which returns its result as a string.
        return StorageQueryUtil.getMaxCpuFrequencies(filePath);
    }

    /**
     * 获得系统可用内存（字节数）
     */
    public String GetAvailMemMemory(String filePath) {
        // Fills a MemoryInfo from the ActivityManager; the filePath argument is not read.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes and is returned as decimal text, for example "1073741824" for 1
        // GiB.
        return String.valueOf(mi.availMem);
    }

}
