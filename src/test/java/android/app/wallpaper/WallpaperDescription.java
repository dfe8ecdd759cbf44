package android.app.wallpaper;

/**
 * Test classpath only. Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in
 * its method signatures, and SDK 35's android-all lacks it, so without it the shadow fails to load
 * and no test can reach WallpaperManager.
 */
public final class WallpaperDescription {
}
