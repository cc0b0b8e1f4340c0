package com.qualatec.twgame.sdk;

/**
 * Platform ids are strings, not ints, and the numbers have gaps (16 to 19, 24 to 27, 29 to 32);
 * SDKConfig's map holds only the pairs it puts, so a new id needs a line there too.
 */
public class TwGameSdkConstant {
	
	/** 玉米SDK*/
	public static String TWGAME_YUMI = "1";
	
	/** adview SDK*/
	public static String TWGAME_ADVIEW="2";
	
	/** TW SDK*/
	public static String TWGAME_TW="3";
	
	/** Yodo1 SDK*/
	public static String TWGAME_YODO1="4";
	
	/** Oppo SDK*/
	public static String TWGAME_OPPO="5";
	
	/** Vivo SDK*/
	public static String TWGAME_VIVO="6";
	
	/** BD SDK*/
	public static String TWGAME_BD="7";
	
	/** XM SDK*/
	public static String TWGAME_XM="8";
	
	/** 360SDK*/
	public static String TWGAME_360="9";
	
	/** UC SDK*/
	public static String TWGAME_UC="10";
	
	/** 和梅 SDK*/
	public static String TWGAME_HEMEDIA="11";
	
	/**安智原生SDK*/
	public static String TWGAME_ANZHI="12";
	
	/**金山云SDK*/
	public static String TWGAME_JINSHANYUN="13";
	
	/**MTG SDK*/
	public static String TWGAME_MTG="14";
	
	/** 安智视频*/
	public static String TWGAME_ANZHI_VEDIO="15";
	
	/** 4399 SDK*/
	public static String TWGAME_4399="20";
	
	/** 多源单、联盟视频*/
	public static String TWGAME_DYDANDLM_VEDIO="21";
	
	/** 抖音原生SDK*/
	public static String TWGAME_DOUYIN="22";
	
	/** 金立SDK*/
	public static String TWGAME_JINLI="23";

	/** 华为SDK*/
	public static String TWGAME_HUAWEI="28";

	/**toponSDK*/
	public static String TWGAME_TOPON="33";

	/**乐斗SDK*/
	public static String TWGAME_LEDOU="34";

	/**广点通SDK*/
	public static String TWGAME_GDT="35";

	/**不鼻牛SDK*/
	public static String TWGAME_BBX="36";

	/** 玉米SDK类*/
	public static String TWGAME_YUMI_CLASS="com.qualatec.twgame.yumi.YumiProxy";
	
	/** adview SDK类*/
	public static String TWGAME_ADVIEW_CLASS="com.qualatec.twgame.adview.AdViewProxy";
	
	/** TW SDK*/
	public static String TWGAME_TW_CLASS="com.qualatec.twgame.tw.TWProxy";
	
	/** Yodo1 SDK*/
	public static String TWGAME_YODO1_CLASS="com.qualatec.twgame.yodo1.YoDo1Proxy";
	
	/** lend SDK*/
	public static String TWGAME_LEND_CLASS="com.qualatec.twgame.lend.LendProxy";
	
	/** oppo SDK*/
	public static String TWGAME_OPPO_CLASS="com.qualatec.twgame.Oppo.OppoProxy";
	
	/** vivo SDK*/
	public static String TWGAME_VIVO_CLASS="com.qualatec.twgame.vivo.VivoProxy";
	
	/** bd SDK*/
	public static String TWGAME_BD_CLASS="com.qualatec.twgame.bd.BDProxy";
	
	/** xm SDK*/
	public static String TWGAME_XM_CLASS="com.qualatec.twgame.xm.XiaoMiProxy";

	/** 360 SDK*/
	public static String TWGAME_360_CLASS="com.qualatec.twgame.qiho.QHProxy";
	
	/** UC SDK*/
	public static String TWGAME_UC_CLASS="com.qualatec.twgame.uc.UCProxy";
	
	/** 和梅  SDK*/
	public static String TWGAME_HEMEDIA_CLASS="com.qualatec.twgame.hemedia.HeMediaProxy";
	
	/**安智原生 SDK*/
	public static String TWGAME_ANZHI_CLASS="com.qualatec.twgame.anzhi.AnZhiProxy";
	
	/**金山云 SDK*/
	public static String TWGAME_JINSHANYUN_CLASS="com.qualatec.twgame.JinShanYun.JinShanYunProxy";
	
	/**MTG SDK*/
	public static String TWGAME_MTG_CLASS="com.qualatec.twgame.mtg.MtgProxy";
	
	
	/**安智视频 SDK*/
	public static String TWGAME_ANZHI_VEDIO_CLASS="com.qualatec.twgame.anzhivideo.AnZhiVedioProxy";
	
	/**多源单、联盟视频 SDK*/
	public static String TWGAME_DYDANDLM_VEDIO_CLASS="com.qualatec.twgame.dydlm.DYDLMProxy";
	
	/**4399 SDK*/
	public static String TWGAME_4399_VEDIO_CLASS="com.qualatec.twgame.tw4399.TW4399Proxy";

	/**抖音原生 SDK*/
	public static String TWGAME_DOUYIN_CLASS="com.qualatec.twgame.douyin.DouYinProxy";

	/**金立 SDK*/
	public static String TWGAME_JINLI_CLASS="com.qualatec.twgame.jinli.TWJinLiProxy";

	/**华为 SDK*/
	public static String TWGAME_HUAWEI_CLASS="com.qualatec.twgame.hw.HWProxy";

	/**TopOn SDK*/
	public static String TWGAME_TopOn_CLASS="com.qualatec.twgame.TopOn.TopOnProxy";

	/**乐斗 SDK*/
	public static String TWGAME_LEDOU_CLASS="com.qualatec.twgame.LeDou.LeDouProxy";

	/**广点通 SDK*/
	public static String TWGAME_GDT_CLASS="com.qualatec.twgame.gdt.GDTProxy";

	/**不鼻牛 SDK*/
	public static String TWGAME_BBX_CLASS="com.qualatec.twgame.bbx.BBXProxy";



	/** 原生类广告*/
	public static String ADTYPE_NATIVE = "3";
	
	/** 插屏类广告*/
	public static String ADTYPE_SCREEN = "2";
	
	/** 视频类广告*/
	public static String ADTYPE_VIDEO = "1";
	
	/** 开屏*/
	public static String ADTYPE_SPLASH = "9";
	
	/** banner*/
	public static String ADTYPE_BANNER = "8";
	
	
}
