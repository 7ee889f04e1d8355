/*
 * Runs the game activity under Robolectric and checks each Unity-facing SDK method by what it
 * leaves behind: values read from the platform settings, intents queued on the activity, copied
 * files, requests recorded by StandInServer, dialogs and log lines. Most tests get the activity
 * from Game.start(), while the lifecycle test builds it directly and starts the server itself.
 * StandInServer keeps every request across tests, so the checks read the last matching request or
 * compare counts taken before and after a call, never absolute totals. PrileLorConfig.sUid is
 * static state shared between tests: one test reads it and another clears it.
 */
package com.prilelor.dralevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.dcproxy.framework.PrileLorConfig;
import com.dralevex.sdk.MultiSDK;
import com.melsaria.a9.A9UnityPlayerActivity;
import com.melsaria.a9.Game;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The platform framework's jobs and the plug-in's, from the game activity's Unity methods.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    /**
     * The order the game hands to SDKPayOrder. Its price 30 and orderID "cp-42" are what the
     * payment test finds as price and cp_bill in the platform request. Its "extension" is not what
     * reaches the channel, whose ext carries the platform order id instead.
     */
    private static final String ORDER = "{\"price\":30,\"productId\":\"p30\",\"productName\":\"300 Gems\","
            + "\"productDesc\":\"gems\",\"roleId\":\"r1\",\"roleLevel\":2,\"roleName\":\"Hero\",\"serverId\":\"s1\","
            + "\"serverName\":\"S1\",\"vip\":\"0\",\"orderID\":\"cp-42\",\"extension\":\"ext\"}";

    @Test
    public void gameInfoGettersReturnThePlatformConfig() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        // The expected values mirror the app's platform settings. The game id 11530 also reappears
        // as the prefix of the order ids in the payment test.
        assertEquals("11530", activity.SDKGetGameID(""));
        assertEquals("9130", activity.SDKGetPartnerID(""));
        assertEquals("gaoyangh5", activity.SDKGetGamePKG(""));
    }

    @Test
    public void oaidIsTheDevicesId() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        // Sets ANDROID_ID in Robolectric's settings before asking, so the expected id is known
        // rather than whatever the emulated device holds.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d2a9c3b4e7");
        assertEquals("5e1f00d2a9c3b4e7", activity.SDKGetOAID(""));
    }

    @Test
    public void platformPagesOpenInViewIntents() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        // Each call is checked straight after it. getNextStartedActivity returns and removes the
        // oldest started intent, so two calls before one check would compare against the wrong
        // page.
        activity.CallMessage("");
        assertPage(activity, "http://127.0.0.1:18530/platform/message");
        activity.SDKGuestionnaire("");
        // Uri equality compares the whole string, so the query parameters must appear in exactly
        // this order, GameId before GamePkg.
        assertPage(activity, "http://127.0.0.1:18530/platform/questionnaire?GameId=11530&GamePkg=gaoyangh5");
        activity.SDKOpenUserAgreement("");
        assertPage(activity, "http://127.0.0.1:18530/platform/agreement");
        activity.SDKOpenPrivacyPolicy("");
        assertPage(activity, "http://127.0.0.1:18530/platform/privacy");
    }

    /**
     * Fails with a NullPointerException rather than an assertion error when no activity was
     * started, because intent is then null.
     */
    private static void assertPage(A9UnityPlayerActivity activity, String page) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(page), intent.getData());
    }

    @Test
    public void shareImgSharesAndSaveImgCopiesIntoPictures() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        // A four-byte file is enough. ShareImg only needs a path, and SaveImg's copy is compared
        // byte for byte.
        File image = new File(activity.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[] {1, 2, 3, 4});

        activity.ShareImg(image.getPath());
        // ShareImg starts a chooser, so the SEND intent is nested in it under EXTRA_INTENT rather
        // than being the started intent itself.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.SaveImg(image.getPath());
        // The copy keeps the source's own file name, shot.png, inside the public Pictures folder.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.png");
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void payGetsThePlatformsOrderIdThenTheChannelsPaymentWithItAsCpOrderId() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        Game.login(activity, "carol");
        // Remembers the dialog showing before payment. The settle condition only turns true once
        // Game.dialog() returns a different dialog, and only then are the recorded requests read.
        AlertDialog before = Game.dialog();
        activity.SDKPayOrder(ORDER);
        Game.settle(() -> Game.dialog() != before);

        // Worked trace: the platform request carries cp_bill "cp-42" and game_id 11530, so
        // StandInServer answers orderId "P11530-cp-42-n", where n is its running counter. That id
        // must come back as the channel request's cp_orderid and as its ext.
        Map<String, String> platformOrder = last(StandInServer.received("/platform/order"));
        assertEquals("cp-42", platformOrder.get("cp_bill"));
        assertEquals("30", platformOrder.get("price"));
        assertEquals(PrileLorConfig.sUid, platformOrder.get("uid"));
        Map<String, String> channelOrder = last(StandInServer.received("/channel/order"));
        String platformOrderId = channelOrder.get("cp_orderid");
        assertTrue(platformOrderId, platformOrderId.startsWith("P11530-cp-42-"));
        assertEquals(platformOrderId, channelOrder.get("ext"));
        // The channel request's money is the order's price, 30, sent as text.
        assertEquals("30", channelOrder.get("money"));
        assertEquals("支付", shadowOf(Game.dialog()).getTitle());
        assertTrue(shadowOf(Game.dialog()).getMessage().toString().startsWith("300 Gems"));

        Game.click(Game.dialog(), AlertDialog.BUTTON_POSITIVE);
        // The channel's answer orderid joins gid, current time and counter with dashes, so it
        // starts with "11530-". The log line ends with the platform order id twice, once as
        // cpOrderId and once as extString.
        assertTrue(ShadowLog.getLogsForTag("9130-dralevex").stream().anyMatch(item -> item.msg.startsWith("支付成功 orderId: 11530-")
                && item.msg.endsWith("  cpOrderId: " + platformOrderId + "  extString: " + platformOrderId)));
    }

    @Test
    public void payWithoutALoginOpensTheLoginInstead() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        // A null uid makes the activity behave as if no one has logged in.
        PrileLorConfig.sUid = null;
        // Counts the requests before the call rather than expecting zero, because StandInServer
        // keeps the requests of earlier tests.
        int orders = StandInServer.received("/platform/order").size();
        activity.SDKPayOrder(ORDER);
        assertEquals("登录", shadowOf(Game.dialog()).getTitle());
        // Gives any request the pay call might send time to reach the server before the count is
        // compared again. An unchanged count means no platform order was placed.
        Thread.sleep(200);
        assertEquals(orders, StandInServer.received("/platform/order").size());
    }

    @Test
    public void exitShowsTheGamesExitDialog() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        assertTrue(activity.SDKExitGame(""));
        AlertDialog exit = Game.dialog();
        assertTrue(exit.isShowing());
        assertEquals("退出", shadowOf(exit).getTitle());
        assertEquals("确定", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void lifecycleKeepsTheChannelSdksCurrentActivity() throws Exception {
        // The activity is built directly here rather than through Game.start, so the server is
        // started by hand. start() returns at once when a server is already running.
        StandInServer.start();
        ActivityController<A9UnityPlayerActivity> controller = Robolectric.buildActivity(A9UnityPlayerActivity.class).setup();
        // setup() takes the activity through create, start and resume, after which the channel
        // SDK's context must be this activity. After destroy that context must be null again.
        assertEquals(controller.get(), MultiSDK.getInstance().getContext());
        controller.pause().stop().destroy();
        assertNull(MultiSDK.getInstance().getContext());
    }

    private static Map<String, String> last(List<Map<String, String>> requests) {
        // Throws IndexOutOfBoundsException on an empty list, so a missing request fails the test
        // at this point.
        return requests.get(requests.size() - 1);
    }
}
