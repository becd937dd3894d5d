/*
 * Asks LocationManager for each provider's last known location and keeps the one with the latest
 * time. It never requests new updates, so the result can be old, or null.
 */
package ru.fenvebex.fixiphonelauncher;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the newest last known location of the location providers.
 */
public class LocationHelper {
    private final LocationManager mLocationManager;

    private LocationHelper(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A new helper each time: it only wraps the application's LocationManager, so nothing is kept.
     */
    public static LocationHelper getInstance(Context context) {
        return new LocationHelper(context.getApplicationContext());
    }

    /**
     * The newest last known location of all providers, or null when none has one.
     */
    public Location getLocation() {
        Location newest = null;
        // getProviders(false) lists disabled providers too, since a disabled provider can still
        // hold an earlier location.
        for (String provider : mLocationManager.getProviders(false)) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
                // The comparison is strictly greater, so on a tie the provider listed first wins.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // No permission for this provider.
            }
        }
        return newest;
    }
}
