/*
 * Opens an external app whose package name a subclass supplies, and shows no screen of its own. If
 * the package has a launch intent, the app starts. Otherwise the store listing is tried, first
 * through the market scheme and then in a browser, and a toast appears if both fail. Each attempt
 * posts a statistics event on the default EventBus with "1" for installed and "0" for not
 * installed, and the activity always finishes at the end of onCreate.
 */
package ru.fenvebex.fixiphonelauncher.inner_activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.events.ReportActivityLaunchedEvent;

/**
 * This class describes models of activity built for launch some external app.
 * It holds {@link EventBus} object and posts button click stats
 * about launching apps through it.
 */
public abstract class AppLauncherActivity extends Activity {
	private EventBus mBus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Taken before reportStat runs, because that method posts through this field.
		mBus = EventBus.getDefault();

		PackageManager pm = getPackageManager();

		//Try to launch the app
		Intent appIntent = pm.getLaunchIntentForPackage(getApplicationPackname());
		// A null launch intent means no launchable activity for the package, either because it is
		// missing or because it has no launcher entry. Both cases count as "0".
		if (null != appIntent) {
			//Application is installed, launch it
			reportStat(getApplicationPackname(), "1");
			startActivity(appIntent);
		} else {
			reportStat(getApplicationPackname(), "0");

			//try to launch application page in app market;
			Intent appMarketPage = new Intent(Intent.ACTION_VIEW,
											  Uri.parse("market://details?id="+ getApplicationPackname()));
			Intent webMarketPage = new Intent(Intent.ACTION_VIEW,
											  Uri.parse(
													        "http://play.google.com/store/apps/details?id=" + getApplicationPackname()));
			// The && short-circuits: the browser page is tried only if the market intent cannot be
			// started, and the toast appears only when both fail.
			if (!startActivitySafely(appMarketPage) && !startActivitySafely(webMarketPage)) {
				onError();
			}
		}

		// Reached on every branch, so the activity closes right after handing off, whether or not
		// anything started.
		finish();
	}

	/**
	 * Wrapper for {@link Activity#startActivity(android.content.Intent)} to check
	 * if it's possible to start activity with given {@link Intent}.
	 *
	 * @param intent {@link Intent} target for safe start.
	 * @return true if started successfully, false otherwise.
	 */
	private boolean startActivitySafely(Intent intent) {
		// Stays true unless startActivity throws one of the caught exceptions.
		boolean result = true;
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException | NullPointerException e) {
			result = false;
		}
		return result;
	}

	/**
	 * Just notify user about error with some apology.
	 */
	private void onError() {
		Toast.makeText(getApplicationContext(),
					   getResources().getString(R.string.there_is_no_app),
					   Toast.LENGTH_SHORT)
		     .show();
	}

	/**
	 * Put button event stats for certain app.
	 *
	 * @param pack application package
	 * @param status status for stats, "1" if app is found on certain device, "0" if not
	 */
	private void reportStat(String pack, String status) {
		// Each onCreate posts exactly one event, before any start attempt.
		mBus.post(new ReportActivityLaunchedEvent(pack, status));
	}

	/**
	 * @return name of target application's package.
	 */
	abstract String getApplicationPackname();
}
