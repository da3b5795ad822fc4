package android.app.wallpaper;

/**
 * Empty stand-in for an SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * signatures; the SDK 35 android-all jar lacks it, and WallpaperManager.getInstance fails without it.
 */
public class WallpaperDescription {
}
