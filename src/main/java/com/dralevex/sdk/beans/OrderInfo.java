/*
 * Holds one payment order as plain string fields that the game fills in and the channel reads.
 * Every value is kept as a string with no checks, including money and count. MultiSDK reads
 * orderId, cpOrderId and extString when it reports results, and the debug channel's pay dialog
 * shows productName, money and orderId.
 */
package com.dralevex.sdk.beans;

/**
 * An order for the channel's payment. orderId is the channel server's, cpOrderId the game's.
 */
public class OrderInfo {
    /**
     * Stays null until set; the debug channel shows it in the pay dialog.
     */
    private String orderId;
    private String uid;
    private String appId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * The only id given to the game on failure or cancel, so the game relies on it to match those
     * results to its own order.
     */
    private String cpOrderId;
    /**
     * Kept as text; this class never parses it, so its format is whatever the game sets.
     */
    private String money;
    private String productName;
    /**
     * Returned unchanged to the game in onPaySuccess.
     */
    private String extString;
    private String roleLevel;
    private String productId;
    private String productDesc;
    private String count;
    private String quantifier;
    private String time;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtString() {
        return extString;
    }

    public void setExtString(String extString) {
        this.extString = extString;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setQuantifier(String quantifier) {
        this.quantifier = quantifier;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
