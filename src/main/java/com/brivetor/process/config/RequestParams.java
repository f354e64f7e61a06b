/*
 * Query parameter names used by SignedUrlBuilder; the common block goes into every signed request
 * alongside VideoId.
 */
package com.brivetor.process.config;

public class RequestParams {
    //公共参数

    // global param key
    public static String paramAction = "Action";
    public static String paramVersion = "Version";
    public static String paramAccessKeyId = "AccessKeyId";
    public static String paramTimestamp = "Timestamp";
    public static String paramSignatureMethod = "SignatureMethod";
    public static String paramSignatureVersion = "SignatureVersion";
    public static String paramSignatureNonce = "SignatureNonce";
    public static String paramFormat = "Format";


    // 私有参数

    // other param
    public static String paramVideoId = "VideoId";
    /**
     * Kept out of the signed parameter map and appended first in the URL, since it carries the
     * HMAC of the others.
     */
    public static String paramSignature = "Signature";


}
