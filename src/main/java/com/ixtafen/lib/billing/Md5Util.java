/*
 * Returns the MD5 digest of the text's UTF-8 bytes as a 32-character lowercase hex string. It
 * returns null for null or empty input, or when MD5 is unavailable.
 */
package com.ixtafen.lib.billing;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    @Nullable
    public static String md5(@Nullable String text) {
        try {
            if (text != null && !text.isEmpty()) {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                // 传入要加密的字符串
                messageDigest.update(text.getBytes(StandardCharsets.UTF_8));
                // 得到 byte 类型结果
                byte[] byteArray = messageDigest.digest();
                // 将 byte 转换为 string
                StringBuilder md5 = new StringBuilder();
                for (byte b : byteArray) {
                    int value = b;
                    if (value < 0) {
                        value += 256;
                    }
                    // Each byte becomes two lowercase hex digits: byte -1 becomes 255 and then
                    // "ff", and byte 10 gives "a", which is padded to "0a".
                    String hex = Integer.toHexString(0xFF & value);
                    if (hex.length() < 2) {
                        hex = "0" + hex;
                    }
                    md5.append(hex);
                }
                return md5.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
