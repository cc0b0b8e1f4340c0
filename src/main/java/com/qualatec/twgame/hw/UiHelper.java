package com.qualatec.twgame.hw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.qualatec.twgame.tools.LogUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an ad's image into a view: downloads it in the background, sets it on the UI thread.
 */
public class UiHelper {

	public static void loadImg(final ImageInfo imageInfo, final ImageView imageView) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(imageInfo.getUrl()).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					LogUtils.w("loadImg failed " + imageInfo.getUrl() + " " + e.getMessage());
				}
			}
		}).start();
	}
}
