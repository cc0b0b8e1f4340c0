/*
 * Splash events: a prepare failure with its code, exposure, close and click.
 */
package com.qualatec.twgame.callback;

public interface SplashCallback {
    void onSplashPreparedFailed(String code);

    void onSplashExposure();

    void onSplashClosed();

    void onSplashClicked();
}
