/*
 * Replaces WallpaperManager.setResource in Robolectric tests, counting its calls and keeping the
 * last resource id so a test can check which wallpaper was set.
 */
package ru.fenvebex.fixiphonelauncher;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class SDK 35 lacks, so it cannot load
 * there; this one, set in robolectric.properties, keeps the wallpaper that was set.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    /**
     * Static, so both values carry over between tests in one process unless a test resets them.
     */
    public static int sResourceSets;
    public static int sResId;

    @Implementation
    protected int setResource(int resId, int which) {
        sResourceSets++;
        sResId = resId;
        return 1;
    }
}
