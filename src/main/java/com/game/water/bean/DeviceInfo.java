/*
 * Holds the device part of the hub request in write-only fields. The setters fill it, and gson in
 * Tools.ToJson serializes it with each field name as a JSON key.
 */
package com.game.water.bean;

/**
 * The device part of the hub request (field names are the JSON keys).
 */
public class DeviceInfo {
    private String androidID;
    private String brand;
    /**
     * Unset float and int fields are still written as 0, because gson writes primitives whatever
     * their value. Unset strings are left out, since gson skips nulls by default.
     */
    private float density;
    private int devType;
    private String imei;
    private String language;
    private String mac;
    private String model;
    private String os;
    private int platform;
    /**
     * Fits the "widthxheight" pixel string that Tools.getResolution builds, such as 1080x1920.
     */
    private String resolution;
    private String sdkUID;

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSdkUID(String sdkUID) {
        this.sdkUID = sdkUID;
    }
}
