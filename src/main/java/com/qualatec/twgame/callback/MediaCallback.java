/*
 * Media events: a prepare failure with its code, the incentive, exposure, close and click.
 */
package com.qualatec.twgame.callback;

public interface MediaCallback {
    void onMediaPreparedFailed(String code);

    void onMediaIncentived();

    void onMediaExposure();

    void onMediaClosed();

    void onMediaClicked();
}
