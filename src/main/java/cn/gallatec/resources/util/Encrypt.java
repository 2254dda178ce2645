/*
 * Builds a SHA-256 request signature from a parameter map and a key, returned as 64 lowercase hex
 * characters.
 */
package cn.gallatec.resources.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class Encrypt {

    /**
     * 签名：参数按键升序，去掉空值，以k=v用&连接，再接&key=密钥，取UTF-8文本的SHA-256十六进制
     */
    public static String createSHA256Sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        // Copying into a TreeMap sorts keys in natural order without changing the caller's map;
        // null and empty values are skipped. Example: a=1, b=2, c empty with key k signs the text
        // a=1&b=2&key=k.
        new TreeMap<>(params).forEach((k, v) -> {
            if (StringUtils.isNotEmpty(v)) {
                text.append(k).append('=').append(v).append('&');
            }
        });
        text.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
