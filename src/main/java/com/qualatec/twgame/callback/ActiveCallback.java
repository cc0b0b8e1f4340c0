/*
 * Single-method callback through which an implementer receives a map of integer keys to integer
 * values.
 */
package com.qualatec.twgame.callback;

import java.util.Map;

public interface ActiveCallback {

    /**
     * 广告上报数据回调
     */
    public void response(Map<Integer, Integer> data);
}
