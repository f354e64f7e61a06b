/*
 * Static settings read by the signed video URL builder: endpoint, credentials, signing parameters
 * and separators.
 */
package com.brivetor.process.config;

public class AliyunConfig {


    // 系统常量
    public static String endpoint = ApiConfig.server + "vod";// 服务地址
    public static String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    public static String accessKeyId = "YOUR_ACCESS_KEY_ID";
    public static String signatureMethod = "HMAC-SHA1";  // 签名方法,目前支持HMAC-SHA1
    public static String apiVersion = "2017-03-21";  // 版本号
    public static String signatureVersion = "1.0";  // 签名算法版本
    public static String responseFormat = "JSON";  // 返回数据的格式
    public static String paramSeparator = "&";
    public static String keyValueSeparator = "=";
    public static String httpMethod = "GET";
    public static String hmacAlgorithm = "HmacSHA1";

    public static String clientNonce = "578a50c1-280d-4a34-bffc-e06aa6b2df76";
    /**
     * Shared one-shot override: buildSignedUrl uses a non-empty value for its next accepted
     * request and then resets it to empty.
     */
    public static String timestamp = "";

}
