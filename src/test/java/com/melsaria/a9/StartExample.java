/*
 * Replays a script of Unity calls along the real launch path. The splash activity is built, the
 * activity it starts next is resolved through the package manager and built with the same intent,
 * and each script line becomes a reflective method call, a tap or typed text. After start-up and
 * after every line, settle runs the main looper and prints only what was added since its last
 * print, with the four counters and the last toast as shared state. StandInServer is stopped in
 * the finally block however the script ends.
 */
package com.melsaria.a9;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prilelor.dralevex.SplashActivity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The start: launches the app from its launcher under Robolectric with the stand-in server, then
 * does Unity's part, reading its calls from the file named by -Dcalls, one a line:
 * "Method argument" calls a public method of the game activity, "tap Text" taps the visible
 * control with that text, "type text" types into the open dialog's field. Lines starting with #
 * are skipped. It prints each return value and every message that Unity got, and what the server,
 * the plug-in and the framework did.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * These are the indexes up to which each log or request list has been printed; settle prints
     * from them on and advances them, so each entry is printed only once.
     */
    private int unitySeen;
    private int pluginSeen;
    private int frameworkSeen;
    private int serverSeen;
    /**
     * Keeps the last toast text seen so that settle does not print the same toast again.
     */
    private CharSequence lastToast;

    @Test
    public void run() throws Exception {
        StandInServer.start();
        // The device's own id, which a device sets at its first boot and Robolectric's has not.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new Random().nextLong()));
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("> launcher " + splash.getClass().getName());
            // Advancing the looper one second lets the splash start the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent intent = shadowOf(splash).getNextStartedActivity();
            // The game class is not named here: the intent is resolved to an activity, and that
            // class is built with the same intent.
            ResolveInfo resolved = splash.getPackageManager().resolveActivity(intent, 0);
            System.out.println("> splash started " + intent.getAction() + " -> " + resolved.activityInfo.name
                    + (splash.isFinishing() ? ", splash finished" : ""));
            Activity game = Robolectric.buildActivity(Class.forName(resolved.activityInfo.name).asSubclass(Activity.class), intent)
                    .setup().get();
            // The settle before and after three seconds of looper time covers the work posted with
            // a delay after start, such as the splash removal at 3000 ms.
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            settle();
            // The script path defaults to example/calls.txt when -Dcalls is not given.
            for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // The first space splits the name from its argument, so an argument may contain
                // spaces, and a line with no space passes an empty argument.
                int space = line.indexOf(' ');
                String name = space < 0 ? line : line.substring(0, space);
                String argument = space < 0 ? "" : line.substring(space + 1);
                if (name.equals("tap")) {
                    View control = find(window(game), argument);
                    if (control == null) {
                        System.out.println("  no visible control says " + argument);
                    } else {
                        control.performClick();
                    }
                } else if (name.equals("type")) {
                    EditText field = find(window(game), EditText.class);
                    if (field == null) {
                        System.out.println("  no field to type into");
                    } else {
                        field.setText(argument);
                    }
                } else {
                    // Any other name must be a public method that takes one String; otherwise
                    // getMethod throws and the run ends.
                    Method method = game.getClass().getMethod(name, String.class);
                    Object result = method.invoke(game, argument);
                    if (method.getReturnType() != void.class) {
                        System.out.println("  returned " + result);
                    }
                }
                // A settle after every line prints each line's effects beneath it.
                settle();
            }
        } finally {
            StandInServer.stop();
        }
    }

    /**
     * The open dialog's view, or the activity's.
     */
    private View window(Activity game) {
        // Taps and typing go to the latest dialog while it is showing, and otherwise to the
        // activity's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return game.getWindow().getDecorView();
    }

    private View find(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text fields are skipped so that typed text cannot be mistaken for a control, and the
        // text must equal the whole label.
        if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Later children are drawn on top, so they are looked at first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * This search is depth-first in child order, ignores visibility and returns the first view of
     * the type.
     */
    private <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper while the HTTP answers come in, then prints what Unity got, the toasts
     * and the dialog that is open.
     */
    private void settle() throws InterruptedException {
        // Twenty rounds of idling with 25 ms sleeps, about half a second, give HTTP replies on
        // other threads time to post to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        List<Map<String, String>> server = StandInServer.received();
        for (; serverSeen < server.size(); serverSeen++) {
            System.out.println("  server got " + server.get(serverSeen));
        }
        List<ShadowLog.LogItem> plugin = ShadowLog.getLogsForTag("9130-dralevex");
        for (; pluginSeen < plugin.size(); pluginSeen++) {
            System.out.println("  plug-in: " + plugin.get(pluginSeen).msg);
        }
        List<ShadowLog.LogItem> framework = ShadowLog.getLogsForTag("DcProxy");
        for (; frameworkSeen < framework.size(); frameworkSeen++) {
            System.out.println("  framework: " + framework.get(frameworkSeen).msg);
        }
        // Started activities are drained from the application's queue, and an intent that carries
        // EXTRA_INTENT also prints the inner intent and its EXTRA_STREAM.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("  started " + started.toUri(0)
                    + (shared == null ? "" : " of " + shared.toUri(0) + " " + shared.getParcelableExtra(Intent.EXTRA_STREAM)));
        }
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        for (; unitySeen < unity.size(); unitySeen++) {
            System.out.println("  Unity got " + unity.get(unitySeen).msg);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        // Only the latest toast can be read, so two identical toasts in a row print once.
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
        }
        lastToast = toast;
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is cast to AlertDialog to read its title, so a showing dialog must be
        // one.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog open: " + shadowOf((AlertDialog) dialog).getTitle());
        }
    }
}
