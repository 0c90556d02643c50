/*
 * Gathers the Android release, device model and this app's version name into one SystemInfo
 * object.
 */
package com.raltatra.baselibrary.util.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class SystemUtil {

    public static class SystemInfo {
        /**
         * Fields default to empty strings rather than null.
         */
        public String sysVersion = "";
        public String productModel = "";
        public String appVersion = "";
    }

    /**
     * Returns null if any step fails, such as the package lookup. appVersion is this app's
     * versionName.
     */
    public static SystemInfo getAppInfo(Context context) {
        SystemInfo info = null;
        try {
            info = new SystemInfo();
            info.sysVersion = Build.VERSION.RELEASE;
            info.productModel = Build.MODEL;
            PackageManager manager = context.getPackageManager();
            // Flag 0 asks for the basic package record, which already carries versionName.
            PackageInfo packInfo = manager.getPackageInfo(context.getPackageName(), 0);
            info.appVersion = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }
}
