/*
 * Top-level bean of an ad response that ties the other beans together: network info, a list of
 * content entries, interaction info, an extra info string and a logo. Setters store references as
 * given, and nothing is checked.
 */
package com.game.water.bean;

import java.util.List;

public class AdResponse {

    private AdnetworkInfo adnInfo;
    /**
     * A list, so one response can carry several content entries; it is null until set.
     */
    private List<AdContentInfo> contentInfo;
    private AdInteractInfo interactInfo;
    private String extInfo;
    private AdLogo adLogo;

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public AdnetworkInfo getAdnInfo() {
        return adnInfo;
    }

    public void setAdnInfo(AdnetworkInfo adnInfo) {
        this.adnInfo = adnInfo;
    }

    public List<AdContentInfo> getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(List<AdContentInfo> contentInfo) {
        this.contentInfo = contentInfo;
    }

    public AdInteractInfo getInteractInfo() {
        return interactInfo;
    }

    public void setInteractInfo(AdInteractInfo interactInfo) {
        this.interactInfo = interactInfo;
    }

    public AdLogo getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(AdLogo adLogo) {
        this.adLogo = adLogo;
    }
}
