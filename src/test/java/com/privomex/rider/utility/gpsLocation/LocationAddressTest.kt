/*
 * Robolectric tests, run with the GeocodingService shadow, for LocationAddress's reverse-geocoded
 * address message and for WRCGooglePath reporting a route it cannot get. pickupAddress asks for
 * one fixed point's address and returns the Message posted to a main-looper Handler, idling that
 * looper every 10 ms for up to 5 seconds. Each address test sets GeocodingService.places before
 * calling it.
 */
package com.privomex.rider.utility.gpsLocation

import android.location.Address
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.akexorcist.googledirection.model.Leg
import com.google.android.gms.maps.model.LatLng
import com.privomex.rider.GeocodingService
import com.privomex.rider.Phone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocodingService::class])
class LocationAddressTest {

    private fun pickupAddress(): Message {
        var answer: Message? = null
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(message: Message) {
                // The looper recycles a message after handleMessage returns, clearing what and
                // data, so a copy is kept.
                answer = Message.obtain(message)
            }
        }
        LocationAddress.getAddressFromLocationLatLong(40.7128, -74.006, RuntimeEnvironment.getApplication(), handler)
        val deadline = System.currentTimeMillis() + 5000
        while (answer == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Throws if no message arrived within 5 seconds, failing the test.
        return answer!!
    }

    @Test
    fun answersTheAddressOfThePlace() {
        GeocodingService.places = listOf(Address(Locale.US).apply {
            setAddressLine(0, "1 Centre St")
            setAddressLine(1, "New York, NY 10007")
        })
        val answer = pickupAddress()
        assertEquals(1, answer.what)
        assertEquals("1 Centre St, New York, NY 10007", answer.data.getString("address"))
    }

    @Test
    fun answersTheFailureTextWhenTheGeocoderFails() {
        GeocodingService.places = null
        val answer = pickupAddress()
        assertEquals(1, answer.what)
        assertEquals("Unable connect to Geocoder", answer.data.getString("address"))
    }

    @Test
    fun aRouteThatCannotBeHadIsReportedAsFailed() {
        // Set only by onPathUpdateFailed; onPathUpdate ignores any leg, so a route that is found
        // would leave the wait unsatisfied.
        var failed = false
        WRCGooglePath.getInstance().register(object : WRCGooglePath.PathUpdateListener {
            override fun onPathUpdate(leg: Leg) {}
            override fun onPathUpdateFailed() { failed = true }
        }, LatLng(40.7580, -73.9855), LatLng(40.7061, -73.9969))
        // No directions service answers here
        Phone.waitFor { failed }
    }
}
