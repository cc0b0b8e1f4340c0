// Stand-in for the com.lijunhuayc downloader library (not served by any registry): a small downloader that really downloads, called members only.
package com.lijunhuayc.downloader.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the url to saveDir/fileName on one background thread; the listener hears on the main thread. */
public class WolfDownloader {
	private final DownloaderConfig config;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean stopped;

	WolfDownloader(DownloaderConfig config) {
		this.config = config;
	}

	private File file() {
		return new File(config.saveDir, config.fileName);
	}

	/** The length already on disk; the total is unknown until a download starts. */
	public void readHistory(HistoryCallback callback) {
		callback.onReadHistory(file().length(), 0);
	}

	public void startDownload() {
		stopped = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}, "WolfDownloader").start();
	}

	public void exitDownload() {
		stopped = true;
	}

	private void post(Runnable r) {
		main.post(r);
	}

	private void download() {
		final File file = file();
		try {
			config.saveDir.mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(config.downloadUrl).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + connection.getResponseCode());
			}
			final long total = connection.getContentLengthLong();
			post(new Runnable() {
				public void run() {
					config.listener.onDownloadTotalSize(total);
				}
			});
			long done = 0;
			try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					if (stopped) {
						post(new Runnable() {
							public void run() {
								config.listener.onStopDownload();
							}
						});
						return;
					}
					out.write(buffer, 0, n);
					done += n;
					final long size = done;
					post(new Runnable() {
						public void run() {
							config.listener.updateDownloadProgress(size, FileDownloader.calculatePercent(size, total), 0f);
						}
					});
				}
			}
			post(new Runnable() {
				public void run() {
					config.listener.onDownloadSuccess(file.getPath());
				}
			});
		} catch (Exception e) {
			post(new Runnable() {
				public void run() {
					config.listener.onDownloadFailed();
				}
			});
		}
	}
}
