// Stand-in for the com.lijunhuayc downloader library (not served by any registry): a small downloader that really downloads, called members only.
package com.lijunhuayc.downloader.downloader;

import android.content.Context;

import java.io.File;

public class DownloaderConfig {
	int threadNum;
	String downloadUrl;
	File saveDir;
	String fileName;
	DownloadProgressListener listener;

	public DownloaderConfig setThreadNum(int threadNum) {
		this.threadNum = threadNum;
		return this;
	}

	public DownloaderConfig setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
		return this;
	}

	public DownloaderConfig setSaveDir(File saveDir) {
		this.saveDir = saveDir;
		return this;
	}

	public DownloaderConfig setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

	public DownloaderConfig setDownloadListener(DownloadProgressListener listener) {
		this.listener = listener;
		return this;
	}

	public WolfDownloader buildWolf(Context context) {
		return new WolfDownloader(this);
	}
}
