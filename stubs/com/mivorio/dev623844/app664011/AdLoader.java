/*
 * Stand-in for the ad network's loader, which is a service that is not rebuilt here. It serves no
 * ad: content-ad layouts stay empty and hidden, and the interstitial it hands out never loads.
 */
package com.mivorio.dev623844.app664011;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
    private static final InterstitialHelperBase interstitial = new NoAdInterstitial();

    private AdLoader() {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout, AdConfig.AdPlacements placement) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }

    public static InterstitialHelperBase getInterstitial() {
        return interstitial;
    }

    /**
     * The network's hook for each created screen; nothing to count here.
     */
    public static void onActivityCreated() {
    }

    /**
     * The network's hook for a finished interstitial; nothing to preload here.
     */
    public static void onInterstitialDone() {
    }
}
