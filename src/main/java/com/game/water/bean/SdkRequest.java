/*
 * Collects the whole hub request through setters only: the top-level values plus the device,
 * network and ad-request parts. gson then writes it with each field name as a JSON key.
 */
package com.game.water.bean;

import java.util.List;

/**
 * The hub request (field names are the JSON keys).
 */
public class SdkRequest {
    private String appid;
    private String appVersion;
    /**
     * Unset, the primitives reqType, srcType and timeStamp go out as 0, while unset strings, lists
     * and objects are dropped.
     */
    private int reqType;
    private int srcType;
    private long timeStamp;
    private String version;
    /**
     * Written as a JSON array in list order.
     */
    private List<AdReqInfo> adReqInfo;
    private DeviceInfo devInfo;
    private UserEnvInfo envInfo;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAdReqInfo(List<AdReqInfo> adReqInfo) {
        this.adReqInfo = adReqInfo;
    }

    public void setDevInfo(DeviceInfo devInfo) {
        this.devInfo = devInfo;
    }

    public void setEnvInfo(UserEnvInfo envInfo) {
        this.envInfo = envInfo;
    }
}
