package com.dcproxy.framework;

import com.dcproxy.framework.bean.DcRoleParam;

/**
 * Stand-in for the platform framework's shared state (com.dcproxy, not available here).
 */
public class PrileLorConfig {
    public static String JYSL_GAMEID;
    public static String JYSL_PARTNERID;
    public static String JYSL_CHANNEL_ID;
    public static String sUid;
    public static String sToken;
    public static String sAccount;
    public static DcRoleParam onCreateRoleInfo;
    public static DcRoleParam onEnterRoleInfo;
    public static DcRoleParam onLevelUpRoleInfo;
    private static PrileLorConfig instance;
    private boolean isInit;
    private boolean isLogin;

    public static PrileLorConfig getInstance() {
        if (instance == null) {
            instance = new PrileLorConfig();
        }
        return instance;
    }

    public void setIsInit(boolean isInit) {
        this.isInit = isInit;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
