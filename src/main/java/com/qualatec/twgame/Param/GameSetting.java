package com.qualatec.twgame.Param;

/**
 * Held by TwGameSDKImpl; no setting is read from it.
 */
public class GameSetting {
}
