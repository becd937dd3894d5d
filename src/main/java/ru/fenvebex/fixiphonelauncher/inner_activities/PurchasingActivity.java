/*
 * Posts a PurchaseIconClickedEvent on the default EventBus when it resumes and finishes
 * immediately, so subscribers elsewhere react to the click while this activity never stays shown.
 */
package ru.fenvebex.fixiphonelauncher.inner_activities;

import android.app.Activity;

import de.greenrobot.event.EventBus;

import ru.fenvebex.fixiphonelauncher.events.PurchaseIconClickedEvent;

public class PurchasingActivity extends Activity {
    private static final String TAG =  PurchasingActivity.class.getSimpleName();

    @Override
    protected void onResume() {
        super.onResume();
        EventBus bus = EventBus.getDefault();
        bus.post(new PurchaseIconClickedEvent());
        finish();
    }
}
