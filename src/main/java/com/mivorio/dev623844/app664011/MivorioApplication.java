/*
 * Records the running application object so that static helpers can reach a context.
 */
package com.mivorio.dev623844.app664011;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    /**
     * Null until the application has been created.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // DeviceCheck and WallpaperFallback read this instance.
        instance = this;
    }
}
