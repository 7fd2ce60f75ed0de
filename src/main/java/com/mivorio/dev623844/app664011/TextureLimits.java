package com.mivorio.dev623844.app664011;

/**
 * The largest bitmap a hardware canvas draws, recorded by MaxTextureSizeLinearLayout; 0 until known.
 */
public final class TextureLimits {
    public static int maxBitmapWidth;
    public static int maxBitmapHeight;

    private TextureLimits() {
    }
}
