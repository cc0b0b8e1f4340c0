// Stand-in for the com.lijunhuayc downloader library (not served by any registry): a small downloader that really downloads, called members only.
package com.lijunhuayc.downloader.downloader;

public interface HistoryCallback {
	void onReadHistory(long downloadLength, long fileSize);
}
