package com.game.water.bean;

import java.util.List;

/**
 * The hub answer: status 0 is ok, then the ads per space.
 */
public class ServerResponse {
    private int status;
    private List<SpaceInfo> spaceInfo;

    public int getStatus() {
        return status;
    }

    public List<SpaceInfo> getSpaceInfo() {
        return spaceInfo;
    }
}
