/*
 * Process-wide holder of ad settings in static fields, read and written from anywhere through
 * static getters and setters, plus a random display check. Because every field is static, a value
 * set by one caller is seen by all others until replaced; no locking is used.
 */
package com.game.water.bs;

import java.util.Random;

public class Pm {

  private static String appId = "0";
  private static String spaceId = "0";
  private static String logo = "";
  private static String url = "";
  private static String label = "";
  private static String snsLogo = "";
  private static String sns = "";
  private static String snsLabel = "";
  private static String ip;
  /**
   * No setter exists for dPackage, so only this initializer decides its value.
   */
  private static String dPackage="com.ss.android.ugc.aweme";
  public static String getdPackage() {
    return dPackage;
  }

  public static String getSnsLogo() {
    return snsLogo;
  }

  public static void setSnsLogo(String snsLogo) {
    Pm.snsLogo = snsLogo;
  }

  public static String getSns() {
    return sns;
  }

  public static void setSns(String sns) {
    Pm.sns = sns;
  }

  public static String getSnsLabel() {
    return snsLabel;
  }

  public static void setSnsLabel(String snsLabel) {
    Pm.snsLabel = snsLabel;
  }

  public static String getIp() {
      return ip;
  }

  public static void setIp(String ip) {
      Pm.ip = ip;
  }

  public static String getSpaceId() {
    return spaceId;
  }
  public static void setSpaceId(String spaceId) {
    Pm.spaceId = spaceId;
  }
  public static String getAppId() {
    return appId;
  }
  public static void setAppId(String appId) {
    Pm.appId = appId;
  }

  /**
   * Draws n from 0 to 99, so the result is true with chance rate out of 100: rate 30 gives true
   * for n 0 to 29; rate 0 or below never shows and 100 or above always shows. A new Random is
   * built on each call.
   */
  public static boolean isShow(int rate){
    Random random=new Random();
    int n=random.nextInt(100);
    System.out.println("n:"+n);
    if(n < rate) {
      System.out.println("true");
      return true;
    }else {
      System.out.println("false");
      return false;
    }
  }
  public static String getLogo() {
    return logo;
  }
  public static void setLogo(String logo) {
    Pm.logo = logo;
  }
  public static String getUrl() {
    return url;
  }
  public static void setUrl(String url) {
    Pm.url = url;
  }
  public static String getLabel() {
    return label;
  }
  public static void setLabel(String label) {
    Pm.label = label;
  }


}
