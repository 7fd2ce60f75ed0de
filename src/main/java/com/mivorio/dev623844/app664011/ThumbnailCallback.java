package com.mivorio.dev623844.app664011;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image only while the view still waits for that file: a recycled view whose tag
 * names another file is left alone.
 */
public class ThumbnailCallback {
    private final ImageView imageView;
    private final String file;

    public ThumbnailCallback(ImageView imageView, String file) {
        this.imageView = imageView;
        this.file = file;
    }

    public void onThumbnailLoaded(BitmapDrawable drawable) {
        if (file.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
