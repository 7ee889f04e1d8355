package com.dcproxy.framework;

import com.dcproxy.framework.util.PlatformConfig;
import com.prilelor.dralevex.ProxyPluginSDK;

/**
 * Stand-in for the platform framework's init (com.dcproxy, not available here): reads the platform
 * config, then starts the plug-in's channel.
 */
public class DcInit {
    private static DcInit instance;

    public static DcInit getInstance() {
        if (instance == null) {
            instance = new DcInit();
        }
        return instance;
    }

    public void beginInit() {
        PlatformConfig config = PlatformConfig.getInstance();
        PrileLorConfig.JYSL_GAMEID = config.getData("JYSL_GAMEID", "");
        PrileLorConfig.JYSL_PARTNERID = config.getData("JYSL_PARTNERID", "");
        PrileLorConfig.JYSL_CHANNEL_ID = config.getData("JYSL_CHANNEL_ID", "");
        ProxyPluginSDK.getInstance().initChannelSDK();
    }
}
