package com.melsaria.a9;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.dcproxy.framework.callback.DcResultCallback;
import com.dcproxy.openapi.JyslSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * Test helpers: the game activity as the launcher opens it, with the stand-in server up, and what
 * Unity and the plug-in got.
 */
public class Game {

    public static A9UnityPlayerActivity start() throws IOException {
        StandInServer.start();
        return Robolectric.buildActivity(A9UnityPlayerActivity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, while HTTP answers come in.
     */
    public static void settle(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    public static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg.substring(item.msg.indexOf(": ") + 2));
        }
        return messages;
    }

    public static boolean plugin(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("9130-dralevex")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Taps a button of the dialog; the dialog hands the tap on through the main looper.
     */
    public static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The result codes the game's callback gets from now on; the game's own callback still runs.
     */
    public static List<Integer> results() {
        List<Integer> codes = new ArrayList<>();
        DcResultCallback game = JyslSDK.getInstance().getResultCallback();
        JyslSDK.getInstance().setResultCallback((code, data) -> {
            codes.add(code);
            game.onResult(code, data);
        });
        return codes;
    }

    /**
     * Logs in through the debug channel's dialog and waits for Unity's answer.
     */
    public static String login(A9UnityPlayerActivity activity, String account) throws InterruptedException {
        int before = unity().size();
        activity.SDKLogin("");
        AlertDialog dialog = dialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        settle(() -> unity().size() > before);
        return unity().get(unity().size() - 1);
    }
}
