package ru.fenvebex.fixiphonelauncher.fixiwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeReceiverTest {
    @Test
    public void timeTickStartsTheAnimatedWidgetUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        new TimeReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WidgetUpdateService.ACTION_TIME_UPDATE, started.getAction());
        assertEquals(WidgetUpdateService.class.getName(), started.getComponent().getClassName());
    }
}
