/*
 * Opens a phone dialer and then finishes. It asks the package manager which activities handle a
 * dial intent with an empty tel: URI. It then starts the single handling app through its launcher
 * entry, lets the system resolve the dial intent when several apps qualify, or shows a short 'no
 * app' toast when none does.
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
import java.util.Set;
import java.util.TreeSet;

import ru.fenvebex.fixiphonelauncher.R;

public class FixiCallActivity extends Activity {
    private static final String TAG =  FixiCallActivity.class.getSimpleName();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackageManager packageManager = getPackageManager();

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"));
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        // The TreeSet merges several matching activities of one app into a single entry, so they
        // count as one package.
        Set<String> packages = new TreeSet<String>();
        for (ResolveInfo resolveInfoElement : resolveInfoList) {
            ActivityInfo activityInfo = resolveInfoElement.activityInfo;
            packages.add(activityInfo.packageName);
        }

        if (packages.size() == 1) {
            String packName = packages.iterator().next();
            // When the package has no launcher entry, this returns null and the dial intent itself
            // is started instead.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packName);
            if (launchIntent != null) {
                startActivity(launchIntent);
            } else {
                startActivity(intent);
            }
        } else if (packages.size()>1){
            startActivity(intent);
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.there_is_no_app), Toast.LENGTH_SHORT);
            toast.show();
        }


        finish();
    }
}
