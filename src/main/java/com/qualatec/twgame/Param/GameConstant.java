package com.qualatec.twgame.Param;

/**
 * The game's settings from TwGameSetting.xml and the device, as TwGameSDKImpl.initData sets them.
 */
public class GameConstant {

	/** NativeData codes: an ad was loaded, or none. */
	public static final String NATIVEDATA_CODE_TRUE = "1";
	public static final String NATIVEDATA_CODE_FALSE = "0";

	public static String AppId = "";
	public static String CId = "";
	public static String SdkVerno = "";
	public static String TwVersionCode = "";
	public static String Type = "";
	public static String DevId = "";
	public static String TId = "";
	public static String AdpId = "";
	public static String Mobileoper = "";
	public static String AreaCode = "";

	private static String userId = "";
	private static boolean debugMode;

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		GameConstant.userId = userId;
	}

	/** Debug mode ("Debug" true in TwGameSetting.xml) shows the SDK's toasts. */
	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void setDebugMode(boolean debugMode) {
		GameConstant.debugMode = debugMode;
	}
}
