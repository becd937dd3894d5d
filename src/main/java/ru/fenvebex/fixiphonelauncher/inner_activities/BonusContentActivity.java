/*
 * Hosts a WebView for bonus content, chosen by the user's verification status: the remote main
 * page, a local blocked-device page, or nothing. Links to the Play store are redirected to the
 * store app or browser. The page can call showText through the JavaScript bridge named "Android"
 * with a JSON array of file URLs. Files from the allowed host are queued in DownloadManager into
 * public Movies, Music or Ringtones subfolders, picked by the URL path. Queued ids are kept in a
 * static shared list and each URL in private preferences. A receiver registered while resumed
 * matches completion broadcasts to that list and shows a toast.
 */
package ru.fenvebex.fixiphonelauncher.inner_activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

/**
 * This activity's main purpose is to embed some web page for verified users
 * and for blocked fixiphones views account blocked page.
 * All business logic and UI holds on remote WEB. In app there is just a webview.
 */
public class BonusContentActivity extends Activity {
	private static final String TAG = BonusContentActivity.class.getSimpleName();

	/**
	 * Static, so enqueued ids outlive any one activity instance; created lazily by getDownloadIds.
	 */
	private static List<Long> sDownloadIds;

	private WebView mWebView;
	private DownloadManager mDownloadManager;

	private final String URL_MAIN = "https://portal.example/bonus/";
	private final String URL_LOADING_FAILED = "file:///android_asset/page_loading_failed.html";
	private final String URL_FIXIPHONE_BLOCKED = "file:///android_asset/page_fixiphone_blocked.html";

	private final String AUTHORITY_GOOGLEPLAY = "play.google.com";
	private final String AUTHORITY_FENVEBEX = "static.example";

	private final String PREF_NAME = "BONUS_CONTENT_PREF";

	private final String MOVIES_DIR_NAME = "FixiMovies";
	private final String MP3_DIR_NAME = "FixiMP3";
	private final String RINGTONES_DIR_NAME = "FixiRingtones";

	private File mMoviesDir;
	private File mMp3Dir;
	private File mRingtonesDir;


	/**
	 * The method-level lock guards only the lazy creation; the list itself is synchronized for
	 * add, remove and contains from different threads.
	 */
	public static synchronized List<Long> getDownloadIds() {
		if (sDownloadIds == null) {
			sDownloadIds = Collections.synchronizedList(new ArrayList<Long>());
		}
		return sDownloadIds;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.bonus_content_activity);

		mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		// Runs on every onCreate; each helper creates its folder only when missing and returns it
		// either way.
		mMoviesDir = createFixiMoviesDir();
		mMp3Dir = createFixiMp3Dir();
		mRingtonesDir = createFixiRingtonesDir();

		mWebView = (WebView) findViewById(R.id.webView);
		setupWebView();

		loadContentPage();
	}

	private File createFixiMoviesDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MOVIES), MOVIES_DIR_NAME
		);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir;
	}

	private File createFixiMp3Dir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), MP3_DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir;
	}

	private File createFixiRingtonesDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), RINGTONES_DIR_NAME);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir;
	}

	private void setupWebView() {
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setScrollbarFadingEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes WebInterface to page scripts as the global "Android" object; only methods marked
		// @JavascriptInterface are callable.
		mWebView.addJavascriptInterface(new WebInterface(this), "Android");

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "shouldOverrideUrlLoading(): " + url);

				Uri uri = Uri.parse(url);
				boolean result = false;

				if (isGooglePlayAuthority(uri.getAuthority())) {
					String packName = uri.getQueryParameter("id");
					try {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW,
														 Uri.parse(
																   "market://details?id=" + packName));
						startActivity(marketIntent);
					} catch (ActivityNotFoundException e) {
						Intent marketIntent = new Intent(Intent.ACTION_VIEW,
														 Uri.parse(
																   "http://play.google.com/store/apps/details?id=" + packName));
						startActivity(marketIntent);
					}
					result = true;
				}
				return result;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				BonusContentActivity.this.setProgressBarIndeterminateVisibility(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				BonusContentActivity.this.setProgressBarIndeterminateVisibility(false);

				// Clearing the cache after every page, together with the no-cache headers on the
				// main page, keeps later visits from showing stale content.
				view.clearCache(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Any load error replaces the page with the bundled failure page.
				loadErrorPage();
			}

		});
	}

	private void loadContentPage() {
		UserStatus userStatus = UserStatus.getInstance(this);
		int verificationStatus = userStatus.getVerifiedStatus();
		// Only 3 and -3 lead anywhere; any other status loads nothing and leaves the WebView
		// blank.
		if (verificationStatus == 3) { //user is verified
			loadMainPage();
		} else if (verificationStatus == -3) { //fixiphone is blocked
			loadFixiphoneBlockedPage();
		}
	}

	private void loadErrorPage() {
		mWebView.loadUrl(URL_LOADING_FAILED);
	}

	private void loadMainPage() {
		mWebView.loadUrl(URL_MAIN, getNoCacheHeaders());
	}

	private void loadFixiphoneBlockedPage() {
		mWebView.loadUrl(URL_FIXIPHONE_BLOCKED);
	}

	private Map<String, String> getNoCacheHeaders() {
		// The headers are sent only with the main page request; the local asset pages are loaded
		// without them.
		Map<String, String> noCacheHeaders = new HashMap<>(2);
		noCacheHeaders.put("Pragma", "no-cache");
		noCacheHeaders.put("Cache-Control", "no-cache");
		return noCacheHeaders;
	}

	private boolean isGooglePlayAuthority(String authority) {
		Log.d(TAG, "isGooglePlayAuthority(): " + authority);
		// equalsIgnoreCase returns false for null, so a URL with no authority never matches.
		return AUTHORITY_GOOGLEPLAY.equalsIgnoreCase(authority);
	}

	private boolean isFenveBexAuthority(String authority) {
		Log.d(TAG, "isFenveBexAuthority(): " + authority);
		return AUTHORITY_FENVEBEX.equalsIgnoreCase(authority);
	}

	private File getDirForUri(Uri remoteUri) {
		File destinationDir = null;

		String segment;
		try {
			// The second path segment picks the folder. For example, path /files/video/clip.mp4
			// gives segments [files, video, clip.mp4], so the file goes to the Movies folder.
			segment = remoteUri.getPathSegments().get(1);
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			// A path with fewer than two segments has no destination; the caller logs it and skips
			// the download.
			return destinationDir;
		}

		if (segment.equalsIgnoreCase("ringtone")) {
			destinationDir = mRingtonesDir;
		} else if (segment.equalsIgnoreCase("video")) {
			destinationDir = mMoviesDir;
		} else if (segment.equalsIgnoreCase("fixipelki")) {
			destinationDir = mMp3Dir;
		}

		// Null for any segment other than the three known names, matched without regard to case.
		return destinationDir;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			// Registered in onResume and removed in onStop; exceptions from either call are
			// swallowed.
			registerReceiver(mReceiver, intentFilter);
		} catch (Exception e) {
			//nothing to do
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			//nothing to do
		}
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				// 0 is the fallback when the extra is missing. Only ids in the shared list are
				// handled, so downloads started elsewhere are ignored.
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				if (getDownloadIds().contains(downloadId)) {
					if (downloadSuccessful(downloadId)) {
						showSuccessMessage();
					} else {
						showFailureMessage();
					}
				}
			}
		}
	};

	/**
	 * Reads status and URI for the id. The preference entry for that URI is removed whatever the
	 * outcome, so the page can request the URL again. Only a successful download is dropped from
	 * the id list; a failed id stays in it.
	 */
	private synchronized boolean downloadSuccessful(long downloadId) {
		boolean result;
		Log.d(TAG, "downloadSuccessful(): " + downloadId);
		result = false;

		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor cursor = mDownloadManager.query(query);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int statusColumn = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
				int status = cursor.getInt(statusColumn);

				int uriColumn = cursor.getColumnIndex(DownloadManager.COLUMN_URI);
				String uri = cursor.getString(uriColumn);

				delDownloadStatus(uri);

				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					getDownloadIds().remove(downloadId);
					result = true;
				} else {
					int reasonColumn = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
					int reason = cursor.getInt(reasonColumn);
					Log.w(TAG, "Download failed with status [" + status + "] and reason [" + reason + "]");
				}
			}
			// Closed whether or not a row was found.
			cursor.close();
		}
		return result;
	}

	private void showMessage(int messageResourceId) {
		Toast.makeText(this, messageResourceId, Toast.LENGTH_SHORT).show();
	}

	private void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showSuccessMessage() {
		showMessage(R.string.download_success);
	}

	public void showStartMessage() {
		// The count is the size of the shared list, so it includes every tracked download not yet
		// finished successfully, not just the one just queued.
		showMessage(getString(R.string.downloading_started) + " " + getDownloadIds().size() + " " + getString(R.string.files));
	}

	public void showFailureMessage() {
		showMessage(R.string.try_again);
	}

	/**
	 * Javascript class used to provide adapter between "vitrina" and some app logic.
	 */
	public class WebInterface {
		Context context;

		public WebInterface(Context context) {
			// Holds the application context instead of the activity.
			this.context = context.getApplicationContext();
		}

		/**
		 * The argument must be a JSON array of URL strings. A JSONException is only logged and the
		 * rest of the array is dropped.
		 */
		@JavascriptInterface
		public void showText(String text) {
			Log.d(TAG, "showText(): " + text);

			try {
				JSONArray jsonArray = new JSONArray(text);
				for (int i = 0; i < jsonArray.length(); i++) {
					String url = (String) jsonArray.get(i);
					Uri remoteUri = Uri.parse(url);
					if (!isFenveBexAuthority(remoteUri.getAuthority())) {
						Log.w(TAG, "Skip download from unexpected host: " + url);
						continue;
					}
					// A stored key means this URL was queued and its completion not yet handled,
					// so it is not queued again.
					if (!getPreferences().contains(url)) {
						download(remoteUri);
						showStartMessage();
					}
				}

			} catch (JSONException e) {
				Log.d(TAG, e.getLocalizedMessage());
			}
		}

		private void download(Uri remoteUri) {
			Log.d(TAG, "Remote URI: " + remoteUri);

			File destinationDir = getDirForUri(remoteUri);
			if (null == destinationDir) {
				Crashlytics.log(Log.ERROR, TAG, "Cannot determine destination folder for " + remoteUri);
				return;
			}

			// The file takes the URL's last path segment as its name.
			File destinationFile = new File(destinationDir, remoteUri.getLastPathSegment());
			Uri localUri = Uri.fromFile(destinationFile);
			Log.d(TAG, "Local URI: " + localUri);


			// An existing file is never downloaded again, and no id or preference entry is
			// recorded for it.
			if (!destinationFile.exists()) {
				DownloadManager.Request request = new DownloadManager.Request(
						remoteUri);
				request.setTitle(remoteUri.getLastPathSegment());
				request.setDestinationUri(localUri);
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

				long downloadId = mDownloadManager.enqueue(request);
				Log.d(TAG, "File added to downloads with ID " + downloadId);
				// The id is tracked before the preference entry is written. The key is the full
				// remote URL and the value is STATUS_RUNNING.
				getDownloadIds().add(downloadId);
				saveDownloadStatus(remoteUri.toString(), DownloadManager.STATUS_RUNNING);
			} else {
				Log.d(TAG, "This file already exists. Skip downloading.");
			}
		}
	}

	private SharedPreferences getPreferences() {
		// Private store that maps remote URL strings to a download status; only presence of a key
		// is ever checked.
		return getSharedPreferences(PREF_NAME, MODE_PRIVATE);
	}

	private void saveDownloadStatus(String uri, int status) {
		getPreferences()
				.edit()
				.putInt(uri, status)
				.apply();
	}

	private void delDownloadStatus(String uri) {
		getPreferences()
				.edit()
				.remove(uri)
				.apply();
	}

}
