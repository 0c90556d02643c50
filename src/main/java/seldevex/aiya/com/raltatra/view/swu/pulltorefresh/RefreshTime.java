/*
 * Stores and reads one string under a fixed key in a private preferences file.
 */
package seldevex.aiya.com.raltatra.view.swu.pulltorefresh;

import android.content.Context;

/**
 * Keeps the text of the last refresh time in SharedPreferences.
 */
public class RefreshTime {

    private static final String PREFERENCES_NAME = "refresh_time";
    private static final String KEY = "time";

    public static String getRefreshTime(Context context) {
        // The second argument is the default returned when no time has been stored.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void setRefreshTime(Context context, String time) {
        // commit writes synchronously, blocking the caller until the value is saved.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(KEY, time).commit();
    }
}
