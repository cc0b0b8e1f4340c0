package com.qualatec.twgame.callback;

/**
 * Tells whether an entry of a position's group was shown.
 */
public interface GroupCallback {
    void onGroupCallback(boolean isShow);
}
