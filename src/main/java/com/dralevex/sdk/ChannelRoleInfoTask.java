/*
 * Wraps one role report as a Runnable: the constructor captures the channel, role, data type and
 * activity, and run passes all four unchanged to the channel's setRoleInfo, so the report can run
 * later on any thread or queue that takes Runnables.
 */
package com.dralevex.sdk;

import android.app.Activity;

import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.interfaces.IChannel;

/**
 * Tells the channel of the role that was reported.
 */
class ChannelRoleInfoTask implements Runnable {
    final IChannel channel;
    final RoleInfo roleInfo;
    final int dataType;
    final Activity activity;

    ChannelRoleInfoTask(IChannel channel, RoleInfo roleInfo, int dataType, Activity activity) {
        this.channel = channel;
        this.roleInfo = roleInfo;
        this.dataType = dataType;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.channel.setRoleInfo(this.activity, this.roleInfo, this.dataType);
    }
}
