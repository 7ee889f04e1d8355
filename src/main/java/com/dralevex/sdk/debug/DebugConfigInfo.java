package com.dralevex.sdk.debug;

/**
 * The debug agent and its server's APIs, used when the channel config names no other agent. The
 * debug server listens on this machine.
 */
public class DebugConfigInfo {
    private static final String AGENT = "debug";
    private static final String DEBUG_SERVER = "http://localhost:18530";
    private static DebugConfigInfo instance;

    public static DebugConfigInfo getInstance() {
        if (instance == null) {
            instance = new DebugConfigInfo();
        }
        return instance;
    }

    public String getAgent() {
        return AGENT;
    }

    public String getSdkLoginApi(String appid) {
        return DEBUG_SERVER + "/channel/login?gid=" + appid;
    }

    public String getCreateOrderApi() {
        return DEBUG_SERVER + "/channel/order";
    }

    public String getRoleInfoApi() {
        return DEBUG_SERVER + "/channel/role";
    }
}
