package com.qualatec.twgame.Param;

/**
 * Called on the UI thread once the ad config is up to date (or could not be fetched).
 */
public interface SyncTwgameCallback {
	void syncFinished();
}
