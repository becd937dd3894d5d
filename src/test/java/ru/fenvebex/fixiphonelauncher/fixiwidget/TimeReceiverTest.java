/*
 * Checks what a TIME_TICK broadcast does to the widget. TimeReceiver starts WidgetUpdateService
 * with ACTION_TIME_UPDATE, and the service plays a hit animation in its own RemoteViews while the
 * widget's fixik image stays empty. Once enough main-looper time has passed, the widget shows the
 * still igrek_min_01 picture. The test moves the looper's clock by hand to step through the
 * animation.
 */
package ru.fenvebex.fixiphonelauncher.fixiwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import ru.fenvebex.fixiphonelauncher.R;

@RunWith(RobolectricTestRunner.class)
public class TimeReceiverTest {
    /** The frame the service's views show now. */
    private static Drawable.ConstantState hitFrame(WidgetUpdateService service) {
        // Reads the service's private mRemoteViews by reflection and applies them to a new view
        // tree to see the frame they hold now.
        RemoteViews views = ReflectionHelpers.getField(service, "mRemoteViews");
        ImageView fixik = views.apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.appwidget_fixik);
        // getCurrent gives the child the drawable shows at its current level; its ConstantState
        // names that frame so two samples can be compared.
        return fixik.getDrawable().getCurrent().getConstantState();
    }

    @Test
    public void timeTickPlaysTheHitThenShowsTheStillWidget() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(AnimatedAppWidget.class, R.layout.animated_app_widget);
        // Clears the start queued when the widget was created, so the next start read is the one
        // from the receiver.
        shadowOf(app).clearStartedServices();

        new TimeReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WidgetUpdateService.ACTION_TIME_UPDATE, started.getAction());
        WidgetUpdateService service = Robolectric.buildService(WidgetUpdateService.class, started)
                .create().startCommand(0, 1).get();
        Drawable.ConstantState firstFrame = hitFrame(service);
        // The hit runs at 20 fps for 35 or 40 frames, each level a frame; the still widget follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(firstFrame, hitFrame(service));
        ImageView fixik = widgets.getViewFor(widgetId).findViewById(R.id.appwidget_fixik);
        // During the hit the widget's own views carry no fixik drawable.
        assertNull(fixik.getDrawable());

        // Two more seconds make 3 s, 60 frames at 20 fps, past the 40 frames (2 s) of the longer
        // hit, so the still widget is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fixik = widgets.getViewFor(widgetId).findViewById(R.id.appwidget_fixik);
        // Compares the resource id the drawable was made from, so it must be exactly igrek_min_01.
        assertEquals(R.drawable.igrek_min_01, shadowOf(fixik.getDrawable()).getCreatedFromResId());
    }
}
