/*
 * Names the ad placements; CONTENT is the one placement defined.
 */
package com.mivorio.dev623844.app664011;

public final class AdConfig {
    private AdConfig() {
    }

    public enum AdPlacements {
        CONTENT
    }
}
