package com.game.water.bean;

/**
 * Third-party tracking URLs of an ad: viewUrl is called on show, clickUrl on a tap.
 */
public class DetectInfo {
    private String viewUrl;
    private String clickUrl;

    public String getViewUrl() {
        return viewUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
