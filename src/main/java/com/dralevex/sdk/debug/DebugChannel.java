/*
 * Acts as a channel made of dialogs and a button, so the SDK's flows can be run on a device. Login
 * asks for an account name and passes it to MultiSDK.onChannelLogin, or reports a cancel. Pay
 * offers success, failure or cancel and reports the choice to MultiSDK. Role reports are only
 * logged. The float button carries a tag, so showFloatWindow adds it at most once per content view
 * and logout can find it and remove it.
 */
package com.dralevex.sdk.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dralevex.sdk.MultiSDK;
import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.interfaces.IChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * The debug channel: its login, payment and float window are plain dialogs and a button.
 */
public class DebugChannel implements IChannel {
    /**
     * The tag by which showFloatWindow and logout find the button.
     */
    private static final String FLOAT_WINDOW_TAG = "dralevex_float_window";

    /**
     * Takes an Activity to match how channels are built, but only logs it; each method gets its
     * activity as an argument.
     */
    public DebugChannel(Activity activity) {
        Log.i("MultiSDK", "DebugChannel activity = " + activity);
    }

    @Override
    public void login(final Activity activity) {
        // Made before the dialog so the login button's handler can read what was typed.
        final EditText account = new EditText(activity);
        account.setHint("账号");
        // The dialog cannot be cancelled, so Back does nothing and each login ends in
        // onChannelLogin or onLoginCancel.
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // MultiSDK.onChannelLogin later adds gid to this same map.
                        Map params = new HashMap();
                        // Trimmed, so "  abc " is sent as "abc"; an empty field is still sent as
                        // "".
                        params.put("account", account.getText().toString().trim());
                        MultiSDK.getInstance().onChannelLogin(params, activity);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MultiSDK.getInstance().onLoginCancel();
                    }
                })
                .show();
    }

    @Override
    public void pay(Activity activity, final OrderInfo orderInfo) {
        // The dialog cannot be cancelled, so each payment ends in one of the three MultiSDK
        // callbacks below.
        new AlertDialog.Builder(activity)
                .setTitle("支付")
                .setMessage(orderInfo.getProductName() + "\n金额: " + orderInfo.getMoney() + "\n订单: " + orderInfo.getOrderId())
                .setCancelable(false)
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MultiSDK.getInstance().onPaySuccess(orderInfo);
                    }
                })
                .setNeutralButton("失败", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MultiSDK.getInstance().onPayFailed(orderInfo, "支付失败");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MultiSDK.getInstance().onPayCancel(orderInfo);
                    }
                })
                .show();
    }

    @Override
    public void setRoleInfo(Activity activity, RoleInfo roleInfo, int dataType) {
        // Only logs the role, and never reports onSetRoleInfoSuccess or onSetRoleInfoFailed.
        Log.i("MultiSDK", "DebugChannel setRoleInfo dataType = " + dataType + " roleId = " + roleInfo.getRoleId()
                + " roleName = " + roleInfo.getRoleName() + " roleLevel = " + roleInfo.getRoleLevel());
    }

    /**
     * A small button on the activity, shown once, that offers switch account and logout.
     */
    @Override
    public void showFloatWindow(final Activity activity) {
        // The activity's content frame, where the button is added.
        ViewGroup root = activity.findViewById(android.R.id.content);
        // The tag check makes repeated calls harmless; the first button stays and no second one is
        // added.
        if (root.findViewWithTag(FLOAT_WINDOW_TAG) != null) {
            return;
        }
        Button floatWindow = new Button(activity);
        floatWindow.setTag(FLOAT_WINDOW_TAG);
        floatWindow.setText("账号");
        floatWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity)
                        .setTitle("账号")
                        .setPositiveButton("切换账号", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs the channel login again with the switch flag set, so its
                                // result reaches the switch-account callbacks.
                                MultiSDK.getInstance().switchAccount(activity);
                            }
                        })
                        .setNeutralButton("注销", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // MultiSDK's logout calls this class's logout, which removes this
                                // button, and then reports success.
                                MultiSDK.getInstance().logout(activity);
                            }
                        })
                        .setNegativeButton("关闭", null)
                        .show();
            }
        });
        // TOP with END gravity in the FrameLayout puts the button in the top corner on the end
        // side.
        root.addView(floatWindow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void logout(Activity activity) {
        // If the activity has no button, for example because it never showed one, this does
        // nothing.
        ViewGroup root = activity.findViewById(android.R.id.content);
        View floatWindow = root.findViewWithTag(FLOAT_WINDOW_TAG);
        if (floatWindow != null) {
            root.removeView(floatWindow);
        }
    }

    @Override
    public boolean isSupportExitDialog() {
        // With false here, MultiSDK.isSupportExitDialog also returns false.
        return false;
    }
}
