package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its fields and
 * methods, so WallpaperManager cannot load on SDK 35 without it. Nothing uses it on SDK 35.
 */
public final class WallpaperDescription {
}
