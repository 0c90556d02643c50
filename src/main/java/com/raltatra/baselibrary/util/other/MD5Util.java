package com.raltatra.baselibrary.util.other;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 密码MD5
 */
public class MD5Util {

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public String getMd5_LOW32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
