/*
 * Checks the game activity's Unity-facing helpers one at a time under Robolectric: start-up with
 * the splash and SDK init, permission checks and their result message, Bugly calls, media
 * scanning, screen brightness and free memory. Results come from return values, from Robolectric
 * shadows and from the Unity messages that Game.unity collects.
 */
package com.melsaria.a9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class A9UnityPlayerActivityTest {

    @Test
    public void gameStartShowsThePlayerAndSplashInitsTheSdkThenRemovesTheSplash() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertNotNull(content.findViewWithTag("game_splash"));
        // SDK init reaches Unity during start-up, before any looper time has passed.
        assertEquals(Arrays.asList("SDK_INIT_SUCCESS|{}"), Game.unity());

        // The splash lasts 3000 ms: it is still there at 2900 ms, and 100 ms later it is gone and
        // Unity has been told.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotNull(content.findViewWithTag("game_splash"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(content.findViewWithTag("game_splash"));
        assertEquals(Arrays.asList("SDK_INIT_SUCCESS|{}", "SDK_REMOVE_SPLASH|{}"), Game.unity());

        // Calling InitSDK again sends one more init message.
        activity.InitSDK("");
        assertEquals("SDK_INIT_SUCCESS|{}", Game.unity().get(2));
    }

    @Test
    public void permissionsAreCheckedRequestedAndTheirResultReachesUnity() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        // "1" names RECORD_AUDIO, which is not granted, so the state is 0 and a request goes out
        // with request code 1.
        assertEquals(0, activity.CheckPermissionState("1"));
        assertTrue(activity.RequestPermission("1"));
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // "2" names WRITE_EXTERNAL_STORAGE; once it is granted the state is 1 and
        // RequestPermission returns false.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(1, activity.CheckPermissionState("2"));
        assertFalse(activity.RequestPermission("2"));

        // Each array is joined with '&' in order, so the two permissions give
        // "android.permission.RECORD_AUDIO&b" and the grants give "0&-1".
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO, "b"}, new int[] {0, -1});
        String message = Game.unity().get(Game.unity().size() - 1);
        assertTrue(message.startsWith("SDK_PERMISSION_CALLBACK|"));
        JSONObject result = new JSONObject(message.substring(message.indexOf('|') + 1));
        assertEquals(1, result.getInt("requestCode"));
        assertEquals(Manifest.permission.RECORD_AUDIO + "&b", result.getString("permissions"));
        assertEquals("0&-1", result.getString("grantResults"));
        assertEquals("-1&-1", result.getString("shouldShows"));
    }

    @Test
    public void buglyCallsReachBugly() throws Exception {
        // Bugly keeps its log lines and exceptions to itself; those calls need only run.
        A9UnityPlayerActivity activity = Game.start();
        // The user id and the scene tag are read back from CrashReport, and the tag passed as the
        // string "42" is stored as the int 42.
        activity.BuglySetUserId("player-7");
        assertEquals("player-7", CrashReport.getUserId());
        activity.BuglySetUserSceneTag("42");
        assertEquals(42, CrashReport.getUserSceneTagId(activity));
        activity.BuglySetIsDevelopmentDevice("true");
        activity.BuglyPostCatchedException("caught");
        activity.BuglyLogDebug("debug line");
        activity.BuglyLogWarning("warning line");
        activity.BuglyLogError("error line");
    }

    @Test
    public void forceScanFileBroadcastsTheFile() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        // ForceScanFile returns an empty string and broadcasts a scan intent whose data is the
        // path as a file URI.
        assertEquals("", activity.ForceScanFile("/sdcard/Pictures/shot.png"));
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file:///sdcard/Pictures/shot.png"), scan.getData());
    }

    @Test
    public void changeScreenBrightnessSetsTheWindowsBrightness() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        // The string is parsed to the float 0.5 and set as the window's screenBrightness.
        activity.ChangeScreenBrightness("0.5");
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void getAvailMemMemoryReturnsTheAvailableBytes() throws Exception {
        A9UnityPlayerActivity activity = Game.start();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // The available bytes set on the shadow come back as their decimal string.
        info.availMem = 1073741824L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals("1073741824", activity.GetAvailMemMemory(""));
    }
}
