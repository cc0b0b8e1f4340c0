/*
 * Plain bean pairing a space ID string with an int screen status; they stay null and 0 until set.
 */
package com.game.water.bean;

public class AdReqInfo {
    private String spaceID;
    private int screenStatus;

    public String getSpaceID() {
        return spaceID;
    }

    public void setSpaceID(String spaceID) {
        this.spaceID = spaceID;
    }

    public int getScreenStatus() {
        return screenStatus;
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }
}
