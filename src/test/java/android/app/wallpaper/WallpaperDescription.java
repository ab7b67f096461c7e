package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which
 * android-all 15 lacks, so WallpaperManager can't load without it. Nothing here calls it.
 */
public final class WallpaperDescription {
}
