/*
 * Drives the channel SDK end to end. The game activity's Unity-facing methods open the debug
 * channel's dialogs, Game's helpers fill in and tap those dialogs, and the SDK posts to
 * StandInServer. Results are read from Unity's log, the plug-in log, toasts, the requests
 * StandInServer recorded, and the content view. Each test builds a fresh activity with Game.start,
 * and the tests after the login ones log in first, because logout, switching, paying and role
 * reports follow a login.
 */
package com.dralevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dcproxy.framework.PrileLorConfig;
import com.melsaria.a9.A9UnityPlayerActivity;
import com.melsaria.a9.Game;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The channel SDK's jobs, driven from the game activity's Unity methods through the debug channel
 * and the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFlowTest {

    /**
     * The float window is found by its tag under the content view; null means it is not shown.
     */
    private static View floatWindow(A9UnityPlayerActivity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag("dralevex_float_window");
    }

    @Test
    public void loginGetsTheServersUserAndShowsTheFloatWindow() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        String message = Game.login(activity, "alice");
        assertTrue(message, message.startsWith("SDK_LOGIN_SUCCESS|"));
        // Unity messages are an event name, a bar and then a JSON payload, so the payload starts
        // after the first '|'.
        JSONObject user = new JSONObject(message.substring(message.indexOf('|') + 1));
        assertEquals(MultiSDK.getInstance().getUserInfo().getUid(), user.getString("userID"));
        assertEquals(MultiSDK.getInstance().getUserInfo().getToken(), user.getString("token"));
        assertEquals(8, user.getString("userID").length());
        // The recorded request carries the typed account and gid 11530.
        Map<String, String> request = StandInServer.received("/channel/login").get(0);
        assertEquals("alice", request.get("account"));
        assertEquals("11530", request.get("gid"));
        assertNotNull(floatWindow(activity));
    }

    @Test
    public void aRefusedLoginShowsTheServersMsgAndFailsThenAsksAgain() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        // StandInServer refuses an empty account with a nonzero code, so, as the callback rules
        // show, its msg becomes a toast and the plug-in gets -10004.
        String message = Game.login(activity, "");
        assertEquals("SDK_LOGIN_FAIL|{}", message);
        assertEquals("account is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(Game.plugin("登录失败: 登录失败error=-10004"));
        // After the failure the login dialog opens again.
        AlertDialog again = Game.dialog();
        assertTrue(again.isShowing());
        assertEquals("登录", shadowOf(again).getTitle());
    }

    @Test
    public void aCancelledLoginSendsUnityNothing() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        // Cancelling the login dialog only logs to the plug-in, so Unity's log still holds just
        // the init message.
        activity.SDKLogin("");
        Game.click(Game.dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Game.plugin("登录取消"));
        assertEquals(Arrays.asList("SDK_INIT_SUCCESS|{}"), Game.unity());
    }

    @Test
    public void switchAccountFromTheFloatWindowLogsOutThenInAsTheNewAccount() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        String first = Game.login(activity, "alice");
        floatWindow(activity).performClick();
        Game.click(Game.dialog(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog login = Game.dialog();
        ((EditText) shadowOf(login).getView()).setText("bob");
        Game.click(login, AlertDialog.BUTTON_POSITIVE);
        // Four messages are awaited: init, the first login, the logout and the new login, so
        // indexes 2 and 3 are the two halves of the switch.
        Game.settle(() -> Game.unity().size() == 4);

        List<String> unity = Game.unity();
        assertEquals("SDK_LOGOUT_SUCCESS|{}", unity.get(2));
        assertTrue(unity.get(3).startsWith("SDK_LOGIN_SUCCESS|"));
        JSONObject user = new JSONObject(unity.get(3).substring(unity.get(3).indexOf('|') + 1));
        // The new user differs from alice's and is the one that MultiSDK and PrileLorConfig.sUid
        // now hold.
        assertNotEquals(new JSONObject(first.substring(first.indexOf('|') + 1)).getString("userID"), user.getString("userID"));
        assertEquals(MultiSDK.getInstance().getUserInfo().getUid(), user.getString("userID"));
        assertEquals(user.getString("userID"), PrileLorConfig.sUid);
    }

    @Test
    public void logoutTellsUnityRemovesTheFloatWindowAndOpensTheLoginAgain() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        Game.login(activity, "alice");
        // On a plain logout Unity gets the logout as its third message, the float window is
        // removed and the login dialog reopens.
        activity.SDKLogout("");
        assertEquals("SDK_LOGOUT_SUCCESS|{}", Game.unity().get(2));
        assertNull(floatWindow(activity));
        assertTrue(Game.dialog().isShowing());
        assertEquals("登录", shadowOf(Game.dialog()).getTitle());
    }

    @Test
    public void payEndsAsPaidFailedOrCancelled() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        Game.login(activity, "alice");
        // results wraps the game's result callback, so each pay's code is recorded while the game
        // still receives it.
        List<Integer> results = Game.results();
        String order = "{\"price\":6,\"productId\":\"p6\",\"productName\":\"60 Gems\",\"productDesc\":\"gems\","
                + "\"roleId\":\"r1\",\"roleLevel\":2,\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"S1\","
                + "\"vip\":\"0\",\"orderID\":\"%s\",\"extension\":\"ext\"}";
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
        for (int i = 0; i < buttons.length; i++) {
            // The dialog shown before the call is kept so that settle can wait for the pay dialog,
            // which appears once the order reply arrives.
            AlertDialog before = Game.dialog();
            // String.format fills orderID with cp0, cp1 and cp2 in turn.
            activity.SDKPayOrder(String.format(order, "cp" + i));
            Game.settle(() -> Game.dialog() != before);
            assertEquals("支付", shadowOf(Game.dialog()).getTitle());
            Game.click(Game.dialog(), buttons[i]);
        }
        // The platform refuses an order without the game's order id: the pay fails.
        activity.SDKPayOrder(String.format(order, ""));
        Game.settle(() -> results.size() == 4);
        // The codes follow the button order, and the order with an empty id adds a fourth code
        // equal to the neutral button's.
        assertEquals(Arrays.asList(9, 11, 13, 11), results);
    }

    @Test
    public void roleReportsReachTheRoleServerTheChannelAndThePlugin() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        Game.login(activity, "alice");
        String role = "\"roleID\":\"r1\",\"roleName\":\"Hero\",\"serverID\":\"s1\",\"serverName\":\"S1\",\"createTime\":\"1700000000\"";
        activity.SDKReportCreateRole("{" + role + ",\"roleLevel\":1}");
        activity.SDKReportEnterGame("{" + role + ",\"roleLevel\":1}");
        activity.SDKReportRoleUpLevel("{" + role + ",\"roleLevel\":2,\"levelTime\":\"1700000600\"}");
        // PrileLorConfig keeps the last role of each kind: created, entered and levelled up.
        assertEquals("r1", PrileLorConfig.onCreateRoleInfo.getRoleId());
        assertEquals(1, PrileLorConfig.onEnterRoleInfo.getRoleLevel());
        assertEquals("1700000600", PrileLorConfig.onLevelUpRoleInfo.getRoleLevelTime());
        // Each report is confirmed to the plug-in once its server reply arrives, so three success
        // lines mean all three reports have been answered.
        Game.settle(() -> ShadowLog.getLogsForTag("9130-dralevex").stream().filter(item -> item.msg.equals("角色上报成功")).count() == 3);

        // Newest first, the last three role requests are the level-up, the enter and the creation,
        // with datatype 4, 3 and 2.
        List<Map<String, String>> requests = StandInServer.received("/channel/role");
        Map<String, String> levelUp = requests.get(requests.size() - 1);
        assertEquals("4", levelUp.get("datatype"));
        assertEquals("2", levelUp.get("rolelevel"));
        assertEquals("1700000600", levelUp.get("roleleveltime"));
        assertEquals(MultiSDK.getInstance().getUserInfo().getUid(), levelUp.get("uid"));
        assertEquals("3", requests.get(requests.size() - 2).get("datatype"));
        assertEquals("2", requests.get(requests.size() - 3).get("datatype"));
        assertEquals("Hero", requests.get(requests.size() - 3).get("rolename"));
        // The debug channel's own setRoleInfo logs the dataType and the role id under the MultiSDK
        // tag.
        assertTrue(ShadowLog.getLogsForTag("MultiSDK").stream()
                .anyMatch(item -> item.msg.startsWith("DebugChannel setRoleInfo dataType = 4 roleId = r1")));
        assertFalse(Game.plugin("角色上报失败: 上传角色失败"));
    }
}
