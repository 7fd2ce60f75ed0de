package com.mivorio.dev623844.app664011;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * A chooser for sharing the app: its name and its store address.
     */
    public static Intent createShareIntent(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(share, context.getString(R.string.share_using));
    }

    /**
     * True when the device does not allow setting a wallpaper. Before API 24 every device allows it.
     */
    public static boolean isWallpaperBlocked() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }
}
