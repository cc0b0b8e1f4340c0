/*
 * Loads a bitmap for a url, first from the static memory cache. On a miss, a pooled background
 * thread reads the cache file named after the url's hash, or downloads the bytes, writes them to
 * that file when asked, and keeps the bitmap in memory. Every answer, hit or miss, is posted
 * through a main-looper Handler, so the callback never runs inside the downloadImage call. The
 * memory cache and the executor are shared by all instances, while cache2File and cachedDir belong
 * to each instance, such as the one getInstance keeps.
 */
package com.game.water.imageutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.game.water.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片: downloads an image in the background, keeps it in memory and (with setCache2File)
 * in a file of the cache folder, and answers on the UI thread; the bitmap is null when it could
 * not be had.
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void onImageLoaded(Bitmap bitmap, String imageUrl);
	}

	@SuppressLint("StaticFieldLeak")
	private static AsyncImageLoader instance;
	/**
	 * Keyed by the url string; only put is called on it, so entries stay for the life of the
	 * process.
	 */
	private static final Map<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cache2File = false;
	private String cachedDir;

	public AsyncImageLoader(Context context) {
		cachedDir = context.getCacheDir().getAbsolutePath();
	}

	/**
	 * Only the first caller's context sets cachedDir; the contexts of later callers are not used.
	 */
	public static synchronized AsyncImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AsyncImageLoader(context);
		}
		return instance;
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	public void setCachedDir(String cachedDir) {
		this.cachedDir = cachedDir;
	}

	public void downloadImage(String url, ImageCallback callback) {
		downloadImage(url, true, callback);
	}

	/** cache2Memory: keep the bitmap in memory for the next call with the same url. */
	public void downloadImage(final String url, final boolean cache2Memory, final ImageCallback callback) {
		synchronized (memoryCache) {
			// A hit still answers through the handler, so callers see the same asynchronous order
			// as on a miss.
			if (memoryCache.containsKey(url)) {
				final Bitmap bitmap = memoryCache.get(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(bitmap, url);
					}
				});
				return;
			}
		}
		// Read at call time, so a later setCache2File does not change a download that is already
		// queued.
		final boolean toFile = cache2File;
		// The file is named by the hex of the url's hashCode, so a hash of 255 gives ff.img, and
		// urls with equal hashes share one file. An empty or null url gets no file, and the task
		// then answers null without making any request.
		final File file = TextUtils.isEmpty(url) ? null : new File(cachedDir, Integer.toHexString(url.hashCode()) + ".img");
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// A file is used only if it decodes; a file that fails to decode falls through
					// to a fresh download.
					if (file != null && file.exists()) {
						bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					}
					if (bitmap == null && file != null) {
						byte[] data = download(url);
						bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
						// Bytes are written only when they decoded and file caching was on at call
						// time.
						if (bitmap != null && toFile) {
							FileOutputStream out = new FileOutputStream(file);
							out.write(data);
							out.close();
						}
					}
				} catch (Exception e) {
					// Any failure, including a failed file write after a good decode, turns the
					// result into null.
					LogUtils.w("downloadImage " + url + ":" + e);
					bitmap = null;
				}
				// Null results are not cached, so the next call for the same url tries again.
				if (bitmap != null && cache2Memory) {
					synchronized (memoryCache) {
						memoryCache.put(url, bitmap);
					}
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(result, url);
					}
				});
			}
		});
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading each get up to 5000 ms before an exception ends the attempt.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			// A status other than 200 is logged and answered with null bytes, which the caller
			// turns into a null bitmap.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.w("downloadImage " + url + ": " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Runs on every path, including the early null return for a non-200 status.
			conn.disconnect();
		}
	}
}
