/*
 * Opens the main email app through a selector intent with the email category and finishes right
 * after. When nothing resolves, it shows a short 'no app' toast.
 */
package ru.fenvebex.fixiphonelauncher.inner_activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import ru.fenvebex.fixiphonelauncher.R;

public class FixiMail extends Activity {
    private static final String TAG =  FixiMail.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackageManager pkgManager = getPackageManager();

        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);

        // NEW_TASK starts the mail app in a task of its own rather than in the task of this
        // activity, which finishes at once.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.resolveActivity(pkgManager) != null) {
            startActivity(intent);
        } else {
            Toast toast = Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.there_is_no_app), Toast.LENGTH_SHORT);
            toast.show();
        }
        finish();
    }
}
