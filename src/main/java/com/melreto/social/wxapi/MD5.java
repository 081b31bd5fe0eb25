/*
 * Hashes a byte array with MD5 and returns its hex text, or null if the digest cannot be made.
 */
package com.melreto.social.wxapi;

import java.security.MessageDigest;

/**
 * 微信支付签名用的 MD5（小写十六进制）
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so each byte gives exactly
                // two hex digits; for example, byte -1 gives ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
