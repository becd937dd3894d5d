/*
 * Checks the two looks of the animated home-screen widget. Each test creates a widget through
 * ShadowAppWidgetManager, takes the WidgetUpdateService start that follows, runs it by hand, and
 * then inspects the views and the bitmap it pushed. Without a last known location the widget
 * paints the no-location button, whose click opens location settings. With a GPS location and
 * saved weather, the progress bar is hidden, the weather icon is painted and the painter's canvas
 * has exactly six text draws.
 */
package ru.fenvebex.fixiphonelauncher.fixiwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.weather_service.WeatherData;

/**
 * The home screen asks the widget to update; AnimatedAppWidget starts WidgetUpdateService, which
 * paints the widget with WidgetPainter.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimatedAppWidgetTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The shadow keeps the views last pushed for each widget id, which is what getViewFor reads.
     */
    private final ShadowAppWidgetManager mWidgets = shadowOf(AppWidgetManager.getInstance(mApp));

    /** Runs the update service that the widget's onUpdate started. */
    private WidgetUpdateService update() {
        // Takes the next service start, the one the widget's update asked for, and runs it
        // synchronously; the service is returned so a test can read its fields.
        Intent started = shadowOf(mApp).getNextStartedService();
        return Robolectric.buildService(WidgetUpdateService.class, started).create()
                .startCommand(0, 1).get();
    }

    private String painted(int widgetId) {
        // The description of a Robolectric bitmap lists what was drawn into it and where, so the
        // tests can match drawable names and positions as substrings.
        ImageView image = mWidgets.getViewFor(widgetId).findViewById(R.id.appwidget_image);
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription();
    }

    @Test
    public void withoutLocationTheWidgetOffersTheLocationSettings() {
        int widgetId = mWidgets.createWidget(AnimatedAppWidget.class, R.layout.animated_app_widget);
        // No last known location is registered before this update, so the service finds none.
        update();

        assertTrue(painted(widgetId).contains("drawable/fixiwidget_btn_no_geo"));
        // No weather to wait for, so no loading indicator.
        assertNull(mWidgets.getViewFor(widgetId).findViewById(R.id.appwidget_progress_bar));
        View button = mWidgets.getViewFor(widgetId).findViewById(R.id.appwidget_no_geo_button);
        // The click fires the button's intent, and the application's shadow records the activity
        // it started.
        button.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(mApp).getNextStartedActivity().getAction());
    }

    @Test
    public void withLocationTheWidgetShowsTimeDateAndWeather() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        LocationManager locationManager = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
        // Location has only a provider and default coordinates; what counts is that a last known
        // GPS location exists.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Saved before the update with the current time, icon code "10d" and 21 degrees, which
        // appear below as the painted icon and the "+21°" text.
        WeatherData.saveWeather(mApp, new WeatherData("10d", 21, System.currentTimeMillis()));

        int widgetId = mWidgets.createWidget(AnimatedAppWidget.class, R.layout.animated_app_widget);
        WidgetUpdateService service = update();

        View widget = mWidgets.getViewFor(widgetId);
        assertNull(widget.findViewById(R.id.appwidget_no_geo_button));
        assertEquals(View.GONE, widget.findViewById(R.id.appwidget_progress_bar).getVisibility());
        // The icon check includes its drawing position, (293,14), so a moved icon also fails the
        // test.
        assertTrue(painted(widgetId).contains("drawable/fixiwidget_weather_2 at (293,14)"));

        // Day of week, month, date, hour, minute and temperature, in that order.
        Canvas canvas = ReflectionHelpers.getField(
                ReflectionHelpers.getField(service, "mWidgetPainter"), "mCanvas");
        // The canvas is a private field of the service's mWidgetPainter, read by reflection; its
        // shadow keeps every text draw in order.
        ShadowCanvas shadowCanvas = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowCanvas.getTextHistoryCount(); i++) {
            texts.add(shadowCanvas.getDrawnTextEvent(i).text);
        }
        // Only the numeric items are checked by pattern: the date as one or two digits, and the
        // hour and minute as two digits each.
        assertEquals(6, texts.size());
        assertTrue(texts.get(2).matches("\\d{1,2}"));
        assertTrue(texts.get(3).matches("\\d\\d") && texts.get(4).matches("\\d\\d"));
        assertEquals("+21\u00b0", texts.get(5));
    }
}
