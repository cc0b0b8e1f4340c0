package com.qualatec.twgamesdk_400_base;

public final class R {
	public static final class style {
		public static final int AppBaseTheme=2131296256;
		public static final int AppTheme=2131296257;
		public static final int CustomDialog=2131296258;
		public static final int CustomProgressDialog=2131296259;
		public static final int hub_BaseDialog=2131296260;
	}
	public static final class string {
		public static final int action_settings=2131230720;
		public static final int app_name=2131230721;
		public static final int hello_world=2131230722;
	}
	public static final class menu {
		public static final int main=2131165184;
	}
	public static final class layout {
		public static final int activity_h5=2131099648;
		public static final int activity_main=2131099649;
		public static final int game_progressdialog=2131099650;
		public static final int hub_dialog_b_layout=2131099651;
		public static final int hub_dialog_splash_layout=2131099652;
	}
	public static final class id {
		public static final int action_settings=2131034112;
		public static final int h5_webview=2131034113;
		public static final int hubb_add_text=2131034114;
		public static final int hubb_close=2131034115;
		public static final int hubb_image=2131034116;
		public static final int hubb_layout=2131034117;
		public static final int id_tv_loadingmsg=2131034118;
		public static final int init=2131034119;
		public static final int loadingImageView=2131034120;
		public static final int media=2131034121;
		public static final int screen=2131034122;
	}
	public static final class drawable {
		public static final int b_close=2130968576;
		public static final int game_loading_1=2130968577;
		public static final int game_loading_2=2130968578;
		public static final int game_loading_3=2130968579;
		public static final int game_loading_4=2130968580;
		public static final int game_loading_5=2130968581;
		public static final int game_loading_6=2130968582;
		public static final int game_loading_7=2130968583;
		public static final int game_loading_8=2130968584;
		public static final int ic_launcher=2130968585;
		public static final int v_close=2130968586;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=2130903040;
		public static final int activity_vertical_margin=2130903041;
	}
	public static final class color {
		public static final int colorAccent=2130837504;
		public static final int colorPrimary=2130837505;
		public static final int colorPrimaryDark=2130837506;
	}
	public static final class anim {
		public static final int progress_round=2130771968;
	}
}
