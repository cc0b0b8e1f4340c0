/*
 * Receives one int ad type through resultAdType.
 */
package com.qualatec.twgame.callback;

public interface ADTypeCallback {
    void resultAdType(int adType);
}
