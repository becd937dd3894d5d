package ru.fenvebex.fixiphonelauncher;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the newest last known location of the location providers.
 */
public class LocationHelper {
    private static LocationHelper sInstance;

    private final LocationManager mLocationManager;

    private LocationHelper(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocationHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The newest last known location of all providers, or null when none has one.
     */
    public Location getLocation() {
        Location newest = null;
        for (String provider : mLocationManager.getProviders(false)) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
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
