/*
 * Gives a subclass a plain launch screen: onCreate fills the window with the subclass's color, and
 * after the delay the subclass's onSplashStop decides what comes next.
 */
package com.dralevex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shows getBackgroundColor() for a moment, then calls onSplashStop().
 */
public abstract class MultiSplashActivity extends Activity {
    /**
     * Delay in milliseconds before onSplashStop runs.
     */
    private static final int SPLASH_TIME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        // Posting on the view runs onSplashStop on the main thread once the delay has passed.
        splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_TIME);
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
