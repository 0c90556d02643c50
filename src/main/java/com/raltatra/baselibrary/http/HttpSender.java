/*
 * Downloads a URL into a local file on a new background thread, through a lazily created shared
 * instance. downLoad opens the connection, truncates the target file and copies the response into
 * it in 1024-byte chunks. It then reports to the optional RequestCallBack: onSuccess with an empty
 * string once the copy ends, or onFailure with the exception and false on any error. Both
 * callbacks run on that background thread.
 */
package com.raltatra.baselibrary.http;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class HttpSender {
    public static HttpSender instance;

    public static HttpSender getInstance() {
        if (instance == null) {
            synchronized (HttpSender.class) {
                instance = new HttpSender();
            }
        }
        return instance;
    }

    private HttpSender() {
    }

    public void downLoad(final String url, final File file, final RequestCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL downloadUrl = new URL(url);
                    URLConnection conn = downloadUrl.openConnection();
                    conn.setAllowUserInteraction(true);
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    try (BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                         RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
                        // Truncation matters when the file already exists and is longer than the
                        // download, so no stale trailing bytes remain.
                        raf.setLength(0);
                        while ((len = bis.read(buffer, 0, 1024)) != -1) {
                            raf.write(buffer, 0, len);
                        }
                    }
                    if(callBack!=null) {
                        callBack.onSuccess("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure(e, false);
                    }
                }
            }
        }).start();


    }
}
