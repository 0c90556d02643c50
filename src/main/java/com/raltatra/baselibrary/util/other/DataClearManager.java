/*
 * Measures and empties a cache directory. getCacheSize sums file lengths recursively and formats
 * the total with a K, MB, GB or TB suffix. deleteFolderFile removes a tree depth-first, deleting
 * children before their parent.
 */
package com.raltatra.baselibrary.util.other;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理
 */
public class DataClearManager {

    public static String getCacheSize(File file) {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        // A null file gives 0. A plain file, for which listFiles returns null, gives its own
        // length. An unreadable directory also gives 0.
        if (files == null) return file != null && file.isFile() ? file.length() : 0;
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"K", "MB", "GB", "TB"};
        // Bytes are converted to kilobytes first, so anything under 1024 bytes reports "0K".
        // Example: 1536000 bytes is 1500 K, then 1.46484375 MB, which rounds to "1.46MB".
        double value = size / 1024;
        if (value < 1) return "0K";
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[i];
    }

    /**
     * Deletes everything under path, and path itself only when deleteThisPath is true.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        // Runs after the children are gone because File.delete fails on a non-empty directory.
        if (deleteThisPath) file.delete();
    }
}
