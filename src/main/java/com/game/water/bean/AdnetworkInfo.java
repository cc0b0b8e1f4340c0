/*
 * Plain bean of three strings, adnID, spaceID and adnParam, each null until its setter runs;
 * adnParam is kept as a raw string and never parsed here.
 */
package com.game.water.bean;

public class AdnetworkInfo {
    private String adnID;
    private String spaceID;
    private String adnParam;

    public String getAdnID() {
        return adnID;
    }

    public void setAdnID(String adnID) {
        this.adnID = adnID;
    }

    public String getSpaceID() {
        return spaceID;
    }

    public void setSpaceID(String spaceID) {
        this.spaceID = spaceID;
    }

    public String getAdnParam() {
        return adnParam;
    }

    public void setAdnParam(String adnParam) {
        this.adnParam = adnParam;
    }
}
