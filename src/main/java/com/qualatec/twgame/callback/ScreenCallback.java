/*
 * Screen events: a prepare failure with its code, exposure, close and click.
 */
package com.qualatec.twgame.callback;

public interface ScreenCallback {
    void onScreenPreparedFailed(String code);

    void onScreenExposure();

    void onScreenClosed();

    void onScreenClicked();
}
