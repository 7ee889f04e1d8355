package com.dcproxy.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.callback.DcResultCallback;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.prilelor.dralevex.ProxyPluginSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.SortedMap;

/**
 * Stand-in for the platform framework's game API (com.dcproxy, not available here). It drives the
 * plug-in, ProxyPluginSDK, as the framework does: init, the account and payment calls and the
 * lifecycle hand on to the plug-in's methods of the same name.
 */
public class JyslSDK {
    private static JyslSDK instance;
    private Activity activity;
    private DcResultCallback resultCallback;

    public static JyslSDK getInstance() {
        if (instance == null) {
            instance = new JyslSDK();
        }
        return instance;
    }

    public void setResultCallback(DcResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public DcResultCallback getResultCallback() {
        return resultCallback;
    }

    public Activity getActivity() {
        return activity;
    }

    public void init(Activity activity) {
        this.activity = activity;
        ProxyPluginSDK.getInstance().InitSDK();
    }

    public void onCreate(Bundle savedInstanceState) {
        ProxyPluginSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onStart() {
        ProxyPluginSDK.getInstance().onStart();
    }

    public void onResume() {
        ProxyPluginSDK.getInstance().onResume();
    }

    public void onPause() {
        ProxyPluginSDK.getInstance().onPause();
    }

    public void onStop() {
        ProxyPluginSDK.getInstance().onStop();
    }

    public void onRestart() {
        ProxyPluginSDK.getInstance().onRestart();
    }

    public void onDestroy() {
        ProxyPluginSDK.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        ProxyPluginSDK.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ProxyPluginSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ProxyPluginSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void startActivity(Intent intent) {
    }

    public void startActivityForResult(Intent intent, int requestCode) {
    }

    public Resources getResources(Application application, Resources resources) {
        return resources;
    }

    public ClassLoader getClassLoader(Application application, ClassLoader classLoader) {
        return classLoader;
    }

    public void login() {
        ProxyPluginSDK.getInstance().login();
    }

    public void logout() {
        ProxyPluginSDK.getInstance().logout();
    }

    public void pay(DcPayParam payParam) {
        ProxyPluginSDK.getInstance().pay(payParam);
    }

    public boolean onBackPressed() {
        return ProxyPluginSDK.getInstance().onBackPressed();
    }

    public void createRole(DcRoleParam roleParam) {
        PrileLorConfig.onCreateRoleInfo = roleParam;
        ProxyPluginSDK.getInstance().createRole();
    }

    public void enterGame(DcRoleParam roleParam) {
        PrileLorConfig.onEnterRoleInfo = roleParam;
        ProxyPluginSDK.getInstance().enterGame();
    }

    public void roleUpLevel(DcRoleParam roleParam) {
        PrileLorConfig.onLevelUpRoleInfo = roleParam;
        ProxyPluginSDK.getInstance().roleUpLevel();
    }

    public String getGameId() {
        return PlatformConfig.getInstance().getData("JYSL_GAMEID", "");
    }

    public String getSdkPartnerid() {
        return PlatformConfig.getInstance().getData("JYSL_PARTNERID", "");
    }

    public String getGamePkg() {
        return PlatformConfig.getInstance().getData("JYSL_GAME_PKG", "");
    }

    /**
     * The questionnaire page, with the map's entries as its query.
     */
    public void Guestionnaire(SortedMap<String, String> map) {
        Uri.Builder builder = Uri.parse(PlatformConfig.getInstance().getData("JYSL_QUESTIONNAIRE_URL", "")).buildUpon();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        openPage(builder.build());
    }

    public void callMessage() {
        openPage(Uri.parse(PlatformConfig.getInstance().getData("JYSL_MESSAGE_URL", "")));
    }

    public void openUserAgreement() {
        openPage(Uri.parse(PlatformConfig.getInstance().getData("JYSL_USER_AGREEMENT_URL", "")));
    }

    public void openPrivacyPolicy() {
        openPage(Uri.parse(PlatformConfig.getInstance().getData("JYSL_PRIVACY_POLICY_URL", "")));
    }

    private void openPage(Uri page) {
        DcLogUtil.d("open page: " + page);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }

    public void shareImg(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(share, null));
    }

    /**
     * Copies the image into the pictures folder under its own name.
     */
    public void saveImg(String path) {
        File source = new File(path);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File target = new File(pictures, source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            DcLogUtil.d("saveImg: " + target);
        } catch (IOException e) {
            DcLogUtil.e("saveImg failed: " + e);
        }
    }
}
