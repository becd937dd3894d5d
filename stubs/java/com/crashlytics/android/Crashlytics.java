// Stand-in for the Crashlytics crash reporter, which no registry here serves: it writes to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        // Only logs, whereas the Crashlytics SDK also records it as a non-fatal report.
        Log.e(TAG, "Logged exception", throwable);
    }
}
