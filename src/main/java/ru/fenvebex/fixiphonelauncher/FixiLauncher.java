/*
 * Extends the base launcher activity with app-specific start-up, background work and event
 * handling. onCreate registers it on the default EventBus. On a first launch it seeds UserData,
 * the wallpaper and a shortcut, and it then sets up the time receiver, the weather alarm and a
 * timer for desktop animations. onDestroy undoes the bus registration, the pending widget install
 * and the timer. Most other work arrives through EventBus onEvent callbacks that show dialogs or
 * toasts; the download-failure and no-geolocation toasts and the update check are limited to once
 * a day. A one-time widget install and the wallpaper setup keep their flags in the default
 * SharedPreferences, and the widget install waits for onResume if it comes while the activity is
 * paused.
 */
package ru.fenvebex.fixiphonelauncher;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.RawRes;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.fenvebex.fixiphonelauncher.animation.AnimationSelector;
import ru.fenvebex.fixiphonelauncher.events.AuthenticateUserEvent;
import ru.fenvebex.fixiphonelauncher.events.CheckForUpdatesEvent;
import ru.fenvebex.fixiphonelauncher.events.DownloadFailedEvent;
import ru.fenvebex.fixiphonelauncher.events.GeolocationDisabledEvent;
import ru.fenvebex.fixiphonelauncher.events.MessageEvent;
import ru.fenvebex.fixiphonelauncher.events.OfferDiscountEvent;
import ru.fenvebex.fixiphonelauncher.events.ShowFixifactEvent;
import ru.fenvebex.fixiphonelauncher.events.ShowPhoneConfirmationDialogEvent;
import ru.fenvebex.fixiphonelauncher.events.UpdateAvailableEvent;
import ru.fenvebex.fixiphonelauncher.events.UserStatusChangedEvent;
import ru.fenvebex.fixiphonelauncher.fixiwidget.AnimatedAppWidget;
import ru.fenvebex.fixiphonelauncher.fixiwidget.TimeReceiver;
import ru.fenvebex.fixiphonelauncher.fixiwidget.WidgetUpdateService;
import ru.fenvebex.fixiphonelauncher.launcher2.ItemInfo;
import ru.fenvebex.fixiphonelauncher.launcher2.Launcher;
import ru.fenvebex.fixiphonelauncher.popup_fixifact.FixifactDialog;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;
import ru.fenvebex.fixiphonelauncher.weather_service.WeatherData;
import ru.fenvebex.fixiphonelauncher.weather_service.WeatherUpdateService;

public abstract class FixiLauncher extends Launcher {
    private static final String TAG = FixiLauncher.class.getSimpleName();
    /**
     * Preference flag set once the widget install has been attempted; it blocks every later
     * attempt.
     */
    private static final String KEY_FIXIWIDGET_INSTALLED
            = "ru.fenvebex.fixiphonelauncher.FIXIWIDGET_INSTALLED";
    /**
     * Public preference key; when absent it reads as true, so the phone confirmation is allowed by
     * default.
     */
    public static final String KEY_SHOW_PHONE_CONFIRMATION =
            "ru.fenvebex.fixiphonelauncher.should_show_phone_confirmation";
    private static final String KEY_WALLPAPER_SETUP = "ru.fenvebex.fixiphonelauncher"
            + ".FixiLauncher.WALLPAPER_SETUP";
    /**
     * Delay in milliseconds between a user status change and the widget install attempt, here 7
     * seconds.
     */
    private static final long FIXIWIDGET_INSTALL_DELAY = 7000L;

    @RawRes
    private static final int WALLPAPER_ID = R.drawable.wallpaper00;

    /**
     * Default EventBus, registered in onCreate and unregistered in onDestroy; the onEvent methods
     * below are its subscribers.
     */
    protected EventBus mBus;

    private TimeReceiver mTimeReceiver;

    /**
     * Set when no location is available or a geolocation-disabled event arrives. Cleared once a
     * location shows up and a weather refresh has been considered.
     */
    private boolean mGeolocationDisabled;
    private FixifactDialog mFixifactDialog;

    /**
     * Created in onCreate on the main thread, so runnables posted to it run there; onDestroy uses
     * it to drop a pending widget install.
     */
    private Handler mHandler;
    private Runnable mFixiWidgetInstallRunnable = new Runnable() {
        @Override
        public void run() {
            installFixiWidget();
        }
    };
    /**
     * True when installFixiWidget ran while the activity was paused; onResume then repeats the
     * install.
     */
    private boolean mInstallFixiWidget;

    private AnimationSelector mDesktopAnimations;
    /**
     * Repeating timer started in initDesktopAnimations; onDestroy cancels it.
     */
    private Timer mDesktopAnimationsTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBus = EventBus.getDefault();
        mBus.register(this);

        mHandler = new Handler();

        // First-launch setup runs user data seeding first, then the discount check, the wallpaper
        // and the shortcut.
        if (isFirstLaunch()) {
            initialUserDataSetup();
            offerDiscountIfNeeded();
            setupWallpaper();
            FixiIconManager.getInstance(this).installFixiMultIcon();
        }

        mTimeReceiver = new TimeReceiver();
        WeatherUpdateService.setServiceAlarm(this);
        initDesktopAnimations();

        // Runs only on a fresh start, not when the activity is recreated from saved state, so the
        // update check and the user report are not repeated on recreation.
        if (savedInstanceState == null) {
            checkForUpdates();
            reportUserData();
        }

        showPhoneConfirmationDialogIfNeeded();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBus != null) {
            mBus.unregister(this);
        }
        // Drops a widget install still waiting out its delay, so it does not run on a destroyed
        // activity.
        mHandler.removeCallbacks(mFixiWidgetInstallRunnable);
        // Stops the timer thread; otherwise it would keep posting animation starts.
        mDesktopAnimationsTimer.cancel();
    }

    protected Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        WidgetUpdateService.startBasicUpdate(getApplicationContext());
        // ACTION_TIME_TICK is delivered only to receivers registered at runtime, so registration
        // follows the resume/pause cycle; a failure here is swallowed.
        try {
            registerReceiver(mTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        } catch (Exception e) {
            // Ignore
        }

        if (mInstallFixiWidget) {
            // Widget install was deferred while the activity was paused.
            installFixiWidget();
        }
        // Runs on every resume, so a location that has become available since the pause triggers a
        // weather refresh.
        checkWeatherIfRequired();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, for example after a failed
        // registration in onResume; the exception is ignored.
        try {
            unregisterReceiver(mTimeReceiver);
        } catch (Exception e) {
            // Ignore
        }
    }

    private void setupWallpaper() {
        WallpaperManager wpm = WallpaperManager.getInstance(this);

        // The flag is set even when setResource throws, so a failed wallpaper change is not
        // retried on a later first launch.
        if (!isWallpaperInstalled()) {
            try {
                wpm.setResource(WALLPAPER_ID);
            } catch (IOException e) {
                Crashlytics.logException(e);
            }
            setWallpaperInstalled(true);
        }
    }

    private void checkForUpdates() {
        long now = System.currentTimeMillis();
        long lastUpdateTime = UserData.getLastUpdateTime(this);
        // At most one check per day. With the last check 25 hours ago, the difference exceeds
        // INTERVAL_DAY (24 hours) and an event is posted; at 23 hours nothing happens. The time is
        // saved before the event is posted.
        if (now - lastUpdateTime > AlarmManager.INTERVAL_DAY) {
            UserData.saveLastUpdateTime(this);

            mBus.post(new CheckForUpdatesEvent());
        }
    }

    /**
     * A first launch means either no installation id is saved or the saved one fails UserData's
     * validity check.
     */
    private boolean isFirstLaunch() {
        String installationId = UserData.getInstallationId(this);
        boolean notSaved = TextUtils.isEmpty(installationId);
        boolean matches = UserData.isValidInstallationId(this);
        return notSaved || !matches;
    }

    /**
     * Seeds the user generation, the installation version, a new installation id and the current
     * account, then hands the id to the application object.
     */
    private void initialUserDataSetup() {
        UserData.saveUserGeneration(this, 1);
        UserData.saveInstallationVersion(this);
        String installationId = UserData.createInstallationId(this);
        String account = UserData.getActualUserAccount(this);
        UserData.saveUserAccount(this, account);
        ((FixiApplication) getApplicationContext()).setInstallationId(installationId);
    }

    /**
     * Posts a discount offer stamped with the current time only when the user generation and the
     * discount status both read 0; the return value reports whether it was posted.
     */
    private boolean offerDiscountIfNeeded() {
        int userGeneration = UserData.getUserGeneration(this);
        int discountStatus = UserData.getDiscountStatus(this);

        boolean offered = false;
        if (userGeneration == 0 && discountStatus == 0) {
            mBus.post(new OfferDiscountEvent(System.currentTimeMillis()));
            offered = true;
        }
        return offered;
    }

    private void reportUserData() {
        mBus.post(new AuthenticateUserEvent());
    }

    /**
     * The positive button opens the app's store page through the market: scheme, and falls back to
     * the web address when no activity handles that scheme.
     */
    public void showUpdateDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setMessage(R.string.text_update_available)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String packageName = getPackageName();
                        String gpUriWeb = "http://play.google.com/store/apps/details?id=";
                        String gpUriApp = "market://details?id=";
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(gpUriApp + packageName));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(gpUriWeb + packageName));
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }
                )
                .show();
    }

    /**
     * Posts the confirmation event only when UserData's user check passes, no phone number is
     * saved and the preference still allows it.
     */
    private void showPhoneConfirmationDialogIfNeeded() {
        if (UserData.isMtsUser(this) && shouldShowPhoneConfirmation()) {
            mBus.post(new ShowPhoneConfirmationDialogEvent());
        }
    }

    public void onEvent(ShowFixifactEvent event) {
        showFixifactDialog();
    }

    public void showFixifactDialog() {
        // Created lazily once and then reused, so repeated events show the same dialog instance.
        if (mFixifactDialog == null) {
            mFixifactDialog = new FixifactDialog(this);
        }
        mFixifactDialog.show();
    }

    public void hideFixifactDialog() {
        // Does nothing if the dialog was never created; errors from dismiss are ignored.
        if (mFixifactDialog != null) {
            try {
                mFixifactDialog.dismiss();
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    private void initDesktopAnimations() {
        mDesktopAnimations = new AnimationSelector(this, mDragLayer);
        // TimerTask runs on the Timer's own thread, so the work is posted to mDragLayer to start
        // the animations on the UI thread.
        // Kept so that onDestroy can cancel it.
        mDesktopAnimationsTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mDragLayer.post(new Runnable() {
                    @Override
                    public void run() {
                        startDesktopAnimations();
                    }
                });
            }
        };
        /*
          Run it every 15 seconds starting after 10 seconds after launch.
         */
        mDesktopAnimationsTimer.schedule(timerTask, 10000L, 15000L);
    }

    public void startDesktopAnimations() {
        // Skipped while paused, while all apps are shown, or before the selector exists; the timer
        // keeps firing and tries again on its next tick.
        if (!mPaused && !isAllAppsVisible() && mDesktopAnimations != null) {
            mDesktopAnimations.start();
        }
    }

    public void onEvent(UserStatusChangedEvent event) {
        // Each event queues its own delayed run; extra runs do nothing once the preference flag is
        // set.
        mHandler.postDelayed(mFixiWidgetInstallRunnable, FIXIWIDGET_INSTALL_DELAY);
    }

    /**
     * Synchronized on the activity. The preference flag and mInstallFixiWidget together make the
     * install happen once, at a time when the activity is not paused.
     */
    private synchronized void installFixiWidget() {
        SharedPreferences prefs = getPreferences();
        boolean fixiWidgetInstalled = prefs.getBoolean(KEY_FIXIWIDGET_INSTALLED, false);
        if (fixiWidgetInstalled) {
            return;
        }

        if (mPaused) {
            // Deferred until the activity is resumed.
            mInstallFixiWidget = true;
        } else {
            mInstallFixiWidget = false;
            // The flag is written before binding, so a failed bind or a refused permission is not
            // retried.
            prefs.edit().putBoolean(KEY_FIXIWIDGET_INSTALLED, true).apply();

            int widgetId = mAppWidgetHost.allocateAppWidgetId();

            // The pending item places a 4 by 2 widget at cell 0,0 of desktop screen 2.
            mPendingAddInfo = new ItemInfo();
            mPendingAddInfo.cellX = 0;
            mPendingAddInfo.cellY = 0;
            mPendingAddInfo.spanX = 4;
            mPendingAddInfo.spanY = 2;
            mPendingAddInfo.container = ItemInfo.CONTAINER_DESKTOP;
            mPendingAddInfo.dropPos = null;
            mPendingAddInfo.screen = 2;
            mPendingAddInfo.itemType = ItemInfo.ITEM_TYPE_APPWIDGET;

            // An id of -1 skips the install entirely, and the preference flag is already set.
            if (widgetId != -1) {
                ComponentName componentName = new ComponentName(getApplicationContext(),
                        AnimatedAppWidget.class);
                List<AppWidgetProviderInfo> providers = mAppWidgetManager
                        .getInstalledProviders();
                // Finds the provider info for AnimatedAppWidget by class and package name and uses
                // the first match.
                for (AppWidgetProviderInfo item : providers) {
                    if (item.provider.getClassName().equals(componentName.getClassName())
                            && item.provider.getPackageName().equals(componentName
                            .getPackageName())) {
                        mPendingAddWidgetInfo = item;
                        break;
                    }
                }
                try {
                    // Returns false when the app has not been granted permission to bind widgets.
                    // In that case the system bind screen is started, and its result comes back
                    // with request code REQUEST_BIND_APPWIDGET.
                    if (mAppWidgetManager.bindAppWidgetIdIfAllowed(widgetId, componentName)) {
                        addAppWidgetImpl(widgetId, mPendingAddInfo, null, mPendingAddWidgetInfo);
                    } else {
                        // request permission for binding
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, componentName);
                        startActivityForResult(intent, REQUEST_BIND_APPWIDGET);
                    }
                } catch (IllegalArgumentException e) {
                    // The bind call can throw IllegalArgumentException; the id and component are
                    // logged with it, and the install is not tried again.
                    Crashlytics.log(Log.ERROR, TAG,
                            "widgetId=" + widgetId + ", componentName=" + componentName);
                    Crashlytics.logException(e);
                }
            }
        }
    }

    public void onEvent(UpdateAvailableEvent event) {
        showUpdateDialog();
    }

    public void onEvent(final MessageEvent event) {
        final CharSequence text = event.getMessage();
        final int duration = event.getDuration();
        // The toast is shown through mHandler so it appears on the main thread even when the event
        // was posted from another thread; display errors are ignored.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(FixiLauncher.this, text, duration).show();
                } catch (Exception e) {
                    // Ignore
                }
            }
        });
    }

    public void onEvent(DownloadFailedEvent event) {
        long now = System.currentTimeMillis();
        long lastNotificationTime = UserData.getLastCannotDownloadTime(this);
        // Same once-a-day limit as the update check, based on the time of the last
        // download-failure notice.
        if (now - lastNotificationTime > AlarmManager.INTERVAL_DAY) {
            mBus.post(new MessageEvent(this, R.string.download_cannot_start, Toast.LENGTH_LONG));
            UserData.saveLastDownloadFailedTime(this, now);
        }
    }

    public void onEvent(GeolocationDisabledEvent event) {
        // The flag is set before the rate check, so the next resume with a location refreshes the
        // weather even when no toast is shown now.
        mGeolocationDisabled = true;
        long now = System.currentTimeMillis();
        long lastNotificationTime = UserData.getLastNoGeoTime(this);
        if (now - lastNotificationTime > AlarmManager.INTERVAL_DAY) {
            mBus.post(new MessageEvent(this, R.string.text_no_geolocation, Toast.LENGTH_LONG));
            UserData.saveLastNoGeoTime(this, now);
        }
    }

    private void checkWeatherIfRequired() {
        LocationHelper locationHelper = LocationHelper.getInstance(this);
        Location location = locationHelper.getLocation();
        // With no location, the flag is set. With a location after a disabled period, the weather
        // is refreshed if there is none or it is out of date, and the flag is cleared. With a
        // location and no flag, nothing happens.
        if (location == null) {
            mGeolocationDisabled = true;
        } else if (mGeolocationDisabled) {
            // Now it's OK. Check the weather.
            WeatherData weatherData = WeatherData.getWeather(this);
            if (weatherData == null || !weatherData.isActual()) {
                // Start weather update now
                WeatherUpdateService.startService(this);
            }
            mGeolocationDisabled = false;
        }
    }

    private boolean isWallpaperInstalled() {
        return getPreferences().getBoolean(KEY_WALLPAPER_SETUP, false);
    }

    private void setWallpaperInstalled(boolean isSetup) {
        SharedPreferences prefs = getPreferences();
        prefs.edit()
                .putBoolean(KEY_WALLPAPER_SETUP, isSetup)
                .apply();
    }

    private boolean shouldShowPhoneConfirmation() {
        String phone = UserData.getSavedPhoneNumber(this);
        SharedPreferences prefs = getPreferences();
        // True only when no phone number is saved and the preference is absent or true.
        return TextUtils.isEmpty(phone)
                && prefs.getBoolean(KEY_SHOW_PHONE_CONFIRMATION, true);
    }

    /**
     * The default shared preferences hold the widget, wallpaper and phone-confirmation flags.
     */
    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    protected Context getContext() {
        return this;
    }

}
