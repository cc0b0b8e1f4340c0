package com.game.water.bean;

/**
 * The network part of the hub request (field names are the JSON keys).
 */
public class UserEnvInfo {
    private String ip;
    private String isp;
    private int net;
    private String userAgent;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
