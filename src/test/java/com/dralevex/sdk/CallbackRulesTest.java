/*
 * Feeds raw server replies straight into the three channel SDK callbacks and checks what each one
 * passes on. The outputs checked are toasts, lines in the 9130-dralevex log that Game.plugin
 * searches, the user stored in MultiSDK, and the channel's pay call. Each test starts the game
 * activity first, so the SDK and its plug-in listener exist before a callback fires.
 */
package com.dralevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.beans.UserInfo;
import com.dralevex.sdk.interfaces.IChannel;
import com.melsaria.a9.A9UnityPlayerActivity;
import com.melsaria.a9.Game;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules that the channel SDK's server callbacks rest on, with the app's plug-in listening.
 */
@RunWith(RobolectricTestRunner.class)
public class CallbackRulesTest {

    @Test
    public void loginCallbackReportsItsErrorCodesAndStoresTheUserOnSuccess() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        List<UserInfo> users = new ArrayList<>();
        LoginCallback callback = new LoginCallback(users::add, activity);

        // A nonzero code shows the server's msg as a toast and reports -10004 to the plug-in.
        callback.doSucess("{\"code\":3,\"msg\":\"banned\"}");
        assertEquals("banned", ShadowToast.getTextOfLatestToast());
        assertTrue(Game.plugin("登录失败: 登录失败error=-10004"));
        // Code 0 without a data object is a separate failure, -10003.
        callback.doSucess("{\"code\":0}");
        assertTrue(Game.plugin("登录失败: 登录失败error=-10003"));
        // A transport failure reports its HTTP status as the error, here 404.
        callback.doFailure("Not Found", 404);
        assertTrue(Game.plugin("登录失败: 登录失败error=404"));
        // None of the three failures reached the consumer.
        assertTrue(users.isEmpty());

        // Only a code-0 reply that carries data yields a UserInfo, read from plat_uid and token,
        // and that same object becomes MultiSDK's current user.
        callback.doSucess("{\"code\":0,\"data\":{\"plat_uid\":\"u9\",\"token\":\"t9\"}}");
        assertEquals(1, users.size());
        assertSame(users.get(0), MultiSDK.getInstance().getUserInfo());
        assertEquals("u9", users.get(0).getUid());
        assertEquals("t9", users.get(0).getToken());
    }

    @Test
    public void createOrderCallbackHandsTheServersOrderIdToTheChannelsPayment() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        List<OrderInfo> paid = new ArrayList<>();
        // The pay method of this channel only records the order it receives, so the test can see
        // whether payment started and when.
        IChannel channel = new IChannel() {
            public void login(Activity activity) {
            }

            public void pay(Activity activity, OrderInfo orderInfo) {
                paid.add(orderInfo);
            }

            public void setRoleInfo(Activity activity, RoleInfo roleInfo, int dataType) {
            }

            public void showFloatWindow(Activity activity) {
            }

            public void logout(Activity activity) {
            }

            public boolean isSupportExitDialog() {
                return false;
            }
        };
        OrderInfo order = new OrderInfo();
        CreateOrderCallback callback = new CreateOrderCallback(order, channel, activity);

        // The three failures are a refusing code, a success without orderid, and a 502; none of
        // them may reach pay or set an order id.
        callback.doSucess("{\"code\":5,\"msg\":\"no stock\"}");
        callback.doSucess("{\"code\":0,\"data\":{}}");
        callback.doFailure("Bad Gateway", 502);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no stock", ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isEmpty());
        assertNull(order.getOrderId());

        // A reply with no code still counts as success when data holds an orderid.
        callback.doSucess("{\"data\":{\"orderid\":\"O-77\"}}");
        // pay has not run yet because the callback posts it to the main looper, and it runs only
        // at the idle below.
        assertTrue(paid.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, paid.size());
        // The channel receives the very OrderInfo the callback was built with, now holding the
        // server's order id.
        assertSame(order, paid.get(0));
        assertEquals("O-77", order.getOrderId());
    }

    @Test
    public void setRoleInfoCallbackReadsAMissingCodeAsSuccess() throws Exception {
        Game.start();
        SetRoleInfoCallback callback = new SetRoleInfoCallback();
        // An empty object has no code, and the report still counts as a success.
        callback.doSucess("{}");
        assertTrue(Game.plugin("角色上报成功"));
        callback.doSucess("{\"code\":2}");
        assertTrue(Game.plugin("角色上报失败: 上传角色失败"));
        // A transport failure appends the HTTP status to the failure message.
        callback.doFailure("Not Found", 404);
        assertTrue(Game.plugin("角色上报失败: 上传角色失败 errorCode=404"));
    }
}
