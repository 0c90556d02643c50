// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): records nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Umeng's agent tracks sessions and uploads errors; these bodies are empty.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void reportError(Context context, Throwable e) {
    }
}
