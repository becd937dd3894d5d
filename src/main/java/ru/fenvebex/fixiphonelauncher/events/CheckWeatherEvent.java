/*
 * An immutable event carrying a latitude and longitude; FixiApplication answers it by fetching the
 * weather for that point.
 */
package ru.fenvebex.fixiphonelauncher.events;

public class CheckWeatherEvent {
    private final double mLatitude;
    private final double mLongitude;

    public CheckWeatherEvent(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
