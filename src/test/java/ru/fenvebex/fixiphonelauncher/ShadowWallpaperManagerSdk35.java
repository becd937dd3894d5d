package ru.fenvebex.fixiphonelauncher;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's own WallpaperManager shadow names a class SDK 35 lacks
 * (android.app.wallpaper.WallpaperDescription), so it cannot load there. This one takes its place
 * for tests that start FixiLauncher, whose first launch sets the wallpaper: setting it does nothing.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManagerSdk35 {

    @Implementation
    protected int setResource(int resid, int which) {
        return 0;
    }
}
