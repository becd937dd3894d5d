/*
 * Renders a home-screen widget. It draws a still background bitmap from the current date, time and
 * weather, then either pushes that bitmap at once or first plays a frame-by-frame image-level
 * animation on the character view. Callers send one of two actions through the static start
 * methods. onStartCommand resolves the widget ids and picks a path, and a running flag drops
 * further commands until the current update ends. prepareUpdate must run first on either path,
 * because it fills mWidgetData, mStillBackground and mRemoteViews, which the later steps read. The
 * animated path reschedules itself on a Handler and ends in the simple update, which clears the
 * flag and stops the service.
 */
package ru.fenvebex.fixiphonelauncher.fixiwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.fenvebex.fixiphonelauncher.LocationHelper;
import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.weather_service.WeatherData;

/**
 * 
 * This service updates appwidget image with some background and weather info.
 * There are two modes: animated update and simple update.
 * During the 1st mode appwidget's image of fixi is set to hit animation drawable
 * and its level is stepped through the frames of the hour or minute animation.
 * Then simple update with igrek_min_01 Fixi's image is performed.
 */
public class WidgetUpdateService extends Service {

	/**
	 * Perform animated appwidget update i.e. animation - hit. 
	 */
	public static final String ACTION_TIME_UPDATE = "ru.fenvebex.fixiphonelauncher.action.TIME_UPDATE";
	/**
	 * Perform simple appwidget update.
	 */
	public static final String ACTION_BASIC_UPDATE = "ru.fenvebex.fixiphonelauncher.action.BASIC_UPDATE";

	private static final String TAG = WidgetUpdateService.class.getSimpleName();

	/**
	 * Resource id of layout for AppWidget.
	 */
	private static int sWidgetLayout = R.layout.animated_app_widget;
	/**
	 * Resource id of layout for AppWidget when location is not available.
	 */
	private static int sWidgetLayoutNoGeo = R.layout.animated_app_widget_no_geo;
	/**
	 * Resource id of view for setting background of the widget.
	 */
	private static int sWidgetBgId = R.id.appwidget_image;
	/**
	 * Resource id of view for setting Fixi's image or animation of the widget.
	 */
	private static int sWidgetFixikId = R.id.appwidget_fixik;
	/**
	 * Resource id of loading indicator view of the widget.
	 */
	private static int sWidgetProgressId = R.id.appwidget_progress_bar;

	/**
	 * Resource id of real Fixi's animation on hour swiping.
	 */
	private static int sWidgetHourResource = R.drawable.fixiwidget_igrek_hour_hit;
	/**
	 * Specifies what FPS will Fixi's animation run on hour swiping.
	 */
	private static int sWidgetHourFps = 20;
	/**
	 * Specifies how many frames has animation on hour swiping.
	 */
	private static int sWidgetHourNumFrames = 40;

	/**
	 * Resource id of real Fixi's animation on minute not hour swiping.
	 */
	private static int sWidgetMinuteResource = R.drawable.fixiwidget_igrek_minute_hit;
	/**
	 * Specifies what FPS will Fixi's animation run on minute not hour swiping.
	 */
	private static int sWidgetMinuteFps = 20;
	/**
	 * Specifies how many frames has animation on minute not hour swiping.
	 */
	private static int sWidgetMinuteNumFrames = 35;

	/**
	 * Handler which will be used to perform delayed tasks.
	 */
	private Handler mHandler;
	/**
	 * Volatile boolean flag to monitor task running.
	 */
	private volatile boolean mRunning;

	/**
	 * Background with clock and date displayed.
	 */
	private Bitmap mStillBackground;

	/**
	 * {@link AppWidgetManager} used to update widget.
	 */
	private AppWidgetManager mAppWidgetManager;
	/**
	 * Remote views to invoke {@link AppWidgetManager} methods.
	 */
	private RemoteViews mRemoteViews;

	/**
	 * Variable to hold current date and time.
	 */
	private WidgetData mWidgetData;
	/**
	 * {@link WidgetPainter} to draw bitmaps for views.
	 */
	private WidgetPainter mWidgetPainter;

	/**
	 * Perform animated update for widget but just once.
	 *
	 * @param context {@link Context}
	 */
	public static void startTimeUpdate(Context context) {
		// No widget ids are put into the intent, so onStartCommand falls back to every placed
		// instance of AnimatedAppWidget.
		Intent cmd = new Intent(context.getApplicationContext(), WidgetUpdateService.class)
				.setAction(ACTION_TIME_UPDATE);
		context.startService(cmd);
	}

	/**
	 * Perform simple or first time update for widget.
	 *
	 * @param context {@link Context}
	 */
	public static void startBasicUpdate(Context context) {
		// As with the time update, no ids are attached, so all instances of the provider are
		// redrawn.
		Intent cmd = new Intent(context.getApplicationContext(), WidgetUpdateService.class)
				.setAction(ACTION_BASIC_UPDATE);
		context.startService(cmd);
	}

	public WidgetUpdateService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is start-only; any attempt to bind fails with this exception.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Initializes dependencies entities.
	 */
	private void init() {
		// Called from onCreate and again for every accepted command; the null checks keep the
		// existing instances. The no-argument Handler binds to the calling thread, which is the
		// main thread for service callbacks, so animation frames run there.
		if (mHandler == null) {
			mHandler = new Handler();
		}
		if (mAppWidgetManager == null) {
			mAppWidgetManager = AppWidgetManager.getInstance(this);
		}
		if (mWidgetPainter == null) {
			mWidgetPainter = new WidgetPainter(this);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int result;
		// A command that arrives mid-update is dropped without any work; the running update's
		// final stopSelf() then stops the service anyway.
		if (mRunning) { //Cancel starting another one task
			result = super.onStartCommand(intent, flags, startId);
		} else {
			// The flag is raised before any work starts, so a command that arrives while frames
			// are pending on the handler is rejected.
			onUpdateStarted();
			//Initialize dependent entities
			init();

			String action;
			// A null intent, as on a sticky restart, and an intent without an action both fall
			// back to the simple update.
			if (intent != null) {
				action = intent.getAction();
			} else {
				action = ACTION_BASIC_UPDATE;
			}
			if (action == null) {
				action = ACTION_BASIC_UPDATE;
			}

			Bundle bundle;
			if (intent != null) {
				bundle = intent.getExtras();
			} else {
				bundle = null;
			}

			int[] appWidgetIds = null;
			if (bundle != null) {
				appWidgetIds = bundle.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
			}

			// A missing or empty id array means every instance of the AnimatedAppWidget provider
			// is updated.
			if ((appWidgetIds == null) || (appWidgetIds.length == 0)) {
				ComponentName componentName = new ComponentName(this, AnimatedAppWidget.class);
				appWidgetIds = mAppWidgetManager.getAppWidgetIds(componentName);
			}

			// Any other action string, including an unknown one, takes the simple path.
			if (ACTION_TIME_UPDATE.equals(action)) {
				runAnimatedUpdate(appWidgetIds);
			} else {
				runSimpleUpdate(appWidgetIds);
			}

			result = super.onStartCommand(intent, flags, startId);
		}

		return result;
	}

	/**
	 * Performs simple update.
	 * First of all it prepares all current data and background picture.
	 * Then hides loading indicator if weather is available, sets up bitmaps and updates whole view.
	 *
	 * @param appWidgetIds Ids of widgets to update
	 */
	private void runSimpleUpdate(final int[] appWidgetIds) {
		// Unshifted data, so the final picture shows the current minute and the real weather
		// state.
		prepareUpdate(false);

		// Replaces the hit animation drawable that the animated path left on this view with the
		// static image.
		mRemoteViews.setImageViewResource(sWidgetFixikId, R.drawable.igrek_min_01);
		mRemoteViews.setImageViewBitmap(sWidgetBgId, mStillBackground);
		// mRemoteViews was just rebuilt, so when weather is missing the progress bar keeps
		// whatever visibility the layout declares.
		if (mWidgetData.isWeatherAvailable()) {
			mRemoteViews.setInt(sWidgetProgressId, "setVisibility", View.GONE);
		}

		// Tapping the no-location button opens the system location settings. NEW_TASK is required
		// because the start comes from outside any activity.
		Intent geoIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		geoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent geoPendingIntent = PendingIntent.getActivity(this,
																   0,
																   geoIntent,
																   0);
		mRemoteViews.setOnClickPendingIntent(R.id.appwidget_no_geo_button, geoPendingIntent);

		// A full update replaces the whole view tree, unlike the partial per-frame updates. Only
		// after it does onUpdateFinished clear the flag and stop the service.
		mAppWidgetManager.updateAppWidget(appWidgetIds, mRemoteViews);
		onUpdateFinished();
	}

	/**
	 * Performs the Runnable for animated update which runs on a timeline of real Fixi's animation.
	 * First it will prepare intermediate background and then setup loop to load and display frames.
	 *
	 * @param appWidgetIds Ids of widgets to update
	 */
	private void runAnimatedUpdate(final int[] appWidgetIds) {
		// Shifted back one minute, so the animation plays over the old time; the closing simple
		// update then redraws with the new minute.
		prepareUpdate(true);

		int hitRes;
		final int hitNumFrames;
		final int framesPerSecond;

		// isHourlyUpdate comes from the unshifted minute, so a run at 10:00 picks the hour
		// animation even though its background shows 09:59.
		if (mWidgetData.isHourlyUpdate()) {
			hitRes = sWidgetHourResource;
			hitNumFrames = sWidgetHourNumFrames;
			framesPerSecond = sWidgetHourFps;
		} else {
			hitRes = sWidgetMinuteResource;
			hitNumFrames = sWidgetMinuteNumFrames;
			framesPerSecond = sWidgetMinuteFps;
		}

		// Integer milliseconds per frame: 1000 / 20 = 50. The hour animation therefore lasts 40 ×
		// 50 = 2000 ms and the minute one 35 × 50 = 1750 ms.
		final long delay = 1000 / framesPerSecond;

		// The hit drawable is chosen only once; each frame afterwards changes only its image
		// level.
		mRemoteViews.setImageViewResource(sWidgetFixikId, hitRes); //prepare very intermediate background
		Runnable widgetAnimationRunnable = new Runnable() {
			// Per-run state that lives in the anonymous runnable and survives each repost of this
			// same instance.
			int currentFrame = 0;
			long startTime = 0;

			@Override
			public void run() {
				if (startTime == 0) { //initialize first time calling
					startTime = SystemClock.uptimeMillis();
				}
				long passedTime = SystemClock.uptimeMillis() - startTime;

				// The frame comes from elapsed time, not from a call count, so a late callback
				// skips frames instead of stretching the animation. For example, a call 130 ms
				// after start gives 130 / 50 = frame 2.
				currentFrame = (int) (passedTime / delay);

				if (currentFrame < hitNumFrames) {
					mRemoteViews.setInt(sWidgetFixikId, "setImageLevel", currentFrame);
					//Update the widget
					mAppWidgetManager.partiallyUpdateAppWidget(appWidgetIds, mRemoteViews);
					// Schedules the start of the next frame on the same uptime clock that
					// postAtTime uses. With frame 2 and start T, the next run is at T + 150.
					long updateTimeMillis = (currentFrame + 1) * delay + startTime;
					mHandler.postAtTime(this, updateTimeMillis);
				} else { //frame is over
					// Once the elapsed time reaches hitNumFrames × delay (2000 ms for the hour
					// animation), the widget is redrawn with fresh data and the service ends.
					runSimpleUpdate(appWidgetIds);
				}
			}
		};

		//Initialize the animation so real animation could be written in delayed runnable
		widgetAnimationRunnable.run();
	}

	/**
	 * Prepares data and drawable for views.
	 *
	 * @param timeShifted if true then time will be shifted on minute before drawing
	 */
	private void prepareUpdate(boolean timeShifted) {
		Calendar calendar = Calendar.getInstance();

		// Decided before any shift, so whether a run is hourly always reflects the real minute.
		boolean isHourlyUpdate = calendar.get(Calendar.MINUTE) == 0;

		if (timeShifted) {
			// Calendar.add rolls across hour and day boundaries, e.g. 10:00 becomes 09:59 and
			// midnight on the 1st becomes 23:59 of the previous month.
			calendar.add(Calendar.MINUTE, -1);
		}

		Date date = calendar.getTime();

		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// The patterns use the default locale: "MMMM" gives the full month name, "d" an unpadded
		// day, and "HH" and "mm" a zero-padded 24-hour time.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM");
		String month = simpleDateFormat.format(date);

		String day = new SimpleDateFormat("d").format(date);
		String hour = new SimpleDateFormat("HH").format(date);
		String minute = new SimpleDateFormat("mm").format(date);
		// A fresh object every time, so weather values from an earlier update never carry over.
		mWidgetData = new WidgetData();
		mWidgetData.setDate(day);
		mWidgetData.setDayOfWeek(dayOfWeek);
		mWidgetData.setMonth(month);
		mWidgetData.setHour(hour);
		mWidgetData.setMinute(minute);
		mWidgetData.setHourlyUpdate(isHourlyUpdate);

		Location location = LocationHelper.getInstance(this).getLocation();
		WeatherData weather = WeatherData.getWeather(getApplicationContext());
		// With no location, the no-geo layout is used and weather is skipped even if cached. With
		// a location but no weather, the normal layout is drawn without weather fields.
		int layout = sWidgetLayout;
		if (location == null) {
			layout = sWidgetLayoutNoGeo;
		} else if (weather != null && weather.isWeatherAvailable()) {
			mWidgetData.setWeatherIconResId(weather.getWeatherIconResourceId());
			mWidgetData.setTemperature(weather.getTemperatureString());
		}

		// The background is drawn before the RemoteViews is recreated. Recreating it discards
		// every action queued during the previous update.
		mStillBackground = mWidgetPainter.getWidgetBitmap(mWidgetData);
		mRemoteViews = new RemoteViews(getPackageName(), layout);
	}

	/**
	 * Mark state of process as running.
	 */
	private void onUpdateStarted() {
		//Mark that this task is started
		mRunning = true;
	}

	/**
	 * Mark state of process as not running and stop the service until the next update request.
	 */
	private void onUpdateFinished() {
		//Mark that this task is finished
		mRunning = false;
		// stopSelf() with no id stops the service whatever start requests came in since; rejected
		// commands were never queued.
		stopSelf();
	}

}
