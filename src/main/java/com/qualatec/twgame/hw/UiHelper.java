package com.qualatec.twgame.hw;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.game.water.imageutil.AsyncImageLoader;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.qualatec.twgame.tools.LogUtils;

/**
 * Loads an ad's image into a view: downloads it in the background (AsyncImageLoader), sets it on
 * the UI thread.
 */
public class UiHelper {

	public static void loadImg(final ImageInfo imageInfo, final ImageView imageView) {
		AsyncImageLoader.getInstance(imageView.getContext()).downloadImage(imageInfo.getUrl(),
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void onImageLoaded(Bitmap bitmap, String imageUrl) {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							LogUtils.w("loadImg failed " + imageUrl);
						}
					}
				});
	}
}
