package com.dcproxy.framework.util;

import com.dcproxy.openapi.JyslSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the platform framework's config (com.dcproxy, not available here): the settings in
 * prilelor_platform_config.properties in assets, read once through the activity that JyslSDK was
 * handed.
 */
public class PlatformConfig {
    private static PlatformConfig instance;
    private final Properties properties = new Properties();

    private PlatformConfig() {
        try (InputStream in = JyslSDK.getInstance().getActivity().getAssets().open("prilelor_platform_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static PlatformConfig getInstance() {
        if (instance == null) {
            instance = new PlatformConfig();
        }
        return instance;
    }

    public String getData(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
