package com.game.water.bs;

/**
 * The macros a tracking URL carries; HubProxy replaces each with its value before calling it.
 */
public class DetectInfoConstant {
	/** Time of the event, in seconds. */
	public static final String UTC_TS = "__UTC_TS__";
	/** Where the finger went down and up, on the screen. */
	public static final String SCRN_CLK_PT_DOWN_X = "__SCRN_CLK_PT_DOWN_X__";
	public static final String SCRN_CLK_PT_DOWN_Y = "__SCRN_CLK_PT_DOWN_Y__";
	public static final String SCRN_CLK_PT_UP_X = "__SCRN_CLK_PT_UP_X__";
	public static final String SCRN_CLK_PT_UP_Y = "__SCRN_CLK_PT_UP_Y__";
	/** Where the finger went down and up, on the ad. */
	public static final String AD_CLK_PT_DOWN_X = "__AD_CLK_PT_DOWN_X__";
	public static final String AD_CLK_PT_DOWN_Y = "__AD_CLK_PT_DOWN_Y__";
	public static final String AD_CLK_PT_UP_X = "__AD_CLK_PT_UP_X__";
	public static final String AD_CLK_PT_UP_Y = "__AD_CLK_PT_UP_Y__";
}
