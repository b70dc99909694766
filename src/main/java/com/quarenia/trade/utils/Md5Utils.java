/*
 * Returns the MD5 digest of a string as lowercase hexadecimal, or null when the platform provides
 * no MD5 implementation.
 */
package com.quarenia.trade.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes());
            byte[] b = messageDigest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            // Each signed byte is shifted into 0 to 255 and zero-padded to two hex digits, so the
            // 16-byte digest always yields 32 characters: byte -1 becomes "ff" and byte 10 becomes
            // "0a".
            for (int aB : b) {
                if (aB < 0) {
                    aB += 256;
                }
                if (aB < 16) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(Integer.toHexString(aB));
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
