/*
 * Mutable static fields that other classes read and write directly, with no synchronisation or
 * validation; most start as null or 0 and only a few carry defaults.
 */
package com.brivetor.process.config;

import android.os.Build;

/**
 * Values shared by the request classes; set at start-up (user id by the splash).
 */
public class BaseConstants {
    public static String userId;
    public static String provinceId;
    public static String province;
    public static String region;
    public static String productCode;
    public static String project;
    public static String nodeCode;
    public static String extraCode;
    public static String stbType;
    public static String entryId;
    public static String accessId;
    public static String accessExtra;
    public static String portalIp;
    /**
     * Starts as an empty string rather than null, unlike the other String fields here.
     */
    public static String areaCode = "";
    /**
     * SimpleDateFormat pattern: four-digit year through seconds, 24-hour clock.
     */
    public static String dateFormat = "yyyy-MM-dd HH:mm:ss";
    public static int platform;
    public static int resolution;
    public static String midwareVersion;
    public static String contentId;
    public static String ttpProCode;
    public static String productType;
    public static String thirdAppId;
    public static String thirdAppName;
    public static String appId;
    public static String appKey;
    public static String channel;
    public static String btMac;
    /**
     * Read once at class load; a null Build.MODEL becomes an empty string.
     */
    public static String deviceModel = Build.MODEL != null ? Build.MODEL : "";
    public static String codeId;
    public static String accessLogParam;
    public static String recordDescription;
    public static String homePageCode = "ad_mbxk_home_2_4";
    public static String cityCode;
    public static String cityIp;
    public static String cityName;
    public static String scheme;
    public static String host;
    public static String routerScheme = "mbxk";
    public static String defaultValue;
    public static String defaultSource;
    public static String logDate;
    public static String logTime;
    public static int auth;
    public static int loginType;
    public static int memberLevel;
    public static int freeCount;
    /**
     * In seconds, so the default of 300 is five minutes.
     */
    public static int freeTimeSeconds = 300;
    public static int freePlayCount;
    public static int playErrorMaxCount;
    public static int playErrorRetryCount;
}
