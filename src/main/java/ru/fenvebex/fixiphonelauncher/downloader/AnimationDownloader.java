/*
 * Runs animation pack upkeep as queued work on a background service. A repeating alarm sends
 * verify requests, and verification queues a fetch when packs allowed for the current user status
 * are missing. A throttled fetch reads the pack list from the server and enqueues downloads on
 * FixiDownloader, and DownloadReceiver later queues an unzip for each finished pack. The static
 * helpers build the intents, and onHandleIntent dispatches them one at a time using mDownloader
 * and mUserStatus, which are set in onCreate.
 */
package ru.fenvebex.fixiphonelauncher.downloader;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ru.fenvebex.fixiphonelauncher.FixiApplication;
import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.animation.AnimationData;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

/**
 * An {@link IntentService} subclass for handling animation downloads in a background thread.
 */
public class AnimationDownloader extends IntentService {
	private static final String TAG = AnimationDownloader.class.getSimpleName();
	/**
	 * How often will the service
	 * check whether animations need verification.
	 */
	private static final long VERIFICATION_INTERVAL = 43200000L; // 12 hours
	/**
	 * Request code shared by setServiceAlarm and isRunning; both must use the same value and
	 * intent action, otherwise the existence check never finds the alarm's PendingIntent.
	 */
	private static final int ALARM_REPEATING = 3467;

	private FixiDownloader mDownloader;
	private UserStatus mUserStatus;

	// region Actions
	public static final String ACTION_VERIFY_ANIMATION_PACKS = "ru.fenvebex.fixiphonelauncher.downloader.action.VERIFY_ANIMATIONS";
	public static final String ACTION_FETCH_ANIMATION_PACKS = "ru.fenvebex.fixiphonelauncher.downloader.action.FETCH_ANIMATIONS";
	public static final String ACTION_UNPACK_ZIP = "ru.fenvebex.fixiphonelauncher.downloader.action.UNPACK_ZIP";
	// endregion

	// region Extras
	public static final String EXTRA_FIXIANIMATION_PACKNAME = "ru.fenvebex.fixiphonelauncher.downloader.extra.FIXIANIMATION_PACKNAME";
	public static final String EXTRA_ZIP_FILENAME = "ru.fenvebex.fixiphonelauncher.downloader.extra.ZIP_FILENAME";
	public static final String EXTRA_DESTINATION_FOLDER = "ru.fenvebex.fixiphonelauncher.downloader.extra.DESTINATION_FOLDER";
	// endregion

	public static void setServiceAlarm(Context context) {
		// Method will setup a repeating (inexact) alarm to verify animations.
		// "Verify" will check if the packs allowed for the user status are available,
		// and fetch animations if they aren't.
		Context appContext = context.getApplicationContext();

		Intent intent = new Intent(appContext, AnimationDownloader.class);
		intent.setAction(ACTION_VERIFY_ANIMATION_PACKS);
		// Skips scheduling when a matching PendingIntent already exists, so repeated calls don't
		// replace the alarm and restart its first delay.
		boolean isServiceAlarmOn = AnimationDownloader.isRunning(appContext, intent);
		if (!isServiceAlarmOn) {
			PendingIntent pi = PendingIntent.getService(appContext, ALARM_REPEATING, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager) appContext.getSystemService(ALARM_SERVICE);

			// First run comes 15 minutes (900,000 ms) from now, then roughly every 12 hours;
			// ELAPSED_REALTIME does not wake the device, so a due run waits until it is awake.
			am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime() + 15 * 60 * 1000,
					VERIFICATION_INTERVAL,
					pi);
		}
	}

	/**
	 * Verification intent is meant to
	 * run as an AlarmManager callback intent.
	 */
	public static void verifyAnimationPacks(Context context) {
		Intent intent = new Intent(context, AnimationDownloader.class);
		intent.setAction(ACTION_VERIFY_ANIMATION_PACKS);
		context.startService(intent);
	}

	/**
	 * Starts this service to fetch the list of animation packs. If
	 * the service is already performing a task this action will be queued.
	 */
	public static void fetchAnimationPacks(Context context) {
		Intent intent = new Intent(context, AnimationDownloader.class);
		intent.setAction(ACTION_FETCH_ANIMATION_PACKS);
		context.startService(intent);
	}

	/**
	 * Starts this service to unpack a downloaded pack with the given parameters. If
	 * the service is already performing a task this action will be queued.
	 */
	public static void unpackZip(Context context, String packName, String filename, String destFolder) {
		Intent intent = new Intent(context, AnimationDownloader.class);
		intent.setAction(ACTION_UNPACK_ZIP);
		intent.putExtra(EXTRA_FIXIANIMATION_PACKNAME, packName);
		intent.putExtra(EXTRA_ZIP_FILENAME, filename);
		intent.putExtra(EXTRA_DESTINATION_FOLDER, destFolder);
		context.startService(intent);
	}

	/**
	 * Checks whether the verification alarm is already set.
	 */
	private static boolean isRunning(Context context, Intent intent) {
		// FLAG_NO_CREATE returns null instead of creating a PendingIntent, so a non-null result
		// means one with this request code and matching intent is already registered.
		PendingIntent pi = PendingIntent.getService(context, ALARM_REPEATING, intent, PendingIntent.FLAG_NO_CREATE);
		return pi != null;
	}

	public AnimationDownloader() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mDownloader = FixiDownloader.getInstance(this);
		mUserStatus = UserStatus.getInstance(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Every action is dropped, not retried, while storage for animations is unavailable.
		if (intent == null || !AnimationData.isStorageAvailable(this)) {
			return;
		}
		final String action = intent.getAction();
		if (ACTION_FETCH_ANIMATION_PACKS.equals(action)) {
			// Only fetch requests are throttled; verify and unzip requests always run.
			if (shouldFetchAnimations()) {
				handleFetchAnimations();
			}
		} else if (ACTION_VERIFY_ANIMATION_PACKS.equals(action)) {
			handleVerification();
		} else if (ACTION_UNPACK_ZIP.equals(action)) {
			final String packName = intent.getStringExtra(EXTRA_FIXIANIMATION_PACKNAME);
			final String filename = intent.getStringExtra(EXTRA_ZIP_FILENAME);
			final String destinationFolder = intent.getStringExtra(EXTRA_DESTINATION_FOLDER);
			handleUnpackZip(packName, filename, destinationFolder);
		}
	}

	private boolean shouldFetchAnimations() {
		long timeWhenFetched = AnimationData.getTimeWhenFetchedXml(this);
		long timeDifference = System.currentTimeMillis() - timeWhenFetched;
		// Fetch if more than 3 hours (10,800,000 ms) passed since the last saved fetch or the user
		// status differs from the saved one; fetched 2 hours ago with the same status gives false,
		// 4 hours ago gives true.
		boolean hasEnoughTimePassed = timeDifference > 3 * 60 * 60 * 1000;

		int statusWhenFetched = AnimationData.getStatusWhenFetchedXml(this);
		int currentStatus = mUserStatus.getSuggestedStatus();
		boolean userStatusChanged = statusWhenFetched != currentStatus;
		return userStatusChanged || hasEnoughTimePassed;
	}

	private void handleFetchAnimations() {
		FixiApplication.AnimationsApiService service = ((FixiApplication) getApplicationContext()).getAnimationsApiService();
		int configVersion = getResources().getInteger(R.integer.config_animationVersion);
		// Fetch time and status are saved only in success, so a failed request leaves the throttle
		// open for the next attempt.
		service.getAnimations(configVersion, new Callback<AnimationListModel>() {
			@Override
			public void success(AnimationListModel animationListModel, Response response) {
				if (animationListModel == null) {
					Log.e(TAG, "AnimationListModel is null! Shouldn't happen.");
					return;
				}

				AnimationData.saveTimeWhenFetchedXml(AnimationDownloader.this, System.currentTimeMillis());
				AnimationData.saveStatusWhenFetchedXml(AnimationDownloader.this, mUserStatus.getSuggestedStatus());

				// This check comes after saving the fetch time, so a device low on space won't
				// retry the list for 3 hours unless the user status changes.
				boolean enoughSpace = FixiDownloader.hasEnoughSpaceForAnimations(AnimationDownloader.this);
				if (!enoughSpace) {
					Log.w(TAG, "Not enough free space to download and install animations.");
					return;
				}

				for (AnimationModel model : animationListModel.animations) {
					boolean downloadAnimation = shouldDownloadAnimationPack(model);
					if (downloadAnimation) {
						handleDownload(model);
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Log.w(TAG, "Couldn't retrieve XML with animations from the server.");
			}
		});
	}

	private boolean shouldDownloadAnimationPack(AnimationModel model) {
		boolean shouldDownloadFile = false;

		// Skip packs that are already on the phone
		// or that need a higher user status
		if (AnimationData.isPackAvailable(this, model.id)) {
			Log.d(TAG, "This Animation pack was already downloaded");
		} else {
			// A pack is downloaded only if it isn't on the device and its required status is at
			// most the current one; a pack needing 2 is fetched for status 2 or 3 and skipped for
			// 1.
			final int suggestedUserStatus = Integer.parseInt(model.userstatus);
			if (suggestedUserStatus > mUserStatus.getSuggestedStatus()) {
				Log.d(TAG, "This Animation pack requires higher user status");
			} else {
				shouldDownloadFile = true;
			}
		}

		return shouldDownloadFile;
	}

	private void handleDownload(AnimationModel model) {
		// Downloads are only queued here; DownloadReceiver handles the download-complete broadcast
		// and queues the unzip.
		FixiDownloader.DownloadRequest request = FixiDownloader.getFixianimationRequest(this, model);
		mDownloader.enqueueDownload(request);
	}

	private void handleUnpackZip(String packName, String filename, String destinationFolder) {
		ZipFile zipFile = null;

		// Pack status becomes PACK_AVAILABLE only after the entry check and full extraction
		// succeed; any exception skips it and is logged with the parameters to Crashlytics.
		try {
			// Initiate the ZipFile object
			zipFile = new ZipFile(filename);

			// Make sure every entry stays inside the destination folder
			checkEntriesInsideFolder(zipFile, destinationFolder);

			// Specify where the content is to be unpacked/extracted
			zipFile.extractAll(destinationFolder);

			// Save internally pack status as unzipped
			AnimationData.savePackStatus(this, packName, AnimationData.PACK_AVAILABLE);
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, TAG, "packName=" + packName + ", zipFilename=" + filename + ", destFolder=" + destinationFolder);
			Crashlytics.logException(e);
		} finally {
			// Remove the downloaded zip, at all cost
			if (zipFile != null) {
				// Runs on success and failure alike; if the ZipFile constructor throws, zipFile
				// stays null and the file is left in place.
				File zip = zipFile.getFile();
				if (zip != null) {
					zip.delete();
				}
			}
		}
	}

	/**
	 * Throws before any extraction if an entry's canonical path falls outside the destination:
	 * with destination /data/res, entry a/b.png resolves to /data/res/a/b.png and passes, while
	 * ../x resolves to /data/x and fails. The separator is appended so a sibling such as
	 * /data/res2 doesn't match the prefix.
	 */
	private static void checkEntriesInsideFolder(ZipFile zipFile, String destinationFolder) throws IOException, ZipException {
		File destDir = new File(destinationFolder);
		String destPath = destDir.getCanonicalPath();
		for (Object header : zipFile.getFileHeaders()) {
			String entryName = ((FileHeader) header).getFileName();
			String entryPath = new File(destDir, entryName).getCanonicalPath();
			if (!entryPath.equals(destPath) && !entryPath.startsWith(destPath + File.separator)) {
				throw new IOException("Zip entry outside of destination folder: " + entryName);
			}
		}
	}

	private void handleVerification() {
		int userStatus = mUserStatus.getSuggestedStatus();
		String[] packs = AnimationData.getAllowedPacksForStatus(userStatus);
		// Verification never downloads directly; the queued fetch request still passes through the
		// 3-hour and status throttle.
		boolean allPacksDownloaded = AnimationData.isPackAvailable(this, packs);
		if (!allPacksDownloaded) {
			// Try to fetch animations
			fetchAnimationPacks(this);
		}
	}
}
