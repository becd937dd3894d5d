/*
 * Opens the main gallery app through a selector intent, then finishes. When no activity resolves,
 * or the start still fails with ActivityNotFoundException, it shows a short 'no app' toast
 * instead.
 */
package ru.fenvebex.fixiphonelauncher.inner_activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import ru.fenvebex.fixiphonelauncher.R;

public class FixiGallery extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity covers the usual no-handler case, and the catch covers a start that
        // fails even though the check passed.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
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
