// Stand-in for the device's home screen, which asks the wallpaper service for a desired size:
// twice the screen's width by its height. Robolectric's own service answers 0x0. Tests and the
// start only; setResource and setBitmap stay Robolectric's.
package com.lorredor.fcbarcelonawallpapershd;

import android.app.WallpaperManager;
import android.content.res.Resources;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class DeviceWallpaperManager extends ShadowWallpaperManager {

    @Implementation
    protected int getDesiredMinimumWidth() {
        return 2 * Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
