package com.brivetor.process.config;

/**
 * Server roots. All derive from the one setting, the system property mbxk.server (a base URL
 * ending in "/"), read once when this class loads; it must be set before UrlConstants loads.
 */
public class ApiConfig {
    public static String server = System.getProperty("mbxk.server", "http://127.0.0.1:8080/");
    public static String apiRoot = server + "api/";
    public static String userApiRoot = server + "userapi/";
    public static String activityApiRoot = server + "actapi/";
    public static String mediaApiRoot = server + "mediaapi/";
    public static String imageBaseUrl = server + "img/";
    public static String apkBaseUrl = server + "apk/";
    public static String epgUrl = server + "epg/welcome.jsp";
    public static String cityUrl = server + "cityjson?ie=utf-8";
    // only logged
    public static String hostXml = server;
    public static String hostRop = server;
    public static String hostImg = imageBaseUrl;
    public static String hostUbp = server;
    public static String hostAct = activityApiRoot;
    public static String hostFile = apkBaseUrl;
}
