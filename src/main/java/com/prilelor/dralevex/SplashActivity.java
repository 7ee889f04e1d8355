/*
 * When the inherited splash sequence stops, opens the game activity through an action limited to
 * this app's package, then finishes itself. The splash background is white.
 */
package com.prilelor.dralevex;

import android.content.Intent;
import android.graphics.Color;

import com.dralevex.sdk.MultiSplashActivity;

public class SplashActivity extends MultiSplashActivity{

    private final String ACTION = "prilelor.main.game.activity.MAIN";

    @Override
    public void onSplashStop() {
        Intent intent=new Intent();
        intent.setAction(ACTION);
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
