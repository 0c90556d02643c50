/*
 * Each call opens the log file in append mode, writes one line prefixed by a millisecond timestamp
 * and closes the file again, so nothing stays open between calls.
 */
package com.raltatra.baselibrary.util.other;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends timestamped debug lines to WriteLog.txt in java.io.tmpdir (the app's cache directory on
 * Android). Failures are ignored.
 */
public class WriteLog {

    private static final WriteLog instance = new WriteLog();
    /**
     * SimpleDateFormat is not thread-safe; sharing it is sound only because writeLog is
     * synchronized.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    private WriteLog() {
    }

    public static WriteLog getInstance() {
        return instance;
    }

    public synchronized void writeLog(String msg) {
        try {
            FileWriter writer = new FileWriter(new File(System.getProperty("java.io.tmpdir"), "WriteLog.txt"), true);
            writer.write(format.format(new Date()) + " " + msg + "\n");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
