// Stand-in for the com.lijunhuayc downloader library (not served by any registry): a small downloader that really downloads, called members only.
package com.lijunhuayc.downloader.downloader;

public class FileDownloader {
	/** Percent done, one decimal. */
	public static float calculatePercent(long done, long total) {
		return total <= 0 ? 0f : Math.round(done * 1000f / total) / 10f;
	}

	public static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return String.format("%.1fKB", size / 1024f);
		}
		return String.format("%.1fMB", size / (1024f * 1024f));
	}
}
