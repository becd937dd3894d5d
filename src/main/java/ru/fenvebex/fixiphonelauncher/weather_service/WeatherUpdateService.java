/*
 * Runs in the background and, for each UPDATE_WEATHER intent, reads the device location through
 * LocationHelper. It posts a CheckWeatherEvent with latitude and longitude on the default
 * EventBus, or a GeolocationDisabledEvent when no location is available; fetching the weather is
 * left to whoever receives the event. Static helpers start the service at once, schedule one run
 * after a delay, or register an hourly inexact repeating alarm. The two alarms use different
 * request codes, so the one-off PendingIntent never replaces the repeating one.
 */
package ru.fenvebex.fixiphonelauncher.weather_service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import ru.fenvebex.fixiphonelauncher.LocationHelper;
import ru.fenvebex.fixiphonelauncher.events.CheckWeatherEvent;
import ru.fenvebex.fixiphonelauncher.events.GeolocationDisabledEvent;

public class WeatherUpdateService extends IntentService {
    private static final String TAG = WeatherUpdateService.class.getSimpleName();

    /**
     * Used both as the delay before the first repeating trigger and as the repeat period.
     */
    private static final long UPDATE_INTERVAL = DateUtils.HOUR_IN_MILLIS * 1;
    /**
     * The Intents are identical, so only these request codes tell the repeating and one-off
     * PendingIntents apart.
     */
    private static final int ALARM_REPEATING = 0;
    private static final int ALARM_ONCE = 3466;

    private static final String ACTION_UPDATE_WEATHER = "ru.fenvebex.fixiphonelauncher.action.UPDATE_WEATHER";

    private LocationHelper mLocationHelper;
    private EventBus mBus;

    public static void startService(Context context) {
        final Context appContext = context.getApplicationContext();

        final Intent serviceIntent = getServiceIntent(appContext);
        appContext.startService(serviceIntent);
    }

    /**
     * FLAG_CANCEL_CURRENT makes a second call replace a pending one-off run rather than add
     * another. Example: a delay of 60000 fires about a minute later on the elapsed-time clock.
     * ELAPSED_REALTIME does not wake the device, so a sleeping device runs it on the next wake.
     */
    public static void runOnceWithDelay(Context context, long delay) {
        final Context appContext = context.getApplicationContext();

        final Intent serviceIntent = getServiceIntent(appContext);
        final PendingIntent alarmIntent = PendingIntent.getService(appContext, ALARM_ONCE, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        final AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        final long triggerAtMillis = SystemClock.elapsedRealtime() + delay;
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerAtMillis, alarmIntent);
    }

    /**
     * Runs the update now and registers the hourly alarm, but only if the repeating PendingIntent
     * does not already exist. Otherwise it returns without starting the service.
     */
    @DebugLog
    public static void setServiceAlarm(Context context) {
        final Context appContext = context.getApplicationContext();

        final Intent serviceIntent = getServiceIntent(appContext);
        if(isRepeatingAlarmSet(appContext, serviceIntent)) {
            Log.d(TAG, "Alarm is already set. Don't do anything");
        } else {
            // Starting immediately means the first update does not wait a full interval for the
            // first alarm.
            appContext.startService(serviceIntent);

            final PendingIntent alarmIntent = PendingIntent.getService(appContext, ALARM_REPEATING, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            final AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

            final long triggerAtMillis = SystemClock.elapsedRealtime() + UPDATE_INTERVAL;

            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtMillis, UPDATE_INTERVAL, alarmIntent);
            Log.d(TAG, "New alarm is set successfully.");
        }
    }

    /**
     * Every PendingIntent here is built from this Intent, so component and action match. That
     * match is what lets isRepeatingAlarmSet find the existing PendingIntent.
     */
    private static Intent getServiceIntent(Context context) {
        final Context appContext = context.getApplicationContext();

        return new Intent(appContext, WeatherUpdateService.class)
                .setAction(ACTION_UPDATE_WEATHER);
    }

    @DebugLog
    private static boolean isRepeatingAlarmSet(Context context, Intent alarmPendingIntent) {
        // FLAG_NO_CREATE returns null instead of creating one, so this only probes for an existing
        // repeating PendingIntent.
        PendingIntent pi = PendingIntent.getService(context, ALARM_REPEATING, alarmPendingIntent, PendingIntent.FLAG_NO_CREATE);
        return pi != null;
    }

    public WeatherUpdateService() {
        super(TAG);
    }

    @Override
    @DebugLog
    protected void onHandleIntent(Intent intent) {
        // Reassigned on every intent, so handleWeatherUpdate must run after this line.
        mBus = EventBus.getDefault();
        // A null intent or any other action is ignored without posting an event.
        if(intent != null) {
            final String action = intent.getAction();
            if(ACTION_UPDATE_WEATHER.equals(action)) {
                handleWeatherUpdate();
            }
        }
    }

    @DebugLog
    private void handleWeatherUpdate() {
        // This runs on the IntentService worker thread, so a blocking getLocation does not stall
        // the UI.
        mLocationHelper = LocationHelper.getInstance(this);
        final Location loc = mLocationHelper.getLocation();
        if(loc != null) {
            final double lat = loc.getLatitude();
            final double lon = loc.getLongitude();
            mBus.post(new CheckWeatherEvent(lat, lon));
        } else {
            // Subscribers get GeolocationDisabledEvent in place of a weather check, so they can
            // report that location is unavailable.
            Log.w(TAG, "Location is null. Can't proceed.");
            mBus.post(new GeolocationDisabledEvent());
        }
    }
}
