/*
 * Schedules a one-shot broadcast alarm, and on receiving it posts an AuthenticateUserEvent to the
 * default EventBus for subscribers to handle. setAuthenticationAlarm must be called first;
 * onReceive only reacts to the broadcast it fires.
 */
package ru.fenvebex.fixiphonelauncher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import de.greenrobot.event.EventBus;

import ru.fenvebex.fixiphonelauncher.events.AuthenticateUserEvent;

/** Класс, использующийся для установки alarm'а с выполнением запроса аутентификации */
public class UssdReceiver extends BroadcastReceiver {
    private static final String TAG = UssdReceiver.class.getSimpleName();
    public static final long DELAY_MINUTE = 1000 * 60;
    private static final String ACTION_USSD_BTN_CLICKED = "ru.fenvebex.fixiphonelauncher.USSD_BTN_CLICKED";

    /** Заводим alarm для вызова PendingIntent через заданное количество времени */
    public static void setAuthenticationAlarm(Context context, long delayMillis) {
        // A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
        // call, so AlarmManager replaces any pending alarm instead of stacking a second one.
        int id = 4369;
        Intent intent = new Intent(ACTION_USSD_BTN_CLICKED);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // ELAPSED_REALTIME counts time since boot but does not wake the device; a delay of 5 *
        // DELAY_MINUTE fires 300000 ms later, or at the next wake-up.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
    }

    private EventBus mBus;

    @Override
    public void onReceive(Context context, Intent intent) {
        mBus = EventBus.getDefault();
        mBus.post(new AuthenticateUserEvent());
    }
}
