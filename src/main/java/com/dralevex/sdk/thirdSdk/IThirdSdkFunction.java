package com.dralevex.sdk.thirdSdk;

/**
 * A third-party plugin, listed as type 3 in dralevex_plugin_config.xml.
 */
public interface IThirdSdkFunction {
}
