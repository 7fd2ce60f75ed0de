package com.mivorio.dev623844.app664011;

public final class AppResources {
    private AppResources() {
    }

    public static final class StyleableIds {
        /**
         * Indices: 0 flags, 1 height ratio, 2 target view id, 3 width ratio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
