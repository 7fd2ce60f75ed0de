package com.mivorio.dev623844.app664011;

/**
 * When an interstitial runs its pending action; see InterstitialHelperBase.
 */
public final class AdState {
    public static final int RUN_IMMEDIATELY = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_CLOSE = 2;
    public static final int RUN_ON_CLOSE_OR_FAIL = 3;

    private AdState() {
    }
}
