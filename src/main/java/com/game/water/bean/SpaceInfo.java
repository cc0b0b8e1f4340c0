package com.game.water.bean;

import java.util.List;

/**
 * The ads the hub answers for one space.
 */
public class SpaceInfo {
    private String spaceID;
    private List<AdResponse> adResponse;

    public String getSpaceID() {
        return spaceID;
    }

    public List<AdResponse> getAdResponse() {
        return adResponse;
    }
}
