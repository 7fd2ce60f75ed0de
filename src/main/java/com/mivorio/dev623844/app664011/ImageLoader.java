/*
 * Loads asset images into drawables for views. A cached drawable is returned at once; otherwise
 * one background thread decodes it, downsampled to the recorded texture limits, and the main
 * thread caches the result and hands it to a ThumbnailCallback. One shared instance, made from the
 * application context, owns the cache, the decode thread and the main-thread handler.
 */
package com.mivorio.dev623844.app664011;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's image loader: decodes photos from the assets off the main thread and keeps them in a
 * memory cache by asset path.
 */
public final class ImageLoader {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImageLoader instance;

    private final Resources resources;
    private final AssetManager assets;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so decodes run one at a time in the order they were queued.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Sized in kilobytes to an eighth of the heap limit: with a 256 MB limit that is 262144 / 8 =
     * 32768 KB.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Counts each entry in kilobytes, to match the cache's size unit.
                    return value.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageLoader(Context context) {
        resources = context.getResources();
        assets = context.getAssets();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived instance from holding on to an
            // activity.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image at once, or null after queueing the decode; the callback then gets
     * the result on the main thread (null when the asset cannot be decoded).
     */
    public BitmapDrawable loadThumbnail(final String assetPath, final ThumbnailCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two calls for the same path made before the first decode ends each queue their own
        // decode.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable result = decode(assetPath);
                // Caching and the callback run on the main thread, so the callback can touch
                // views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode is not cached, so a later call for the same asset tries
                        // it again.
                        if (result != null) {
                            cache.put(assetPath, result);
                        }
                        callback.onThumbnailLoaded(result);
                    }
                });
            }
        });
        return null;
    }

    /**
     * Halves the size until the bitmap fits TextureLimits; a limit of 0 is not known yet.
     */
    private BitmapDrawable decode(String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            decodeAsset(assetPath, options);
            options.inSampleSize = 1;
            // Example: a 5000x3000 photo with a width limit of 4096 gives a sample size of 2, so
            // it is decoded at 2500x1500.
            while ((TextureLimits.maxBitmapWidth > 0 && options.outWidth / options.inSampleSize > TextureLimits.maxBitmapWidth)
                    || (TextureLimits.maxBitmapHeight > 0 && options.outHeight / options.inSampleSize > TextureLimits.maxBitmapHeight)) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decodeAsset(assetPath, options);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decodeAsset(String assetPath, BitmapFactory.Options options) throws IOException {
        InputStream stream = assets.open(assetPath);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }
}
