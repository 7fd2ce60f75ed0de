/*
 * Starts the activity for a screen, letting the shared interstitial go first when that screen asks
 * for one.
 */
package com.mivorio.dev623844.app664011;

import android.content.Intent;

public final class IntentLauncher {
    private IntentLauncher() {
    }

    /**
     * Starts the intent, after the interstitial when the launching screen shows one.
     */
    public static void launch(final MivorioActivity activity, final Intent intent) {
        if (activity.shouldShowInterstitial()) {
            // The interstitial decides when the start runs; one that never loaded runs it at once.
            AdLoader.getInterstitial().showWithCallback(activity, new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }
}
