/*
 * Robolectric test of one LocationUpdateService run: start it, check its foreground notification
 * text, feed one GPS fix, then stop it by local broadcast. It reads the private currentLat and
 * currentLog fields by reflection, so renaming them breaks the test without a compile error.
 */
package com.privomex.rider.utility

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.v4.content.LocalBroadcastManager
import com.privomex.rider.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class LocationUpdateServiceTest {

    @Test
    fun takesLocationUpdatesInTheForegroundUntilStopService() {
        Phone.at(40.7128, -74.006)
        val service = Robolectric.buildService(LocationUpdateService::class.java).create().startCommand(0, 1).get()
        assertEquals("updating location", shadowOf(service).lastForegroundNotification.extras.getString("android.text"))

        val app = RuntimeEnvironment.getApplication()
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // simulateLocation reaches only listeners already registered, so the fix is sent only
        // after the service's GPS request appears.
        Phone.waitFor { shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.7306
            longitude = -73.9866
            time = System.currentTimeMillis() + 8000
        })
        Phone.waitFor { ReflectionHelpers.getField<Double>(service, "currentLat") == 40.7306 }
        // A delta of 0.0 demands exactly the simulated longitude.
        assertEquals(-73.9866, ReflectionHelpers.getField<Double>(service, "currentLog"), 0.0)

        // The stop is a local broadcast, not a stopService() call; the test expects it to end
        // foreground and detach the notification.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("stopService"))
        Phone.waitFor { shadowOf(service).isForegroundStopped }
        assertFalse(shadowOf(service).isLastForegroundNotificationAttached)
    }
}
