/*
 * Plain bean for how an ad is acted on: a landing page URL, a deeplink URL, a phone number, one
 * DetectInfo and a list of further DetectInfo entries, all stored and returned as set with no
 * validation.
 */
package com.game.water.bean;

import java.util.List;

public class AdInteractInfo {
    private String landingPageUrl;
    private String deeplinkUrl;
    private String phoneNumber;
    private DetectInfo hubDetectInfo;
    /**
     * Unlike hubDetectInfo, this holds any number of DetectInfo entries; the list reference is
     * kept as passed and is null until set.
     */
    private List<DetectInfo> thirdpartInfo;

    public DetectInfo getHubDetectInfo() {
        return hubDetectInfo;
    }

    public void setHubDetectInfo(DetectInfo hubDetectInfo) {
        this.hubDetectInfo = hubDetectInfo;
    }

    public List<DetectInfo> getThirdpartInfo() {
        return thirdpartInfo;
    }

    public void setThirdpartInfo(List<DetectInfo> thirdpartInfo) {
        this.thirdpartInfo = thirdpartInfo;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }
}
