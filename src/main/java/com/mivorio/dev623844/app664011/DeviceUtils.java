/*
 * Reads the screen's size class and its pixel width from a context's resources.
 */
package com.mivorio.dev623844.app664011;

import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * True from a smallest width of 600dp up: 400dp gives false, 1200dp gives true.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The display width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
