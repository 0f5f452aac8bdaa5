/*
 * Builds URL query strings from maps and produces hex MD5 digests of text. map2String sends each
 * value through encode. getMD5 turns the digest bytes into two hex digits each.
 */
package com.dalvevo.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class StringUtil {

    /**
     * Builds a query string "k1=v1&k2=v2" in the map's order; values are URL-encoded, a null
     * value gives an empty one.
     */
    public static String map2String(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                // The separator goes before every entry except the first, so the result never
                // starts or ends with '&'.
                sb.append('&');
            }
            Object value = entry.getValue();
            // Only values are encoded, keys are added as they are. Example: {a="x y", b=null}
            // gives "a=x+y&b=", because URLEncoder writes a space as '+'.
            sb.append(entry.getKey()).append('=').append(encode(value == null ? "" : String.valueOf(value)));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so this branch is not expected to run. If it did,
            // the raw value would be returned.
            return value;
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String getMD5(String text) {
        try {
            // String.valueOf turns a null text into "null", so null gets the digest of that word
            // instead of throwing.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255, and %02x pads it to two digits.
                // Example: byte -1 gives "ff" and byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
