// Stand-in for Huawei's HMS agent (shipped as source by Huawei, not served by any registry): called members only.
package com.huawei.hms.support.api.entity.game;

/** The signed-in player. */
public class GameUserData {
	private final String playerId;
	private final String displayName;

	public GameUserData(String playerId, String displayName) {
		this.playerId = playerId;
		this.displayName = displayName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Integer getIsAuth() {
		return 0;
	}

	public Integer getPlayerLevel() {
		return 0;
	}
}
