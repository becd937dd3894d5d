/*
 * Runs WeatherUpdateService's work directly: startService only records the intent, which
 * runWeatherUpdate takes back from the shadow application and hands to onHandleIntent on a service
 * built by Robolectric. ServerTestSupport supplies the application, the events posted, the
 * requests the server received and a waitUntil for results that arrive later. Each test must call
 * its finish.
 */
package ru.fenvebex.fixiphonelauncher.weather_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.fenvebex.fixiphonelauncher.ServerTestSupport;
import ru.fenvebex.fixiphonelauncher.events.GeolocationDisabledEvent;
import ru.fenvebex.fixiphonelauncher.events.WeatherReceivedEvent;
import ru.fenvebex.fixiphonelauncher.fixiwidget.WidgetUpdateService;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;

/**
 * The weather update against the stand-in server, which must be running.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateServiceTest {
    private ServerTestSupport mSupport;

    @Before
    public void setUp() throws Exception {
        mSupport = new ServerTestSupport();
        UserData.createInstallationId(mSupport.app);
    }

    @After
    public void tearDown() {
        mSupport.finish();
    }

    private void runWeatherUpdate() {
        WeatherUpdateService.startService(mSupport.app);
        Intent intent = shadowOf(mSupport.app).getNextStartedService();
        // onHandleIntent is called by hand on the test thread; anything the update finishes later
        // is awaited with waitUntil.
        Robolectric.buildService(WeatherUpdateService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void locationBringsTheWeatherIntoTheWidget() throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.0);
        location.setLongitude(3.0);
        // Only GPS has a last known location, at latitude 45 and longitude 3.
        shadowOf(mSupport.app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        runWeatherUpdate();
        // Waits for the WeatherReceivedEvent instead of sleeping a fixed time.
        mSupport.waitUntil(() -> !mSupport.events(WeatherReceivedEvent.class).isEmpty());

        WeatherData weather = WeatherData.getWeather(mSupport.app);
        assertEquals(3, weather.getTemperature());
        assertEquals("04d", weather.getIcon());
        // The weather result also starts the widget service with the basic-update action;
        // runWeatherUpdate already took the weather service's own intent, so this is the next one.
        assertEquals(WidgetUpdateService.ACTION_BASIC_UPDATE,
                shadowOf(mSupport.app).getNextStartedService().getAction());
    }

    @Test
    public void noLocationAsksForTheLocationInstead() {
        runWeatherUpdate();
        // Without any location, one GeolocationDisabledEvent is posted and no weather request
        // reaches the server.
        assertEquals(1, mSupport.events(GeolocationDisabledEvent.class).size());
        assertNull(mSupport.request("/weather/weather"));
    }
}
