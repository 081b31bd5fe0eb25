/*
 * Checks the nearby list when location permission is granted but the GPS provider is off. The test
 * opens NearByHipsterActivity and declines the dialog it shows. It then asserts that exactly one
 * get_point request was made and that get_nearby_shower was called with that point's lat and lon.
 */
package com.melreto.social.lbs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.melreto.social.main.tidalpat.activity.NearByHipsterActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** With GPS off and the prompt to open it declined, the nearby list is asked around the point of /app2/share/get_point. */
@RunWith(RobolectricTestRunner.class)
public class GeoIpTest {

    @Test
    public void nearbyListUsesThePointWhenGpsIsOff() throws Exception {
        TestServer.start();
        // Fine location is granted up front, so the one location gap left is the disabled GPS
        // provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With GPS off, the activity shows the dialog whose negative button is clicked next.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.buildActivity(NearByHipsterActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the main-thread work queued by the click before waiting on the server's requests.
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.await();
        assertEquals(1, TestServer.requests("app2/share/get_point").size());
        Map<String, String> nearby = TestServer.requests("app2/share/get_nearby_shower").get(0);
        // Coordinates are compared as the exact strings sent in the request, so any change in
        // formatting or rounding fails here.
        assertEquals("39.9087", nearby.get("lat"));
        assertEquals("116.3975", nearby.get("lon"));
    }
}
