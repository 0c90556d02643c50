/*
 * Unit tests that fix the behaviour of the shared utilities: byte and hex conversion in both
 * directions, decoding hex text, phone number checks, lower-case MD5, second-based timestamps
 * shown as local dates, day bounds from a MyCalendar, and an HttpSender download. Each test swaps
 * the default time zone for a fixed one and restores it afterwards, so the date assertions give
 * the same result on any machine.
 */
package com.raltatra.baselibrary.util.other;

import com.raltatra.baselibrary.http.HttpSender;
import com.raltatra.baselibrary.http.RequestCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules the brush protocol, login and points screens rely on.
 */
public class UtilRulesTest {

    /**
     * The JVM default zone from before the test, put back in tearDown so later test classes see it
     * unchanged.
     */
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        // A fixed UTC+8 zone, under which 1450022400 seconds falls exactly on local midnight.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void brushRepliesBecomeUpperCaseHexWithoutSeparator() {
        String[] hex = StringUtil.byteToHex(new byte[]{(byte) 0xD3, 0x0A, 0x00, (byte) 0xFD});
        assertArrayEquals(new String[]{"D3", "0A", "00", "FD"}, hex);
        assertEquals("D30A00FD", StringUtil.StringsToString(hex));
        // A null array gives an empty result rather than an exception.
        assertEquals(0, StringUtil.byteToHex(null).length);
    }

    @Test
    public void brushCommandsParseWithOrWithoutPrefixInEitherCase() {
        assertArrayEquals(new byte[]{(byte) 0xA2}, StringUtil.hexStrToBytes("0xa2"));
        assertArrayEquals(new byte[]{(byte) 0xC2, (byte) 0xFA, 0x01, 0x1E}, StringUtil.hexStrToBytes("c2fa011E"));
        // A lone digit parses as a single byte, here 0x0B.
        assertArrayEquals(new byte[]{0x0B}, StringUtil.hexStrToBytes("b"));
        assertEquals("B47802", StringUtil.StringsToString(StringUtil.byteToHex(StringUtil.hexStrToBytes("b47802"))));
    }

    @Test
    public void firmwareVersionDecodesAndDropsTrailingZeros() {
        // Trailing zero bytes are dropped from the decoded text rather than kept as characters.
        assertEquals("TE31V55", new StringUtil().hexToString("544533315635350000"));
    }

    @Test
    public void phoneNumberRules() {
        assertTrue(StringUtil.isPhoneNumber("13800001111"));
        assertFalse(StringUtil.isPhoneNumber("23800001111"));
        assertFalse(StringUtil.isPhoneNumber("1380000111"));
        assertFalse(StringUtil.isPhoneNumber("138000011112"));
        assertTrue(StringUtil.isTelNumber("138-0000 1111"));
        assertTrue(StringUtil.isTelNumber("010-12345678"));
        assertFalse(StringUtil.isTelNumber("电话"));
    }

    @Test
    public void loginPasswordIsLowerCase32HexMd5() {
        MD5Util md5 = new MD5Util();
        assertEquals("e10adc3949ba59abbe56e057f20f883e", md5.getMd5_LOW32("123456"));
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", md5.getMd5_LOW32("363"));
        assertEquals("f47bf2fb76cf064228af8ae8b5568eae", md5.getMd5_LOW32("密码abc"));
    }

    @Test
    public void exchangeTimeInSecondsBecomesLocalDate() {
        assertEquals("2015-12-14", DateUtil.getCostDate("1450022400"));
        // Half a second before midnight stays on the previous day, so the fraction is not rounded
        // up.
        assertEquals("2015-12-13", DateUtil.getCostDate("1450022399.5"));
    }

    @Test
    public void dayBoundsRunFromMidnightToTheDaysLastSecond() {
        MyCalendar day = new MyCalendar();
        day.set(2015, Calendar.DECEMBER, 14, 10, 15, 30);
        day.set(Calendar.MILLISECOND, 500);
        // Worked: 1450108799000 minus 1450022400000 is 86399000 ms, which is 23:59:59 after
        // midnight, and the half second set above does not carry into either bound.
        assertArrayEquals(new long[]{1450022400000L, 1450108799000L}, day.getDayOfHour());
    }

    @Test
    public void downloadReplacesWhatTheFileHeld() throws Exception {
        File image = File.createTempFile("image", ".img"), target = File.createTempFile("image", ".img");
        Files.write(image.toPath(), "new".getBytes());
        Files.write(target.toPath(), "older and longer".getBytes());
        final CountDownLatch done = new CountDownLatch(1);
        // A file URI lets the download run with no network, and the callback releases the latch on
        // success.
        HttpSender.getInstance().downLoad(image.toURI().toString(), target, new RequestCallBack<String>() {
            public void onSuccess(String data) {
                done.countDown();
            }

            public void onFailure(Throwable ex, boolean isOnCallBack) {
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The target first held a longer text, so exact equality shows that none of its old tail
        // is left behind.
        assertEquals("new", new String(Files.readAllBytes(target.toPath())));
    }
}
