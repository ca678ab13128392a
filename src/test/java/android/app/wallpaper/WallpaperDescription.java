// Gap of the host, not of the app: Robolectric 4.18.1's wallpaper shadow needs this class, which
// android-all 15 lacks. Without it Context.setWallpaper throws NoClassDefFoundError.
package android.app.wallpaper;

public class WallpaperDescription {
}
