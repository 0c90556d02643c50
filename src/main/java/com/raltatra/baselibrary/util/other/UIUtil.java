/*
 * Static helpers for screen density, display size, measuring and view backgrounds. Every method
 * reads from the Context, Activity or View passed in and keeps no state.
 */
package com.raltatra.baselibrary.util.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

import seldevex.aiya.com.raltatra.view.Chart;

/**
 * 尺寸与界面工具
 */
public class UIUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 5dp at density 1.5 is
        // 7.5, plus 0.5 gives 8.0, so the result is 8 px.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Display size in px: x is the width, y the height.
     */
    public static Point getScreen(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }

    public static int measure(int measureSpec, boolean isWidth, View view) {
        // Delegates measure-spec resolution to Chart with the same arguments.
        return Chart.getMeasuredLength(measureSpec, isWidth, view);
    }

    public static void setBackground(Context context, View view, int resId) {
        view.setBackground(context.getResources().getDrawable(resId));
    }
}
