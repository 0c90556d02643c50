package com.raltatra.baselibrary.util.other;

import java.util.regex.Pattern;

/**
 * 十六进制与字符串转换、手机号校验
 */
public class StringUtil {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PHONE_ANY = Pattern.compile("^(\\+?86)?(1\\d{10}|0\\d{2,3}\\d{7,8})$");

    /**
     * One upper-case, zero-padded pair of hex digits per byte; null gives an empty array.
     */
    public static String[] byteToHex(byte[] bytes) {
        if (bytes == null) return new String[0];
        String[] hex = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            hex[i] = String.format("%02X", bytes[i] & 0xFF);
        }
        return hex;
    }

    public static String StringsToString(String[] strings) {
        StringBuilder sb = new StringBuilder();
        for (String s : strings) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Accepts a leading "0x" and either case; an odd length is read with a leading 0.
     */
    public static byte[] hexStrToBytes(String hex) {
        if (hex.startsWith("0x") || hex.startsWith("0X")) hex = hex.substring(2);
        if (hex.length() % 2 != 0) hex = "0" + hex;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Hex-coded ASCII to text; trailing 00 bytes are dropped.
     */
    public static String hexToString(String hex) {
        byte[] bytes = hexStrToBytes(hex);
        int len = bytes.length;
        while (len > 0 && bytes[len - 1] == 0) len--;
        return new String(bytes, 0, len);
    }

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Contact number of an address: mobile or landline, spaces and dashes ignored, optional 86 prefix.
     */
    public static boolean isTelNumber(String phone) {
        return phone != null && PHONE_ANY.matcher(phone.replaceAll("[\\s-]", "")).matches();
    }
}
