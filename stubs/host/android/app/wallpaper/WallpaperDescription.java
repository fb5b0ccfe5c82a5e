// Stand-in for a gap of the test host: Robolectric's WallpaperManager shadow names this SDK 36
// class, which the SDK 35 jar lacks. Compiled for the tests and the start only.
package android.app.wallpaper;

public class WallpaperDescription {
}
