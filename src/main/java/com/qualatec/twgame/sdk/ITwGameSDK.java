/*
 * The lifecycle methods relay the host activity's events; the show methods take the position to
 * fill and report through the given callback.
 */
package com.qualatec.twgame.sdk;

import android.app.Activity;

import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;

/**
 * An ad platform as TwGameSDKImpl drives it (through ITwGameSDKBase).
 */
public interface ITwGameSDK {

	void init(Activity context);

	void onResume(Activity context);

	void onPause(Activity context);

	void onDestory(Activity context);

	void onBackPressed();

	void showScreenView(ScreenCallback callback, PositionVo positionVo);

	void showMedia(MediaCallback callback, PositionVo positionVo);

	void showNativeAD(NativeCallback callback, PositionVo positionVo);

	/**
	 * Takes no callback, unlike showNativeAD, so nothing comes back to the game from it.
	 */
	void flashNativeAD(PositionVo positionVo);
}
