/*
 * Checks that LocationHelper returns null when no provider has a last-known location. Once GPS
 * reports a location with time 1000 and the network provider one with time 2000, it must return
 * the network location. This shows the choice goes by location time across providers, not by a
 * fixed preferred provider.
 */
package ru.fenvebex.fixiphonelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    @Test
    public void theNewestFixOfAnyProviderWins() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(LocationHelper.getInstance(app).getLocation());

        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS location has the smaller time, 1000 against 2000, so it must lose even though
        // GPS is the first provider set.
        Location old = new Location(LocationManager.GPS_PROVIDER);
        old.setTime(1000);
        Location recent = new Location(LocationManager.NETWORK_PROVIDER);
        recent.setTime(2000);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, old);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, recent);

        assertEquals(LocationManager.NETWORK_PROVIDER, LocationHelper.getInstance(app).getLocation().getProvider());
    }
}
