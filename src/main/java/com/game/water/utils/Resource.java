/*
 * Looks up resource ids by name at runtime through Resources.getIdentifier in the context's own
 * package, so a name missing from the app's resources resolves to 0 instead of failing. Each
 * per-type method fixes the resource type. The named helpers below fix both the type and the name
 * for the layouts, views, styles and drawables the UI code looks up.
 */
package com.game.water.utils;

import android.content.Context;

/**
 * 资源类
 *
 */
public class Resource {
	
	
	/**
	 * Returns 0 for a null context or a null or empty name without querying Resources;
	 * getIdentifier also yields 0 when no match exists.
	 */
	public static int getIdentifier(Context context, String name, String defType, String defPackage) {
		if (context == null || name == null || name.length() == 0) {
			return 0;
		} else {
			return context.getResources().getIdentifier(name, defType, defPackage);
		}
	}

	public static int getId(Context context, String key) {
		// context.getPackageName() is called before the null check in getIdentifier, so a null
		// context throws here rather than returning 0; the other typed helpers behave the same
		// way.
		return getIdentifier(context, key, "id", context.getPackageName());
	}

	public static String getString(Context context, String key) {
		int id = getIdentifier(context, key, "string", context.getPackageName());
		// A missing string resource yields null rather than an exception.
		return (id == 0) ? null : context.getResources().getString(id);
	}

	
	public static int getDrawable(Context context, String name) {
		return getIdentifier(context, name, "drawable", context.getPackageName());
	}
	
	public static int getLayout(Context context, String key) {
		return getIdentifier(context, key, "layout", context.getPackageName());
	}
	
	public static int getColor(Context context, String key) {
		return getIdentifier(context, key, "color", context.getPackageName());
	}
	
	public static int getStyle(Context context, String key) {
		return getIdentifier(context, key, "style", context.getPackageName());
	}
	
	public static int getLayout_screen_dialog(Context context){
		return getLayout(context, "hub_dialog_y_layout");
	} 
	/**
	 * DialogB uses this layout and DialogSplash uses the splash layout below; both dialogs look up
	 * child views such as hubb_image by name with getId.
	 */
	public static int getLayout_bscreen_dialog(Context context){
		return getLayout(context, "hub_dialog_b_layout");
	} 
	
	public static int getLayout_splash_dialog(Context context){
		return getLayout(context, "hub_dialog_splash_layout");
	} 
	public static int getLayout_H5Activity(Context context){
		return getLayout(context, "activity_h5");
	}
	
	public static int getLayout_vscreen_dialog(Context context){
		return getLayout(context, "hub_dialog_v_layout");
	}
	
	public static int getLayout_quitgame_dialog(Context context){
		return getLayout(context, "hub_quitgame_dialog_layout");
	} 
	
	public static int getLayout_hub_item_layout(Context context){
		return getLayout(context, "hub_screen_item_layout");
	} 
	
	public static int getId_screen_next(Context context){
		return getId(context, "hub_screen_next_btn");
	}
	
	public static int getId_h5_webview(Context context){
		return getId(context, "h5_webview");
	}
	
	public static int getId_screen_down(Context context){
		return getId(context, "hub_screen_down_btn");
	}
	/**
	 * Both dialogs pass this theme to the Dialog constructor; if the style is missing, the id is
	 * 0.
	 */
	public static int getStyle_hub_BaseDialog(Context context){
		return getStyle(context, "hub_BaseDialog");
	} 
	
	public static int getId_hub_image(Context context){
		return getId(context, "hub_image");
	} 
	public static int getId_hub_close_btn(Context context){
		return getId(context, "hub_close_btn");
	}
	
	public static int getId_hubb_close_btn(Context context){
		return getId(context, "hubb_close_btn");
	}
	
	public static int getId_hub_quitgame_confirm_btn(Context context){
		return getId(context, "hub_quitgame_confirm_btn");
	} 
	
	public static int getId_hub_quitgame_cancel_btn(Context context){
		return getId(context, "hub_quitgame_cancel_btn");
	}
	public static int getDrawable_ic_launcher(Context context){
		return getDrawable(context, "ic_launcher");
	} 
	
	public static int getDrawable_hub_default_logo(Context context){
		return getDrawable(context, "hub_default_logo");
	}
	
	public static int getId_hub_scrren_viewpager(Context context){
		return getId(context, "hub_scrren_viewpager");
	}
	
}
