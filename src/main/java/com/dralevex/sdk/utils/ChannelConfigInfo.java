/*
 * Wraps the loaded Properties with read-only lookups; getString returns "" for a missing key, so
 * use contains to tell a missing key from an empty value.
 */
package com.dralevex.sdk.utils;

import java.util.Properties;

/**
 * The channel's settings, read from dralevex_channel_config.properties in assets.
 */
public class ChannelConfigInfo {
    private final Properties properties;

    public ChannelConfigInfo(Properties properties) {
        this.properties = properties;
    }

    public String getString(String key) {
        return properties.getProperty(key, "");
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }
}
