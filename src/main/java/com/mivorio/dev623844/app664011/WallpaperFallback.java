package com.mivorio.dev623844.app664011;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * What the device offers for setting a wallpaper when a screen cannot set it directly.
 */
public final class WallpaperFallback {
    private WallpaperFallback() {
    }

    /**
     * True when an app takes images through the "set as" chooser (ACTION_ATTACH_DATA).
     */
    public static boolean isSetAsChooserAvailable() {
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
        attach.setType("image/*");
        return handles(attach);
    }

    public static boolean canShowWallpaperDialog() {
        return handles(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Starts the system's wallpaper picker.
     */
    public static void showWallpaperDialog(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean handles(Intent intent) {
        PackageManager packageManager = MivorioApplication.getInstance().getPackageManager();
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
