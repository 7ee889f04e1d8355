/*
 * A lazily created singleton that reads the channel configuration and a plugin XML asset, maps
 * plugin type numbers to class names, and instantiates those classes by reflection on request. It
 * also posts login, order-creation and role-submission requests over HTTP. Each endpoint comes
 * from DebugConfigInfo when the current channel equals the debug agent, and from the channel
 * config otherwise. init should run first, because getApiUrl and getChannelInterfaceObj read the
 * state it fills. Replies go to LoginCallback, CreateOrderCallback and SetRoleInfoCallback.
 */
package com.dralevex.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.debug.DebugConfigInfo;
import com.dralevex.sdk.interfaces.IApiCallback;
import com.dralevex.sdk.interfaces.IChannel;
import com.dralevex.sdk.thirdSdk.IThirdSdkFunction;
import com.dralevex.sdk.utils.ChannelConfigInfo;
import com.dralevex.sdk.utils.HttpUtils;
import com.dralevex.sdk.utils.SDKUtils;
import com.dralevex.sdk.utils.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ReflectFactory {
    /**
     * Request kinds for getApiUrl. These are separate from the plugin type numbers in
     * pluginConfigs, where 3 marks third-party plugins.
     */
    private static final int LOGIN_TYPE = 1;
    private static final int ORDER_TYPE = 2;
    private static final int ROLE_TYPE = 3;
    private static ReflectFactory instance;
    private ChannelConfigInfo channelConfig;
    /**
     * Maps a plugin type number to a fully qualified class name. For type 3 the value is a
     * comma-separated list of class names.
     */
    private Map<Integer, String> pluginConfigs;

    private ReflectFactory() {
        pluginConfigs = new HashMap<>();
    }

    /**
     * In debug mode, types 1 to 3 come from DebugConfigInfo, and the login URL depends on the
     * client app id. Any other type, debug or not, gives an empty string.
     */
    private String getApiUrl(int type) {
        if (isDebug()) {
            if (type == LOGIN_TYPE) {
                return DebugConfigInfo.getInstance().getSdkLoginApi(MultiSDK.getInstance().getClientParamsInfo().getAppid());
            }
            if (type == ORDER_TYPE) {
                return DebugConfigInfo.getInstance().getCreateOrderApi();
            }
            if (type == ROLE_TYPE) {
                return DebugConfigInfo.getInstance().getRoleInfoApi();
            }
        }
        if (type == LOGIN_TYPE) {
            return this.channelConfig.getString("sdkLoginApi");
        }
        if (type == ORDER_TYPE) {
            return this.channelConfig.getString("createOrderApi");
        }
        return type == ROLE_TYPE ? this.channelConfig.getString("roleInfoApi") : "";
    }

    /**
     * Splits the comma list and creates each class with its no-arg constructor. A class that is
     * missing, fails to construct or is not an IThirdSdkFunction is printed and skipped, so the
     * list can be shorter than the input. Null or empty input gives an empty list.
     */
    private List createPlugins(String plugin) {
        List plugins = new ArrayList();
        if (TextUtils.isEmpty(plugin)) {
            return plugins;
        }
        String[] plugs = plugin.split(",");
        if (plugs != null) {
            Object obj;
            for (int x = 0; x < plugs.length; x++) {
                try {
                    obj = Class.forName(plugs[x]).newInstance();// 反射类加载
                    Log.i("MultiThirdSdk", "obj：" + plugs[x] + ";" + obj);
                    plugins.add((IThirdSdkFunction) obj);
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return plugins;
    }

    /**
     * Returns null for an unknown type, which getChannelInterfaceObj treats as unsupported.
     */
    private String getPluginConfig(int type) {
        if (this.pluginConfigs.containsKey(type)) {
            return this.pluginConfigs.get(type);
        }
        return null;
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static ReflectFactory getInstance() {
        if (instance == null) {
            instance = new ReflectFactory();
        }
        return instance;
    }

    /**
     * Sends the order fields as POST parameters; uid and gid come from the OrderInfo itself. The
     * callback later writes the server's order id into this same OrderInfo object.
     */
    protected void createOrder(OrderInfo orderInfo, IChannel iPayChannel, Activity activity) {
        String orderApi = getApiUrl(ORDER_TYPE);
        Log.i("MultiSDK", "orderApi = " + orderApi);
        Map params = new HashMap();
        params.put("uid", orderInfo.getUid());
        params.put("gid", orderInfo.getAppId());
        params.put("money", orderInfo.getMoney());
        params.put("ext", orderInfo.getExtString());
        params.put("roleid", orderInfo.getRoleId());
        params.put("rolename", orderInfo.getRoleName());
        params.put("serverid", orderInfo.getServerId());
        params.put("servername", orderInfo.getServerName());
        params.put("cp_orderid", orderInfo.getCpOrderId());
        HttpUtils.doPost(orderApi, params, new CreateOrderCallback(orderInfo, iPayChannel, activity));
    }

    /**
     * Uid and app id are read from MultiSDK, so a logged-in user must already be set. The role
     * data is posted, and without waiting for the reply a ChannelRoleInfoTask is queued on the
     * main thread for the channel.
     */
    protected void submitRoleInfo(RoleInfo roleInfo, int dataType, IChannel iExtendChannel, Activity activity) {
        String setRoleInfoApi = getApiUrl(ROLE_TYPE);
        Log.i("MultiSDK", "roleInfoApi = " + setRoleInfoApi);
        Map params = new HashMap();
        params.put("uid", MultiSDK.getInstance().getUserInfo().getUid());
        params.put("gid", MultiSDK.getInstance().getClientParamsInfo().getAppid());
        // dataType is passed through as text, with no checking here.
        params.put("datatype", String.valueOf(dataType));
        params.put("serverid", roleInfo.getServerId());
        params.put("servername", roleInfo.getServerName());
        params.put("roleid", roleInfo.getRoleId());
        params.put("rolename", roleInfo.getRoleName());
        params.put("rolelevel", roleInfo.getRoleLevel());
        params.put("rolecreatetime", roleInfo.getRoleCreateTime());
        params.put("fightvalue", roleInfo.getFightValue());
        params.put("moneynum", roleInfo.getMoneyNum());
        params.put("vip", roleInfo.getVip());
        params.put("roleleveltime", roleInfo.getRoleLevelTime());
        params.put("partyid", roleInfo.getPartyId());
        params.put("partyname", roleInfo.getPartyName());
        params.put("partyroleid", roleInfo.getPartyRoleId());
        params.put("partyrolename", roleInfo.getPartyRoleName());
        params.put("gender", roleInfo.getGender());
        params.put("professionid", roleInfo.getProfessionId());
        params.put("profession", roleInfo.getProfession());
        params.put("friendlist", roleInfo.getFriendList());
        params.put("attach", roleInfo.getAttach());
        HttpUtils.doPost(setRoleInfoApi, params, new SetRoleInfoCallback());
        // Queued regardless of the server's answer; that answer is reported separately through
        // SetRoleInfoCallback.
        MultiSDK.getInstance().runMainThread(new ChannelRoleInfoTask(iExtendChannel, roleInfo, dataType, activity));
    }

    /**
     * The caller supplies the full parameter map; this method only adds the URL and the reply
     * handling.
     */
    protected void login(Map params, Activity activity, IApiCallback apiCallback) {
        String sdkLoginApi = getApiUrl(LOGIN_TYPE);
        Log.i("MultiSDK", "sdkLoginApi====" + sdkLoginApi);
        LoginCallback callback = new LoginCallback(apiCallback, activity);
        HttpUtils.doPost(sdkLoginApi, params, callback);
    }

    /**
     * Types other than 3 are built through a constructor taking one Activity, passed MultiSDK's
     * context. If that context is not an Activity, construction throws and null is returned. Type
     * 3 returns a List of plugin objects rather than a single object. The result is null when no
     * class is configured.
     */
    public Object getChannelInterfaceObj(int type) {
        String cname = getPluginConfig(type);
        if (cname == null) {
            Log.i("MultiSDK", "The config of the MultiSDK is not support plugin type:" + type);
            return null;
        } else if (type == 3) {
            Log.i("MultiThirdSdk", "config配置：" + cname);
            return createPlugins(cname);
        } else {
            try {
                return Class.forName(cname).getDeclaredConstructor(Activity.class).newInstance(MultiSDK.getInstance().getContext());
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Without a channel config or its agent key, this returns the debug agent, which makes isDebug
     * true.
     */
    public String getCurrentChannel() {
        if (this.channelConfig == null || !this.channelConfig.contains("agent")) {
            return DebugConfigInfo.getInstance().getAgent();
        }
        return this.channelConfig.getString("agent");
    }

    /**
     * An empty channel config registers only the debug channel class as type 1 and skips the XML
     * asset. Otherwise each plugin tag adds its class name under its type number. A later tag of
     * the same type replaces an earlier one, except for type 3.
     */
    public void init(Context context) {
        this.channelConfig = SDKUtils.getChannelConfigInfo(context);
        if (this.channelConfig.isEmpty()) {
            this.pluginConfigs.put(1, "com.dralevex.sdk.debug.DebugChannel");
            return;
        }
        String configStr = SDKUtils.getAssetConfigs(context, "dralevex_plugin_config.xml");
        if (!StringUtils.isEmpty(configStr)) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            try {
                xmlPullParser.setInput(new StringReader(configStr));
                int event = xmlPullParser.getEventType();
                String cname = "";
                while (event != XmlPullParser.END_DOCUMENT) {
                    if (event == XmlPullParser.START_TAG) {
                        if ("plugin".equals(xmlPullParser.getName())) {
                            // Attributes are read by position, so the class name must come first
                            // and the type second in each tag. A non-numeric type throws
                            // NumberFormatException, which these catches do not handle.
                            String plugin = xmlPullParser.getAttributeValue(0);
                            int type = Integer.parseInt(xmlPullParser.getAttributeValue(1));
                            // Type 3 entries accumulate. cname starts empty, so tags A then B make
                            // cname ",A" then ",A,B", storing "A" and then "A,B" once the leading
                            // comma is dropped.
                            if (type != 3) {
                                this.pluginConfigs.put(type, plugin);
                            } else if (this.pluginConfigs.containsKey(type)) {
                                cname = cname + "," + plugin;
                                this.pluginConfigs.put(type, cname.substring(1));
                            } else {
                                cname = cname + "," + plugin;
                                this.pluginConfigs.put(type, plugin);
                            }
                        }
                    }
                    event = xmlPullParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * True when the channel config lacks an agent or when its agent equals the debug agent.
     */
    public boolean isDebug() {
        return getCurrentChannel().equals(DebugConfigInfo.getInstance().getAgent());
    }
}
