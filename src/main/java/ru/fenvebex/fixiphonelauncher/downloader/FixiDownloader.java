/*
 * Downloads files over HTTP on background threads and keeps each download's state in private
 * SharedPreferences, keyed by the request name. Callers build a DownloadRequest and pass it to
 * enqueueDownload, which runs a DownloadTask on a new thread. The static helpers build requests
 * for a density-specific animation resource saved in the cache dir. The task checks connectivity,
 * claims the name by marking it RUNNING, fetches the main URL and possibly the alternative one
 * into the request's file, stores SUCCESS or FAILED, and broadcasts ACTION_DOWNLOAD_COMPLETE with
 * the outcome. Other static helpers report free space and whether it meets the configured
 * requirement for the user's status.
 */
package ru.fenvebex.fixiphonelauncher.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

import ru.fenvebex.fixiphonelauncher.FixiApplication;
import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.userstatus.UserStatus;

public class FixiDownloader {
    public static final String ACTION_DOWNLOAD_COMPLETE = "ru.fenvebex.fixiphonelauncher.downloader.action.DOWNLOAD_COMPLETE";

    public static final String EXTRA_DOWNLOADED_FROM = "ru.fenvebex.fixiphonelauncher.downloader.extra.DOWNLOADED_FROM";
    public static final String EXTRA_DOWNLOADED_TO = "ru.fenvebex.fixiphonelauncher.downloader.extra.DOWNLOADED_TO";
    public static final String EXTRA_DOWNLOAD_NAME = "ru.fenvebex.fixiphonelauncher.downloader.extra.DOWNLOAD_NAME";
    public static final String EXTRA_RESULT_CODE = "ru.fenvebex.fixiphonelauncher.downloader.extra.RESULT_CODE";

    /**
     * Result codes for the broadcast and for handleDownloadRequest: zero and negative values are
     * local outcomes, while a positive value is the HTTP status returned by download.
     */
    public static final int CODE_TASK_IGNORED = 0;
    public static final int CODE_INTERNET_FAIL = -1;
    public static final int CODE_STORAGE_FAIL = -2;

    /**
     * Download states stored per request name; STATUS_UNKNOWN is what getDownloadStatus returns
     * for a name that was never stored or was cleared.
     */
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_SUCCESS = 3;


    private static final String TAG = FixiDownloader.class.getSimpleName();
    private static final String PREF_NAME = "FixiDownloader";

    private Context mContext;
    private OkHttpClient mHttpClient;
    private SharedPreferences mPreferences;

    private static FixiDownloader sInstance;
    /**
     * Density folder name, computed once from the first context passed in and then reused for the
     * life of the process.
     */
    private static String sDensityString;

    /**
     * Lazily creates the single shared instance; synchronized so two concurrent first calls cannot
     * create two, and the constructor keeps only the application context.
     */
    public static synchronized FixiDownloader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FixiDownloader(context);
        }
        return sInstance;
    }

    /**
     * The name is the status key, and the URL is the downloads base plus animation_resources, the
     * density folder and the file name. For example, fname "intro.zip" on a 480 dpi screen gives
     * base/animation_resources/xxhdpi/intro.zip, saved as intro.zip in the cache dir. Wi-Fi-only
     * stays at its default of true.
     */
    public static DownloadRequest getFixianimationRequest(Context context, String animName, String fname) {
        DownloadRequest request = new DownloadRequest();
        request.setName(animName);

        request.setUrl(context.getString(R.string.config_downloadsUrl) + File.separator + "animation_resources" + File.separator
                + getDensityString(context) + File.separator + fname);

        // no alternative host is configured
        if (!TextUtils.isEmpty("")) {
            request.setAltUrl(File.separator + "animation_resources" + File.separator
                    + getDensityString(context) + File.separator + fname);
        }

        request.setDestFolder(context.getCacheDir());
        return request;
    }

    /**
     * Same layout as the overload above, with the model's id as the status key and its filename as
     * the last URL segment.
     */
    public static DownloadRequest getFixianimationRequest(Context context, AnimationModel anim) {
        DownloadRequest request = new DownloadRequest();
        request.setName(anim.id);

        request.setUrl(context.getString(R.string.config_downloadsUrl) + File.separator + "animation_resources" + File.separator
                + getDensityString(context) + File.separator + anim.filename);

        // no alternative host is configured
        if (!TextUtils.isEmpty("")) {
            request.setAltUrl(File.separator + "animation_resources" + File.separator
                    + getDensityString(context) + File.separator + anim.filename);
        }

        request.setDestFolder(context.getCacheDir());
        return request;
    }

    /**
     * On failure the path is null, since handleDownloadRequest fills it only after a 200 with the
     * file present.
     */
    private static Intent getResultIntent(int code, String name, String uri, String path) {
        Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
        intent.putExtra(EXTRA_RESULT_CODE, code);
        intent.putExtra(EXTRA_DOWNLOAD_NAME, name);
        intent.putExtra(EXTRA_DOWNLOADED_FROM, uri);
        intent.putExtra(EXTRA_DOWNLOADED_TO, path);
        return intent;
    }

    private static String getDensityString(Context context) {
        if (sDensityString != null) {
            return sDensityString;
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int density = displayMetrics.densityDpi;
        // Exact match on densityDpi: 320 gives "xhdpi", while any value not listed here, such as
        // 420, falls back to "mdpi".
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                sDensityString = "ldpi";
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                sDensityString = "mdpi";
                break;

            case DisplayMetrics.DENSITY_TV:
                sDensityString = "tvdpi";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                sDensityString = "hdpi";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                sDensityString = "xhdpi";
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                sDensityString = "xxhdpi";
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                sDensityString = "xxxhdpi";
                break;

            default:
                sDensityString = "mdpi";
                break;
        }

        return sDensityString;
    }

    private FixiDownloader(Context context) {
        mContext = context.getApplicationContext();
    }

    private OkHttpClient getHttpClient() {
        if (mHttpClient == null) {
            // Requires the application object to be a FixiApplication; the client is fetched on
            // first use and then kept.
            mHttpClient = ((FixiApplication) mContext).getHttpClient();
        }
        return mHttpClient;
    }

    public SharedPreferences getPreferences() {
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    /**
     * Each call starts its own thread with no queue, so nothing limits how many downloads run at
     * once; duplicates by name are filtered inside the task.
     */
    public void enqueueDownload(DownloadRequest request) {
        DownloadTask task = new DownloadTask(request);
        Thread thread = new Thread(task);
        thread.start();
    }

    public int getDownloadStatus(String name) {
        return getPreferences().getInt(name, STATUS_UNKNOWN);
    }

    public void saveDownloadStatus(String name, int status) {
        getPreferences().edit().putInt(name, status).apply();
    }

    public void clearDownloadStatus(String name) {
        getPreferences().edit().remove(name).apply();
    }

    public boolean isInternetAvailable(DownloadRequest request) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as unavailable.
        boolean isAvailable = networkInfo != null && networkInfo.isConnected();

        // A null request accepts any connected network. Otherwise a Wi-Fi-only request, which is
        // the default, needs Wi-Fi, so on mobile data it returns false.
        if (request != null) {
            boolean isWifi = isAvailable && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            return request.isWifiOnly() ? isWifi : isAvailable;
        } else {
            return isAvailable;
        }
    }

    public static boolean hasEnoughSpaceForAnimations(Context context) {
        long cacheStorageSpace = getFreeCacheStorage(context);
        long externalStorageSpace = getFreeExternalStorage(context);

        // The suggested status picks the configured requirement: -3 and 3 use the full value, 1
        // the free value, 2 the paid value, and any other value the full one.
        int status = UserStatus.getInstance(context).getSuggestedStatus();
        long requiredStorageSpace;
        switch (status) {
            case -3:
            case 3:
                requiredStorageSpace = context.getResources().getInteger(R.integer.config_requiredSpaceFull);
                break;

            case 1:
                requiredStorageSpace = context.getResources().getInteger(R.integer.config_requiredSpaceFree);
                break;

            case 2:
                requiredStorageSpace = context.getResources().getInteger(R.integer.config_requiredSpacePaid);
                break;

            default:
                requiredStorageSpace = context.getResources().getInteger(R.integer.config_requiredSpaceFull);
                break;
        }

        // Both areas must each hold the whole amount, which is compared directly with byte counts;
        // a missing directory reports 0 and so fails any positive requirement.
        return cacheStorageSpace >= requiredStorageSpace && externalStorageSpace >= requiredStorageSpace;
    }

    public static long getFreeCacheStorage(Context context) {
        File cache = context.getCacheDir();
        if (cache == null) {
            return 0;
        }

        StatFs fs = new StatFs(cache.getAbsolutePath());
        // The long cast keeps the product from overflowing int: 1,000,000 blocks of 4096 bytes
        // make 4,096,000,000, above Integer.MAX_VALUE.
        return ((long) fs.getAvailableBlocks()) * fs.getBlockSize();
    }

    public static long getFreeExternalStorage(Context context) {
        File storage = context.getExternalFilesDir(null);
        if (storage == null) {
            return 0;
        }

        StatFs fs = new StatFs(storage.getAbsolutePath());
        return ((long) fs.getAvailableBlocks()) * fs.getBlockSize();
    }

    /**
     * Inner class so it can use the outer instance's context, preferences and HTTP client.
     */
    public class DownloadTask implements Runnable {

        private DownloadRequest mRequest;

        public DownloadTask(DownloadRequest request) {
            mRequest = request;
        }

        @Override
        @DebugLog
        public void run() {
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the screen is off; the 120000 ms
            // timeout releases it after two minutes even if the download is still going.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.acquire(120000);
            try {
                handleDownloadRequest(mRequest);
            } finally {
                // The timed lock may already have expired, and releasing a lock that is not held
                // would throw.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
        }

        /**
         * Returns early, without saving a status or broadcasting, when the network check fails or
         * the name is already pending or running; only the later path reports a result.
         */
        private int handleDownloadRequest(DownloadRequest request) {
            boolean isInternetAvailable = isInternetAvailable(request);
            if (!isInternetAvailable) {
                return CODE_INTERNET_FAIL;
            }

            String name = request.getName();
            File saveTo = request.getFile();
            // The check and the RUNNING mark are made under one lock, so of two tasks for the same
            // name only one downloads.
            synchronized (FixiDownloader.this) {
                // apply updates the in-memory preferences at once, so a second task entering this
                // block sees RUNNING even before the value reaches disk.
                int status = getDownloadStatus(request.mName);
                // A name left as RUNNING or PENDING is skipped until its status is changed or
                // cleared.
                if (status == STATUS_PENDING || status == STATUS_RUNNING) {
                    return CODE_TASK_IGNORED;
                }

                if (saveTo.exists()) {
                }

                saveDownloadStatus(request.getName(), STATUS_RUNNING);
            }

            int result = download(request.getUrl(), saveTo);
            String from = request.getUrl();
            String fname = null;

            // download turns any HTTP error status into CODE_INTERNET_FAIL, so a 404 stops here
            // without trying the alternative URL. The default branch is reached only by a
            // successful code other than 200.
            switch (result) {
                case 200:
                case CODE_INTERNET_FAIL:
                case CODE_STORAGE_FAIL:
                    // successfully downloaded, or retry doesn't make sense
                    break;

                default:
                    // The alternative download writes to the same file as the first one, since
                    // getFile is derived from the main URL.
                    String altUrl = request.getAltUrl();
                    if (!TextUtils.isEmpty(altUrl)) {
                        result = download(altUrl, saveTo);
                        // report the alt URL that was used
                        from = altUrl;
                    }
                    break;
            }

            // Only exactly 200 counts as success; any other 2xx code is stored as FAILED and
            // broadcast with a null path.
            if (result == 200) {
                if (saveTo.exists()) {
                    saveDownloadStatus(request.getName(), STATUS_SUCCESS);
                    fname = saveTo.toString();
                } else {
                    //file doesn't exist? is that even possible
                    result = CODE_STORAGE_FAIL;
                    saveDownloadStatus(request.getName(), STATUS_FAILED);
                }
            } else {
                saveDownloadStatus(request.getName(), STATUS_FAILED);
            }

            sendResultBroadcast(result, name, from, fname);
            return result;
        }

        private void sendResultBroadcast(int result, String name, String from, String to) {
            // Logged to Crashlytics before sending, so the outcome is recorded even if the
            // broadcast fails.
            Crashlytics.log(Log.DEBUG, TAG, "result=" + result + ", name=" + name + ", url=" + from + ", fname=" + to);
            // Any exception from building or sending the intent is caught and logged, so it cannot
            // end the download thread.
            try {
                Intent intent = getResultIntent(result, name, from, to);
                mContext.sendBroadcast(intent);
            } catch (Exception e) {
                Log.e(TAG, "Failed to send broadcast: " + e);
            }
        }

        /**
         * Returns the HTTP status on a 2xx response, CODE_INTERNET_FAIL on a network error or a
         * non-2xx status, and CODE_STORAGE_FAIL if writing the file fails.
         */
        private int download(String url, File dest) {
            OkHttpClient client = getHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response;
            int result;
            try {
                response = client.newCall(request).execute();
                result = response.code();
                if (!response.isSuccessful()) {
                    // The body is closed before throwing so the connection is released; the throw
                    // is caught below and becomes CODE_INTERNET_FAIL.
                    response.body().close();
                    throw new IOException("Got response with code " + result);
                }
            } catch (IOException e) {
                return CODE_INTERNET_FAIL;
            }

            BufferedSink sink = null;
            try {
                sink = Okio.buffer(Okio.sink(dest));
                // Copies the body until the source is exhausted; a failure midway can leave a
                // partial file at dest.
                sink.writeAll(response.body().source());
            } catch (IOException e) {
                return CODE_STORAGE_FAIL;
            } finally {
                // sink is null when opening the file failed, so there is nothing to close; an
                // error on close is only logged and does not change the result.
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (IOException e) {
                        Crashlytics.log(Log.ERROR, TAG, "Failed to close sink: " + e);
                    }
                }
            }

            return result;
        }
    }

    /**
     * Plain holder filled through setters. The name keys the stored status and the broadcast, and
     * the destination folder must be set before getFile is called.
     */
    public static class DownloadRequest {

        protected String mName;
        protected String mUrl;
        protected String mAltUrl;
        /**
         * Defaults to true, so a request proceeds only on Wi-Fi unless this is cleared.
         */
        protected boolean mWifiOnly = true;
        protected File mDestFolder;

        public String getAltUrl() {
            return mAltUrl;
        }

        public void setAltUrl(String altUrl) {
            mAltUrl = altUrl;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public boolean isWifiOnly() {
            return mWifiOnly;
        }

        public void setWifiOnly(boolean wifiOnly) {
            mWifiOnly = wifiOnly;
        }

        public File getDestFolder() {
            return mDestFolder;
        }

        public void setDestFolder(File destFolder) {
            mDestFolder = destFolder;
        }

        public File getFile() {
            String filename = Uri.parse(mUrl).getLastPathSegment();
            return new File(mDestFolder, filename);
        }
    }
}
