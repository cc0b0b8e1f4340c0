package com.qualatec.twgame.callback;

/**
 * Receives a NativeData JSON string.
 */
public interface NativeCallback {
    void resultData(String data);
}
