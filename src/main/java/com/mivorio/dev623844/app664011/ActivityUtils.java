package com.mivorio.dev623844.app664011;

import android.app.Activity;
import android.view.MenuItem;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * Up finishes the activity; any other item is left to the caller.
     */
    public static boolean handleOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The activity's position among its getActivityClasses() entries, matching package name plus
     * "." plus the entry, or -1.
     */
    public static int calculateIndex(MivorioActivity activity) {
        String[] classes = activity.getActivityClasses();
        String name = activity.getClass().getName();
        for (int i = 0; i < classes.length; i++) {
            if (name.equals(activity.getPackageName() + "." + classes[i])) {
                return i;
            }
        }
        return -1;
    }
}
