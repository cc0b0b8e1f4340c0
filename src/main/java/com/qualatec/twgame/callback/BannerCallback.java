/*
 * Banner events: a failure with its code, the show, a click and the close.
 */
package com.qualatec.twgame.callback;

public interface BannerCallback {
    void onAdFailed(String code);

    void onAdShow();

    void onAdclick();

    void onAdClose();
}
