/*
 * Checks under Robolectric that the splash screen starts nothing at first and, after the main
 * looper has run for one second, starts the game through an implicit action intent and finishes
 * itself.
 */
package com.prilelor.dralevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensTheGameActivityByItsActionThenCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Right after setup nothing has been started and the splash is still open, so the launch
        // must be scheduled for later rather than done in a lifecycle callback.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Advancing the main looper clock by one second runs any task posted with a delay of up to
        // one second. A longer delay would leave the next check with a null intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals("prilelor.main.game.activity.MAIN", intent.getAction());
        // Resolving the intent through the package manager checks that the manifest maps this
        // action to the game activity, not merely that the action string is right.
        assertEquals("com.melsaria.a9.A9UnityPlayerActivity",
                splash.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }
}
