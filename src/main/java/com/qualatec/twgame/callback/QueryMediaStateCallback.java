/*
 * Answers a media state query with whether it is open.
 */
package com.qualatec.twgame.callback;

public interface QueryMediaStateCallback {
    void isMedialState(boolean isOpen);
}
