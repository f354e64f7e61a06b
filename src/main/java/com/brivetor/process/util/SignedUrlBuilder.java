/*
 * Builds a signed GET URL for a video API call: buildSignedUrl fills the instance map params with
 * the common and video parameters, UrlSigner turns them into the canonical string, and
 * buildUrlWithSignature signs it with HMAC-SHA1 and appends every map entry to the endpoint.
 * buildUrlWithSignature reads params, so it must run after the map is filled; the map lives across
 * calls on one instance. Missing inputs or a signing failure yield null.
 */
package com.brivetor.process.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import com.brivetor.process.config.AliyunConfig;
import com.brivetor.process.config.RequestParams;

public class SignedUrlBuilder {
    /**
     * Reused across calls; each call overwrites the same nine keys.
     */
    Map<String, String> params = new HashMap<>();
    public String logTag = "AliVcUtil";

    public String buildSignedUrl(String action, String videoId  ) {
        String signedVideoUrl = null;
        // Returns null without building anything if the key id, secret or videoId is null or
        // empty.
        if (!TextUtils.isEmpty(AliyunConfig.accessKeyId) &&
                !TextUtils.isEmpty(AliyunConfig.accessKeySecret) &&
                !TextUtils.isEmpty(videoId)) {
            // A preset AliyunConfig.timestamp wins; otherwise the current UTC time is used.
            // Clearing it below makes a preset apply to one request only.
            if (TextUtils.isEmpty(AliyunConfig.timestamp)) {
                AliyunConfig.timestamp = formatIso8601(new Date());
            }
            String timestamp = AliyunConfig.timestamp;
            Log.i(logTag, "get: timestamp = " + AliyunConfig.timestamp);
            AliyunConfig.timestamp = "";


            params.put(RequestParams.paramAction, action);
            params.put(RequestParams.paramVersion, AliyunConfig.apiVersion);
            params.put(RequestParams.paramAccessKeyId, AliyunConfig.accessKeyId);
            params.put(RequestParams.paramTimestamp, timestamp);
            params.put(RequestParams.paramSignatureMethod, AliyunConfig.signatureMethod);
            params.put(RequestParams.paramSignatureVersion, AliyunConfig.signatureVersion);
            // A fresh random nonce per call keeps otherwise identical requests distinct.
            params.put(RequestParams.paramSignatureNonce, UUID.randomUUID().toString());
            params.put(RequestParams.paramFormat, AliyunConfig.responseFormat);
            params.put(RequestParams.paramVideoId, videoId);
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);

            //2. 构造待签名的字符串
            String stringToSign = UrlSigner.buildCanonicalString(params);

            //3. 计算签名值
            StringBuilder signBuilder = new StringBuilder(stringToSign);
            signedVideoUrl =  buildUrlWithSignature( signBuilder);
        }
        return signedVideoUrl;
    }


    /**
     * 命名标准,签名操作
     */
    public String buildUrlWithSignature(StringBuilder signBuilder) {
        StringBuilder builder = new StringBuilder();
        try {
            // The HMAC key is the secret followed by &.
            String keyString = AliyunConfig.accessKeySecret + AliyunConfig.paramSeparator;

            SecretKeySpec signKey = new SecretKeySpec(keyString.getBytes("UTF-8"),
                    AliyunConfig.signatureMethod);

            Mac mac = Mac.getInstance(AliyunConfig.hmacAlgorithm);
            mac.init(signKey);
            byte[] rawHmac = mac.doFinal(signBuilder.toString().getBytes("UTF-8"));
            Base64 base64Encoder = new Base64();
            String signature = new String(base64Encoder.encode(rawHmac), "UTF-8");
            // URLEncoder escapes Base64's +, / and = as %2B, %2F and %3D so the signature survives
            // inside the query.
            signature = URLEncoder.encode(signature, "UTF-8");
            Log.i(logTag, "get:stringToSign =  " + signBuilder.toString());
            Log.i(logTag, "get:signature =  " + signature);
            // URL shape is endpoint/?Signature=…&Key=Value… with the other pairs percent-encoded
            // in HashMap order; their order does not change the signature, which was computed over
            // the sorted form.
            builder.append(AliyunConfig.endpoint + "/?");

            builder.append(
                    URLEncoder.encode(RequestParams.paramSignature, "UTF-8")).
                    append(AliyunConfig.keyValueSeparator).append(signature);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(AliyunConfig.paramSeparator).
                        append(percentEncode(entry.getKey())).append(AliyunConfig.keyValueSeparator).
                        append(percentEncode(entry.getValue()));
            }


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }
        return builder.toString();
    }


    /**
     * Formats as yyyy-MM-dd'T'HH:mm:ss with a literal Z in UTC; a new formatter per call avoids
     * sharing a SimpleDateFormat, which is not thread-safe.
     */
    public static String formatIso8601(Date date) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return df.format(date);
    }

    /**
     * Turns URLEncoder form encoding into RFC 3986 style: "a b*~" becomes a%20b%2A~; null stays
     * null.
     */
    public String percentEncode(String s) throws UnsupportedEncodingException {
        return s != null ? (URLEncoder.encode(s, "UTF-8").
                replace("+", "%20").replace("*", "%2A").replace("%7E", "~")) : null;
    }


}
