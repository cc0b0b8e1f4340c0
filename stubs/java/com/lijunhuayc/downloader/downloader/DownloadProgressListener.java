// Stand-in for the com.lijunhuayc downloader library (not served by any registry): a small downloader that really downloads, called members only.
package com.lijunhuayc.downloader.downloader;

public interface DownloadProgressListener {
	void onDownloadTotalSize(long totalSize);

	void updateDownloadProgress(long size, float percent, float speed);

	void onDownloadSuccess(String apkPath);

	void onDownloadFailed();

	void onPauseDownload();

	void onStopDownload();
}
