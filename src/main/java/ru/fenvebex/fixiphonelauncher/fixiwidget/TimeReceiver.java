/*
 * Forwards only the tick action to WidgetUpdateService.startTimeUpdate with the receiving context;
 * any other action that reaches it does nothing.
 */
package ru.fenvebex.fixiphonelauncher.fixiwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered at runtime for ACTION_TIME_TICK: every minute starts the animated widget update.
 */
public class TimeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            WidgetUpdateService.startTimeUpdate(context);
        }
    }
}
