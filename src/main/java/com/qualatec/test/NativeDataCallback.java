/*
 * Parses each JSON result string into NativeData with Gson and logs success only when its code
 * equals GameConstant.NATIVEDATA_CODE_TRUE.
 */
package com.qualatec.test;

import android.view.View;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.tools.LogUtils;

class NativeDataCallback implements NativeCallback {
    final View.OnClickListener outer;

    NativeDataCallback(View.OnClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void resultData(String resultStr) {
        LogUtils.i("resultStr：" + resultStr);
        NativeData data = new Gson().fromJson(resultStr, NativeData.class);
        // Logging is the only effect; the parsed object is dropped after this check.
        if (data.getCode().equals(GameConstant.NATIVEDATA_CODE_TRUE)) {
            LogUtils.i("获取数据成功!");
        } else {
            LogUtils.i("获取数据失败!");
        }
    }

}
