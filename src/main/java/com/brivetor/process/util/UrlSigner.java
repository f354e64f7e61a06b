/*
 * Builds the canonical string that SignedUrlBuilder signs, with a percent encoder that never
 * throws.
 */
package com.brivetor.process.util;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

public class UrlSigner {
    /**
     * Sorts the keys, joins encoded k=v pairs with &, then encodes that whole query again behind
     * GET&%2F&: {B="x y", A="1"} gives GET&%2F&A%3D1%26B%3Dx%2520y. An empty map throws at
     * substring(1).
     */
    public static String buildCanonicalString(Map<String, String> map) {
        String[] keys = map.keySet().toArray(new String[]{});
        Arrays.sort(keys);
        StringBuilder canonicalString = new StringBuilder();
        for (String key : keys) {
            canonicalString.append("&")
                    .append(percentEncodeQuietly(key))
                    .append("=")
                    .append(percentEncodeQuietly(map.get(key)));
        }
        return "GET" + "&" + percentEncodeQuietly("/") + "&" +
                percentEncodeQuietly(canonicalString.toString().substring(1));
    }

    /**
     * Same encoding as SignedUrlBuilder.percentEncode; null gives null, and if encoding throws,
     * the initial empty string is returned instead of an exception.
     */
    public static String percentEncodeQuietly(String value) {
        String encoded = "";
        try {
            encoded = value == null ? null : URLEncoder
                    .encode(value, "utf8")
                    .replace("+", "%20")
                    .replace("*", "%2A")
                    .replace("%7E", "~");
        } catch (Exception e) {
            // ignored
        }
        return encoded;
    }
}
