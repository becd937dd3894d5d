/*
 * Opens a messaging app. It lists activities that view an sms: URI, takes the package of the first
 * match and starts that package's launcher entry. If there is no match, or the start throws, a
 * short 'no app' toast is shown, and the activity finishes either way.
 */
package ru.fenvebex.fixiphonelauncher.inner_activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

import ru.fenvebex.fixiphonelauncher.R;

public class FixiSMSActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackageManager packageManager = getPackageManager();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:"));
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (!resolveInfoList.isEmpty()) {
            // Only the first resolved entry is used, so with several messaging apps the choice
            // follows the order of the package manager's list.
            ResolveInfo resolveInfoElement = resolveInfoList.get(0);
            ActivityInfo activityInfo = resolveInfoElement.activityInfo;
            String packName = activityInfo.packageName;
            // getLaunchIntentForPackage may return null for a package without a launcher entry;
            // the broad catch turns any exception from the start into the toast.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packName);
            try {
                startActivity(launchIntent);
            } catch (Exception e) {
                onError();
            }

        } else {
            onError();
        }

        finish();
    }

    private void onError() {
        Toast toast = Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.there_is_no_app), Toast.LENGTH_SHORT);
        toast.show();
    }
}
