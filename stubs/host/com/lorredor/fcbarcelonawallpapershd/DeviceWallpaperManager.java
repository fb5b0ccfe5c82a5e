// Stand-in for the device's home screen, which asks the wallpaper service for a desired size:
// twice the screen's width by its height, taken upright whatever the orientation. Robolectric's
// own service answers 0x0. Tests and the start only; setResource and setBitmap stay Robolectric's.
package com.lorredor.fcbarcelonawallpapershd;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class DeviceWallpaperManager extends ShadowWallpaperManager {

    @Implementation
    protected int getDesiredMinimumWidth() {
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        return 2 * Math.min(screen.widthPixels, screen.heightPixels);
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        return Math.max(screen.widthPixels, screen.heightPixels);
    }
}
