/*
 * Loads the channel settings: getAssetConfigs reads a named asset as text, and
 * getChannelConfigInfo parses that text as key=value properties and wraps the result in
 * ChannelConfigInfo.
 */
package com.dralevex.sdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class SDKUtils {
    /**
     * Looked up at the root of the app's assets.
     */
    private static final String CHANNEL_CONFIG = "dralevex_channel_config.properties";

    /**
     * An empty config when the asset is missing.
     */
    public static ChannelConfigInfo getChannelConfigInfo(Context context) {
        Properties properties = new Properties();
        String configStr = getAssetConfigs(context, CHANNEL_CONFIG);
        try {
            // Empty text loads no keys, so the config is empty rather than an error.
            properties.load(new StringReader(configStr));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ChannelConfigInfo(properties);
    }

    /**
     * The asset's text, or "" when it cannot be read.
     */
    public static String getAssetConfigs(Context context, String name) {
        try {
            // HttpUtils.read closes the asset stream after reading it.
            return HttpUtils.read(context.getAssets().open(name));
        } catch (IOException e) {
            Log.i("MultiSDK", "没有配置文件 " + name);
            return "";
        }
    }
}
