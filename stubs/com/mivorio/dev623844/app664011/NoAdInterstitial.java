/*
 * Stand-in for the ad network's interstitial, which is a service that is not rebuilt here. No ad
 * ever loads, so InterstitialHelperBase.showWithCallback runs the action at once.
 */
package com.mivorio.dev623844.app664011;

import android.app.Activity;

final class NoAdInterstitial extends InterstitialHelperBase {
    @Override
    protected void load() {
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected int getState() {
        return AdState.RUN_ON_CLOSE;
    }

    @Override
    protected boolean showAd(Activity activityContext) {
        return false;
    }
}
