/*
 * Maps network-id strings from TwGameSdkConstant to adapter class names and creates adapters by
 * reflection. The static block fills the map once when the class loads. getClassType returns the
 * same mutable map, so changes made by callers affect later lookups. One factory resolves an id
 * through the map and tags the new instance with that id. The other takes a fully qualified class
 * name directly and leaves gameType at its default.
 */
package com.qualatec.twgame.tools;

import android.content.Context;

import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.sdk.TwGameSdkConstant;

import java.util.HashMap;
import java.util.Map;

public class SDKConfig {	
	
	/**
	 * Keys are id strings such as "1" or "36". Each id is put once, so insertion order does not
	 * matter.
	 */
	private  static Map<String, String> classType = new HashMap<String, String>();
	
	
	public static Map<String, String> getClassType() {
		return classType;
	}
	
	static{
		classType.put(TwGameSdkConstant.TWGAME_ADVIEW, TwGameSdkConstant.TWGAME_ADVIEW_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_YUMI, TwGameSdkConstant.TWGAME_YUMI_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_TW, TwGameSdkConstant.TWGAME_TW_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_YODO1, TwGameSdkConstant.TWGAME_YODO1_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_OPPO, TwGameSdkConstant.TWGAME_OPPO_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_VIVO, TwGameSdkConstant.TWGAME_VIVO_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_BD, TwGameSdkConstant.TWGAME_BD_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_XM, TwGameSdkConstant.TWGAME_XM_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_360, TwGameSdkConstant.TWGAME_360_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_UC, TwGameSdkConstant.TWGAME_UC_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_HEMEDIA, TwGameSdkConstant.TWGAME_HEMEDIA_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_ANZHI, TwGameSdkConstant.TWGAME_ANZHI_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_JINSHANYUN, TwGameSdkConstant.TWGAME_JINSHANYUN_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_MTG, TwGameSdkConstant.TWGAME_MTG_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_ANZHI_VEDIO, TwGameSdkConstant.TWGAME_ANZHI_VEDIO_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_DYDANDLM_VEDIO, TwGameSdkConstant.TWGAME_DYDANDLM_VEDIO_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_4399, TwGameSdkConstant.TWGAME_4399_VEDIO_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_DOUYIN, TwGameSdkConstant.TWGAME_DOUYIN_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_JINLI, TwGameSdkConstant.TWGAME_JINLI_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_HUAWEI, TwGameSdkConstant.TWGAME_HUAWEI_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_TOPON, TwGameSdkConstant.TWGAME_TopOn_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_LEDOU, TwGameSdkConstant.TWGAME_LEDOU_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_GDT, TwGameSdkConstant.TWGAME_GDT_CLASS);
		classType.put(TwGameSdkConstant.TWGAME_BBX, TwGameSdkConstant.TWGAME_BBX_CLASS);
	}
	
	
	public static ITwGameSDKBase getTwGameSDKInstance(String dspId){
		// An unknown id gives null here. Class.forName(null) then throws inside the try, so the
		// method logs and returns null instead of propagating.
		String className = classType.get(dspId);
		LogUtils.i("className:"+className);
		ITwGameSDKBase mITwGameSDK = null;
		try {
		    // newInstance needs an accessible no-arg constructor. A missing class, a failing
		    // constructor, or a class that is not an ITwGameSDKBase (ClassCastException) is caught
		    // and yields null.
		    mITwGameSDK = (ITwGameSDKBase) Class.forName(className).newInstance();
		    if(mITwGameSDK != null){
		    	// Stores the lookup key so the adapter can report which network it was chosen for.
		    	mITwGameSDK.setGameType(dspId);
		    }
		  
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
		return mITwGameSDK;
	}
	
	/**
	 * className must be fully qualified, such as TwGameSdkConstant.TWGAME_GDT_CLASS. Failures
	 * return null as in the id overload, and gameType keeps its default.
	 */
	public static ITwGameSDKBase getTwGameSDKInstance(Context mContext ,String className){
		ITwGameSDKBase mITwGameSDK = null;
		try {
		    mITwGameSDK = (ITwGameSDKBase) Class.forName(className).newInstance();
		  
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
		return mITwGameSDK;
	}

}
