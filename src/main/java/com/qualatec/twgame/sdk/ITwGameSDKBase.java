/*
 * Abstract base for ad-network adapters. It implements ITwGameSDK with empty bodies for the
 * native, banner and splash calls, so a subclass overrides only what its network supports. It also
 * holds a gameType string, which SDKConfig's id-based factory sets to the lookup key after it
 * creates the adapter by reflection.
 */
package com.qualatec.twgame.sdk;

import android.view.View;

import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.callback.SplashCallback;

public abstract class ITwGameSDKBase implements ITwGameSDK {

	/**
	 * Stays at "0" until setGameType runs; the class-name factory in SDKConfig never calls it.
	 */
	private String gameType = "0";
	public String getGameType() {
		return gameType;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public void onExposuredNativeAD(View adView){};

	public void onClickNativeAD(View adView){};

	public void onClickNativeAD(View adView, int nativePosition){};

	public void showBanner(BannerCallback mCallback, int bannerPosition, int gravity, boolean isCenterHorizontal, int marginLeft){};

	public void hideBanner(int bannerPosition){};

	@Override
	public void flashNativeAD(PositionVo nativePosition){};

	public void showSplash(PositionVo mPositionVo) { };

	/**
	 * Unlike the one-argument overload, this reports failure at once through the callback, so the
	 * caller gets onSplashPreparedFailed instead of no answer; a null callback throws.
	 */
	public void showSplash(PositionVo mPositionVo,SplashCallback mCallback) { mCallback.onSplashPreparedFailed("no support");};

	/**
	 * The default answers with onScreenPreparedFailed right away, so callers can wait on the
	 * callback.
	 */
	public void showNativeScreenView(ScreenCallback mCallback,PositionVo nativePosition){mCallback.onScreenPreparedFailed("showNativeScreenView not support");};

}
