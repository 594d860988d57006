// Stand-in for the SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its signatures;
// the SDK 35 android-all has none, so without it any use of WallpaperManager fails with NoClassDefFoundError.
package android.app.wallpaper;

public final class WallpaperDescription {
    public android.util.SparseArray<android.graphics.Rect> getCropHints() {
        return null;
    }
}
